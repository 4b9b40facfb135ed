/*
 * Ad listener for the ProductList screen. When the interstitial closes, it starts loading the next
 * ad and resets the sellTimePrefs counter in the mainSharedPrefs file to zero.
 */
package app.product.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import xyz.valnelix.stockxpro.activity.product.ProductList;

public final class ProductListAdCallback extends AdListener
{
    public final ProductList productList;

    public ProductListAdCallback(ProductList productList)
    {
        this.productList = productList;
    }

    @Override
    public void onAdClosed()
    {
        productList.interstitialAd.loadAd(new AdRequest.Builder().build());

        // The same file and key as the Product screen's callback, so closing an ad on either
        // screen clears the same counter.
        SharedPreferences sharedPreferences = productList.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPreferences = sharedPreferences.edit();
        editorPreferences.putInt("sellTimePrefs", 0);
        editorPreferences.apply();
    }
}
