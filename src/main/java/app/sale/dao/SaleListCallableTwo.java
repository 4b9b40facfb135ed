/*
 * Takes a prepared Room query and, on each call, runs it on the database of the given SaleDaoImpl
 * and converts every result row into a SaleModel. Construction just keeps references to the DAO
 * and the query. The query is handed back to Room's pool only in finalize, when the callable is
 * collected, so call may run several times with the same bound arguments; the query must return
 * all fifteen sale_table columns.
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

public class SaleListCallableTwo implements Callable<List<SaleModel>> {

    public final RoomSQLiteQuery query;
    public final SaleDaoImpl dao;

    public SaleListCallableTwo(SaleDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * release returns the RoomSQLiteQuery to Room's pool; keeping it out of call means later calls
     * still have a usable query.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public List<SaleModel> call() {
        // false means the cursor is not copied into memory first, and null means the query cannot
        // be cancelled.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Column positions are taken by name once per call, so the SELECT may list them in any
            // order; a missing one throws IllegalArgumentException before any row is read.
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(cursor, "productName");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int _cursorIndexOfSizeId = CursorUtil.getColumnIndexOrThrow(cursor, "sizeId");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
            final int _cursorIndexOfFixedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "fixedPrice");
            final int _cursorIndexOfWholesale = CursorUtil.getColumnIndexOrThrow(cursor, "wholesale");
            final int _cursorIndexOfAllFixedPrice = CursorUtil.getColumnIndexOrThrow(cursor, "allFixedPrice");
            final int _cursorIndexOfAllProfitMargin = CursorUtil.getColumnIndexOrThrow(cursor, "allProfitMargin");
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(cursor, "month");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(cursor, "week");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(cursor, "day");
            // Sized to the number of rows; when the query returns none the result is an empty
            // list, not null.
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
                // Values are passed by position in the same order as the INSERT columns in
                // SaleDaoImpl, so a new column must be placed identically in both.
                _item = new SaleModel(_tmpProductName,_tmpProductId,_tmpSize,_tmpSizeId,_tmpQuantity,_tmpFixedPrice,_tmpWholesale,_tmpAllFixedPrice,_tmpAllProfitMargin,_tmp_id,_tmpTimestamp,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay);
                _result.add(_item);
            }
            return _result;
        } finally {
            // finally closes the cursor on success and when a lookup or constructor throws.
            cursor.close();
        }
    }
}
