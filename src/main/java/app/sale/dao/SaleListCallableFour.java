/*
 * Executes a stored Room query on the database owned by a SaleDaoImpl and maps every row it
 * returns to a SaleModel. Creating the callable only captures the DAO and the query; each call
 * opens a fresh cursor, reads it to the end and closes it. The query object stays bound until
 * finalize gives it back to Room's pool, so repeated calls reuse the same arguments.
 */
package app.sale.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.SaleModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class SaleListCallableFour implements Callable<List<SaleModel>> {

    public final RoomSQLiteQuery query;
    public final SaleDaoImpl dao;

    public SaleListCallableFour(SaleDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    // Runs at garbage collection; releasing here rather than after call lets call be invoked again
    // with the same query.
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public List<SaleModel> call() {
        // Passing false skips copying the result into memory, and null attaches no cancellation
        // signal.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Indices are looked up by column name once per call; a SELECT lacking any of these
            // fifteen columns throws IllegalArgumentException here, before the list is built.
            final int productNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
            final int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int sizeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sizeId");
            final int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            final int fixedPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fixedPrice");
            final int wholesaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wholesale");
            final int allFixedPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allFixedPrice");
            final int allProfitMarginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allProfitMargin");
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int weekIndex = CursorUtil.getColumnIndexOrThrow(cursor, "week");
            final int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "day");
            // Capacity comes from the row count; with zero rows the loop never runs and an empty
            // list is returned.
            final List<SaleModel> saleModelsList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final SaleModel saleModel;
                final String tmpProductName = cursor.getString(productNameIndex);
                final String tmpProductId = cursor.getString(productIdIndex);
                final String tmpSize = cursor.getString(sizeIndex);
                final long tmpSizeId = cursor.getLong(sizeIdIndex);
                final long tmpQuantity = cursor.getLong(quantityIndex);
                final double tmpFixedPrice = cursor.getDouble(fixedPriceIndex);
                final double tmpWholesale = cursor.getDouble(wholesaleIndex);
                final double tmpAllFixedPrice = cursor.getDouble(allFixedPriceIndex);
                final double tmpAllProfitMargin = cursor.getDouble(allProfitMarginIndex);
                final String tmpId = cursor.getString(idIndex);
                final String tmpTimestamp = cursor.getString(timestampIndex);
                final int tmpYear = cursor.getInt(yearIndex);
                final int tmpMonth = cursor.getInt(monthIndex);
                final int tmpWeek = cursor.getInt(weekIndex);
                final int tmpDay = cursor.getInt(dayIndex);
                // The fifteen values go in the same order as the columns in SaleDaoImpl's INSERT,
                // so both places must change together.
                saleModel = new SaleModel(tmpProductName, tmpProductId, tmpSize, tmpSizeId, tmpQuantity, tmpFixedPrice, tmpWholesale, tmpAllFixedPrice, tmpAllProfitMargin, tmpId, tmpTimestamp, tmpYear, tmpMonth, tmpWeek, tmpDay);
                saleModelsList.add(saleModel);
            }
            return saleModelsList;
        } finally {
            // The finally block closes the cursor whether reading succeeds or throws.
            cursor.close();
        }
    }
}
