/*
 * Firestore read callback that uploads a snapshot of local data. It loads all products and the
 * current month's sales from the local repositories and waits for both. It merges those sales with
 * the ones already stored in the fetched document, then writes one DatabaseModel under the user's
 * uid in the Data collection. Profile fields come from shared preferences. ResetSendFlagListener
 * clears the send flag only after the write succeeds.
 */
package app.product.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.dao.ProductRepository;
import app.sale.dao.SaleRepository;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.firebase.auth.FirebaseUser;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import xyz.valnelix.stockxpro.activity.product.Product;
import xyz.valnelix.stockxpro.model.DatabaseModel;

public final class ProductSyncListener implements OnSuccessListener<DocumentSnapshot>
{
    public final Product product;
    public final FirebaseUser user;
    public final List sizes;

    public ProductSyncListener(Product product, FirebaseUser user, List sizes)
    {
        this.product = product;
        this.user = user;
        this.sizes = sizes;
    }

    @Override
    public void onSuccess(DocumentSnapshot documentSnapshot)
    {
        // toObject returns null when the document does not exist; the upload then carries only
        // this month's local sales.
        DatabaseModel dataFire = documentSnapshot.toObject(DatabaseModel.class);

        SharedPreferences prefs = product.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);

        // A single Calendar read fixes month and year for both the sales query and the merge
        // filter. MONTH starts at zero, hence the +1: March gives 2 and is sent as 3.
        Calendar cal = Calendar.getInstance();
        List products;

        try
        {
            // get() blocks until the background task returns, so the steps below always see the
            // loaded list.
            products = new ProductRepository.GetAllProductsTask(product.productViewModel.repository.productDao).execute().get();
        } catch(ExecutionException | InterruptedException e)
        {
            // The checked exception leaves the method unwrapped and ends the upload before
            // anything is written.
            throw sneakyThrow(e);
        }

        List sales;

        try
        {
            sales = new SaleRepository.LoadSalesTask(product.saleViewModel.repository.saleDao).execute(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)).get();
        } catch(ExecutionException | InterruptedException e)
        {
            throw sneakyThrow(e);
        }

        // If either load yields null, nothing is written and the send flag stays as it was.
        if(products != null && sales != null)
        {
            Gson gson = new Gson();
            // The placeholder strings are used when a key is missing.
            String profileName = prefs.getString("profileNamePrefs", "no_name");
            Objects.requireNonNull(profileName);
            String country = prefs.getString("countryPrefs", "no_country");
            Objects.requireNonNull(country);
            String language = prefs.getString("languagePrefs", "no_language");
            Objects.requireNonNull(language);
            String currency = prefs.getString("currencyPrefs", "no_currency");
            Objects.requireNonNull(currency);

            String dataProfile = gson.toJson(products);
            String dataSize = gson.toJson(sizes);
            String dataSale;
            if(dataFire != null)
            {
                // Earlier months' sales are kept; this month's are replaced by the ones loaded
                // above, so a second upload in the same month adds none of them twice.
                JsonArray allSales = new JsonArray();
                // Each stored element must be an object with numeric month and year fields, or the
                // parse or getAsInt throws. Example: in month 3 a stored sale of month 3 in the
                // current year is dropped, and one of month 2 is kept.
                for(JsonElement element : JsonParser.parseString(dataFire.getSaleJson()).getAsJsonArray())
                {
                    JsonObject sale = element.getAsJsonObject();
                    if(sale.get("month").getAsInt() != cal.get(Calendar.MONTH) + 1 || sale.get("year").getAsInt() != cal.get(Calendar.YEAR))
                        allSales.add(sale);
                }
                // This month's local sales are added after the older ones that were kept.
                allSales.addAll(gson.toJsonTree(sales).getAsJsonArray());
                dataSale = gson.toJson(allSales);
            }
            else
                dataSale = gson.toJson(sales);

            // The last two fields are passed as null on every upload.
            DatabaseModel databaseModel = new DatabaseModel(profileName, country, language, currency, dataProfile, dataSize, dataSale, null, null);

            // set() without merge options replaces the whole document, so it holds only what this
            // DatabaseModel carries.
            Task<Void> dbTask = FirebaseFirestore.getInstance().collection("Data").document(user.getUid()).set(databaseModel);
            dbTask.addOnSuccessListener(new ResetSendFlagListener(prefs)); //reset sendData to false
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // At each call site T is inferred as RuntimeException, so no throws clause is needed, yet
        // the original checked exception is thrown at run time.
        throw (T) thrown;
    }
}
