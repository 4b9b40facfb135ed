/*
 * Turns every row of a prepared query on the product table into a ProductModel and returns them as
 * a list. Column positions are looked up by name once, before any row is read. The query may
 * therefore select columns in any order, but it must include all twelve. The cursor is closed in
 * finally whether mapping succeeds or fails.
 */
package app.product.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.ProductModel;

public class LoadProductsCallable implements Callable {
    public final ProductDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public LoadProductsCallable(ProductDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    // releases the query once this callable is collected
    @Override
    public void finalize() {
        statement.release();
    }

    @Override
    public Object call() {
        Cursor query = DBUtil.query(dao.database, statement, false, null);
        try {
            // getColumnIndexOrThrow throws as soon as a named column is missing from the result,
            // so a query lacking any one of these twelve fails before any row is read.
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(query, "year");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int wholesaleIndex = CursorUtil.getColumnIndexOrThrow(query, "wholesale");
            int retailIndex = CursorUtil.getColumnIndexOrThrow(query, "retail");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(query, "description");
            int allMoneyGainIndex = CursorUtil.getColumnIndexOrThrow(query, "allMoneyGain");
            int allProfitMarginIndex = CursorUtil.getColumnIndexOrThrow(query, "allProfitMargin");
            int quantityIndex = CursorUtil.getColumnIndexOrThrow(query, "quantity");
            int allSoldIndex = CursorUtil.getColumnIndexOrThrow(query, "allSold");
            // The list is sized to the row count, and an empty result yields an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Arguments are passed in constructor order: _id, id, timestamp, year, name,
                // wholesale, retail, description, allMoneyGain, allProfitMargin, quantity,
                // allSold. Only _id gets a NULL check. The string columns go through getString,
                // and the numeric columns are read with getInt, getDouble or getLong directly.
                arrayList.add(new ProductModel(query.isNull(rowIdIndex) ? null : query.getLong(rowIdIndex), query.getString(idIndex), query.getString(timestampIndex), query.getInt(yearIndex), query.getString(nameIndex), query.getDouble(wholesaleIndex), query.getDouble(retailIndex), query.getString(descriptionIndex), query.getDouble(allMoneyGainIndex), query.getDouble(allProfitMarginIndex), query.getLong(quantityIndex), query.getLong(allSoldIndex)));
            }
            return arrayList;
        } finally {
            query.close();
        }
    }

}
