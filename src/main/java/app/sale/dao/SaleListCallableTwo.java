package app.sale.dao;

import android.database.Cursor;

import e.i.b.e_2;
import e.u.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.SaleModel;

/**
 * Same mapping as SaleListCallable: each call() runs the held query and turns every row into a
 * SaleModel.
 */
public class SaleListCallableTwo implements Callable<List<SaleModel>> {

    public final j_2 query;
    public final SaleDaoImpl dao;

    public SaleListCallableTwo(SaleDaoImpl dao, j_2 query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * u() is invoked on the query only at collection, not when call() ends, so call() may run
     * repeatedly.
     */
    @Override
    public void finalize() {
        query.u();
    }

    @Override
    public List<SaleModel> call() {
        // Closed in the finally block, so an exception while mapping rows does not leak the
        // cursor.
        Cursor cursor = e.u.p.b.c(dao.database, query, false, null);
        try {
            // Indices are computed once before the loop and reused for each row.
            final int _cursorIndexOfProductName = e_2.z(cursor, "productName");
            final int _cursorIndexOfProductId = e_2.z(cursor, "productId");
            final int _cursorIndexOfSize = e_2.z(cursor, "size");
            final int _cursorIndexOfSizeId = e_2.z(cursor, "sizeId");
            final int _cursorIndexOfQuantity = e_2.z(cursor, "quantity");
            final int _cursorIndexOfFixedPrice = e_2.z(cursor, "fixedPrice");
            final int _cursorIndexOfWholesale = e_2.z(cursor, "wholesale");
            final int _cursorIndexOfAllFixedPrice = e_2.z(cursor, "allFixedPrice");
            final int _cursorIndexOfAllProfitMargin = e_2.z(cursor, "allProfitMargin");
            final int _cursorIndexOf_id = e_2.z(cursor, "_id");
            final int _cursorIndexOfTimestamp = e_2.z(cursor, "timestamp");
            final int _cursorIndexOfYear = e_2.z(cursor, "year");
            final int _cursorIndexOfMonth = e_2.z(cursor, "month");
            final int _cursorIndexOfWeek = e_2.z(cursor, "week");
            final int _cursorIndexOfDay = e_2.z(cursor, "day");
            // Capacity comes from the row count; no rows yields an empty list rather than null.
            final List<SaleModel> _result = new ArrayList<SaleModel>(cursor.getCount());
            while(cursor.moveToNext()) {
                final SaleModel _item;
                final String _tmpProductName = cursor.getString(_cursorIndexOfProductName);
                final String _tmpProductId = cursor.getString(_cursorIndexOfProductId);
                final String _tmpSize = cursor.getString(_cursorIndexOfSize);
                final long _tmpSizeId = cursor.getLong(_cursorIndexOfSizeId);
                final long _tmpQuantity = cursor.getLong(_cursorIndexOfQuantity);
                final double _tmpFixedPrice = cursor.getDouble(_cursorIndexOfFixedPrice);
                final double _tmpWholesale = cursor.getDouble(_cursorIndexOfWholesale);
                final double _tmpAllFixedPrice = cursor.getDouble(_cursorIndexOfAllFixedPrice);
                final double _tmpAllProfitMargin = cursor.getDouble(_cursorIndexOfAllProfitMargin);
                final String _tmp_id = cursor.getString(_cursorIndexOf_id);
                final String _tmpTimestamp = cursor.getString(_cursorIndexOfTimestamp);
                final int _tmpYear = cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth = cursor.getInt(_cursorIndexOfMonth);
                final int _tmpWeek = cursor.getInt(_cursorIndexOfWeek);
                final int _tmpDay = cursor.getInt(_cursorIndexOfDay);
                // Argument order must match the column order used by the binders in SaleDaoImpl.
                _item = new SaleModel(_tmpProductName,_tmpProductId,_tmpSize,_tmpSizeId,_tmpQuantity,_tmpFixedPrice,_tmpWholesale,_tmpAllFixedPrice,_tmpAllProfitMargin,_tmp_id,_tmpTimestamp,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
        }
    }
}
