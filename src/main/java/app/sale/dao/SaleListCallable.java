/*
 * Runs one prepared Room query against the database held by SaleDaoImpl and turns each result row
 * into a SaleModel, returning them as a list. The constructor only stores the DAO and the query;
 * call does all the reading and can be run more than once, because the query goes back to Room's
 * pool only in finalize, when the callable is garbage-collected. The query must select all fifteen
 * sale_table columns by name.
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

public class SaleListCallable implements Callable<List<SaleModel>> {

    public final RoomSQLiteQuery query;
    public final SaleDaoImpl dao;

    public SaleListCallable(final SaleDaoImpl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * release hands the RoomSQLiteQuery back to Room's shared pool; doing it here and not in call
     * keeps its bound arguments usable for later calls.
     */
    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public List<SaleModel> call() {
        // false tells DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are found once by name, so their order in the SELECT does not matter; if any
            // of the fifteen is missing, an IllegalArgumentException is thrown before any row is
            // read.
            final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            final int _cursorIndexOfSizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeId");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfFixedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedPrice");
            final int _cursorIndexOfWholesale = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale");
            final int _cursorIndexOfAllFixedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "allFixedPrice");
            final int _cursorIndexOfAllProfitMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "allProfitMargin");
            final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            // Sized to the row count up front; a query with no rows returns an empty list, not
            // null.
            final List<SaleModel> _result = new ArrayList<SaleModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SaleModel _item;
                final String _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
                final String _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                final String _tmpSize = _cursor.getString(_cursorIndexOfSize);
                final long _tmpSizeId = _cursor.getLong(_cursorIndexOfSizeId);
                final long _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
                final double _tmpFixedPrice = _cursor.getDouble(_cursorIndexOfFixedPrice);
                final double _tmpWholesale = _cursor.getDouble(_cursorIndexOfWholesale);
                final double _tmpAllFixedPrice = _cursor.getDouble(_cursorIndexOfAllFixedPrice);
                final double _tmpAllProfitMargin = _cursor.getDouble(_cursorIndexOfAllProfitMargin);
                final String _tmp_id = _cursor.getString(_cursorIndexOf_id);
                final String _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
                final int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
                final int _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                // Arguments are positional and follow the INSERT column order in SaleDaoImpl; a
                // new column must be added at the matching place in both.
                _item = new SaleModel(_tmpProductName,_tmpProductId,_tmpSize,_tmpSizeId,_tmpQuantity,_tmpFixedPrice,_tmpWholesale,_tmpAllFixedPrice,_tmpAllProfitMargin,_tmp_id,_tmpTimestamp,_tmpYear,_tmpMonth,_tmpWeek,_tmpDay);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs in finally so the cursor is closed even when a column lookup or the constructor
            // throws.
            _cursor.close();
        }
    }
}
