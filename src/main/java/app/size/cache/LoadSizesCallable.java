/*
 * Runs a size query on the given DAO's database and maps every row to a SizeModel, returned as a
 * raw List. The callable keeps ownership of the query across calls, so call can run again with the
 * same bound arguments. The query is released only when the callable is finalized.
 */
package app.size.cache;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.SizeModel;

public class LoadSizesCallable implements Callable {

    public final SizeDaoImpl sizeDao;

    public final RoomSQLiteQuery query;
    public LoadSizesCallable(SizeDaoImpl sizeDao, RoomSQLiteQuery query) {
        this.sizeDao = sizeDao;
        this.query = query;
    }

    @Override
    public Object call() {
        Cursor _cursor = DBUtil.query(this.sizeDao.database, this.query, false, null);

        List sizes;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            int _cursorIndexOfSold = CursorUtil.getColumnIndexOrThrow(_cursor, "sold");
            // Sized to the row count; no rows gives an empty list.
            List result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // _id is the only column checked for NULL: it becomes a null Long, while the other
                // numeric columns are read as primitives.
                Long idValue;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    idValue = null;
                } else {
                    long rawId = _cursor.getLong(_cursorIndexOfId);
                    Long boxedId = rawId;
                    idValue = boxedId;
                }

                Long _tmpId = idValue;
                String _tmpName = _cursor.getString(_cursorIndexOfName);
                long _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
                String _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
                long _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
                long _tmpSold = _cursor.getLong(_cursorIndexOfSold);
                SizeModel item = new SizeModel(_tmpId, _tmpName, _tmpProductId, _tmpTimestamp, _tmpQuantity, _tmpSold);
                result.add(item);
            }

            sizes = result;
        } finally {
            // Only the cursor is closed here; the query stays acquired so that later calls can
            // reuse it.
            _cursor.close();
        }

        return sizes;
    }

    // The query is released only once this callable is no longer reachable.
    @Override
    public void finalize() {
        query.release();
    }

}
