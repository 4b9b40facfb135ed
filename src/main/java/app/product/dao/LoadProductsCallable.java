package app.product.dao;

import android.database.Cursor;

import e.u.j_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.ProductModel;

public class LoadProductsCallable implements Callable {
    public final ProductDaoImpl dao;
    public final j_2 statement;

    public LoadProductsCallable(ProductDaoImpl dao, j_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    // releases the query once this callable is collected
    @Override
    public void finalize() {
        statement.u();
    }

    @Override
    public Object call() {
        Cursor query = e.u.p.b.c(dao.__db, statement, false, null);
        try {
            // These lookups run once by column name before the loop, so the loop does not depend
            // on the column order of the query.
            int rowIdIndex = e.i.b.e_2.z(query, "_id");
            int idIndex = e.i.b.e_2.z(query, "id");
            int timestampIndex = e.i.b.e_2.z(query, "timestamp");
            int yearIndex = e.i.b.e_2.z(query, "year");
            int nameIndex = e.i.b.e_2.z(query, "name");
            int wholesaleIndex = e.i.b.e_2.z(query, "wholesale");
            int retailIndex = e.i.b.e_2.z(query, "retail");
            int descriptionIndex = e.i.b.e_2.z(query, "description");
            int allMoneyGainIndex = e.i.b.e_2.z(query, "allMoneyGain");
            int allProfitMarginIndex = e.i.b.e_2.z(query, "allProfitMargin");
            int quantityIndex = e.i.b.e_2.z(query, "quantity");
            int allSoldIndex = e.i.b.e_2.z(query, "allSold");
            // The list is sized to the row count, and an empty result returns an empty list, not
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Arguments must follow the ProductModel constructor's order. Only _id is checked
                // for NULL, so a missing row id stays a null Long. The other columns are passed as
                // the cursor returns them.
                arrayList.add(new ProductModel(query.isNull(rowIdIndex) ? null : query.getLong(rowIdIndex), query.getString(idIndex), query.getString(timestampIndex), query.getInt(yearIndex), query.getString(nameIndex), query.getDouble(wholesaleIndex), query.getDouble(retailIndex), query.getString(descriptionIndex), query.getDouble(allMoneyGainIndex), query.getDouble(allProfitMarginIndex), query.getLong(quantityIndex), query.getLong(allSoldIndex)));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

}
