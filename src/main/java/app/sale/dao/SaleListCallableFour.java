package app.sale.dao;

import android.database.Cursor;

import e.i.b.e_2;
import e.u.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.SaleModel;

@SuppressWarnings({"unchecked", "deprecation"})
public class SaleListCallableFour implements Callable<List<SaleModel>> {

    public final j_2 query;
    public final SaleDaoImpl dao;

    public SaleListCallableFour(SaleDaoImpl dao, j_2 query) {
        this.dao = dao;
        this.query = query;
    }

    // u() runs on the query only at collection time, never after call(), so call() can repeat.
    @Override
    public void finalize() {
        query.u();
    }

    @Override
    public List<SaleModel> call() {
        // The cursor is closed in finally even if mapping a row throws.
        Cursor cursor = e.u.p.b.c(dao.database, query, false, null);
        try {
            // Each index is computed once before the loop and reused for every row.
            final int productNameIndex = e_2.z(cursor, "productName");
            final int productIdIndex = e_2.z(cursor, "productId");
            final int sizeIndex = e_2.z(cursor, "size");
            final int sizeIdIndex = e_2.z(cursor, "sizeId");
            final int quantityIndex = e_2.z(cursor, "quantity");
            final int fixedPriceIndex = e_2.z(cursor, "fixedPrice");
            final int wholesaleIndex = e_2.z(cursor, "wholesale");
            final int allFixedPriceIndex = e_2.z(cursor, "allFixedPrice");
            final int allProfitMarginIndex = e_2.z(cursor, "allProfitMargin");
            final int idIndex = e_2.z(cursor, "_id");
            final int timestampIndex = e_2.z(cursor, "timestamp");
            final int yearIndex = e_2.z(cursor, "year");
            final int monthIndex = e_2.z(cursor, "month");
            final int weekIndex = e_2.z(cursor, "week");
            final int dayIndex = e_2.z(cursor, "day");
            // Capacity from the row count; zero rows gives an empty list, not null.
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
                // Arguments follow the column order used by the binders in SaleDaoImpl.
                saleModel = new SaleModel(tmpProductName, tmpProductId, tmpSize, tmpSizeId, tmpQuantity, tmpFixedPrice, tmpWholesale, tmpAllFixedPrice, tmpAllProfitMargin, tmpId, tmpTimestamp, tmpYear, tmpMonth, tmpWeek, tmpDay);
                saleModelsList.add(saleModel);
            }
            return saleModelsList;
        } finally {
            cursor.close();
        }
    }
}
