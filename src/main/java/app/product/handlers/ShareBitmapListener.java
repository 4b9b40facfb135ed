/*
 * Click handler that shares a bitmap as an image. It writes the bitmap as a PNG into an images
 * folder in the app cache. It then turns the file into a FileProvider content URI and opens the
 * system chooser with a send intent that grants read access to it.
 */
package app.product.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.product.Product;

public final class ShareBitmapListener implements View.OnClickListener
{
    public final Product product;
    public final Bitmap bitmap;

    public ShareBitmapListener(Product product, Bitmap bitmap)
    {
        this.product = product;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // save the bitmap into the cache so it can be shared through the FileProvider
            File cachePath = new File(product.getCacheDir(), "images");
            // The mkdirs result is ignored; if the folder is missing, the FileOutputStream
            // constructor throws and the error is rethrown below.
            cachePath.mkdirs();
            // A fixed file name, so each share overwrites the previous image.
            File file = new File(cachePath, "shared_image.png");
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            stream.flush();
            stream.close();

            // The authority must match a FileProvider declared for the app whose paths cover this
            // cache folder, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(product, "xyz.valnelix.stockxpro", file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without any file permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/png");
            product.startActivity(Intent.createChooser(shareIntent, product.getResources().getString(R.string.choose)));
        } catch(IOException e)
        {
            // The IOException is passed on unchecked and unwrapped, so the chooser is not shown.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
