package app.size.cache;

import android.database.Cursor;

import e.u.j_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import xyz.valnelix.stockxpro.model.SizeModel;

/**
 * Maps every row of the given size_table query into a SizeModel. An empty result gives an empty
 * list.
 */
public class LoadSizesCallable implements Callable {

    public final SizeDaoImpl sizeDao;

    public final j_2 query;
    public LoadSizesCallable(SizeDaoImpl sizeDao, j_2 query) {
        this.sizeDao = sizeDao;
        this.query = query;
    }

    /**
     * Closes only the cursor. The query is kept, so call() can run again with the same bindings.
     */
    @Override
    public Object call() {
        Cursor _cursor = e.u.p.b.c(this.sizeDao.__db, this.query, false, null);

        List sizes;
        try {
            int _cursorIndexOfId = e.i.b.e_2.z(_cursor, "_id");
            int _cursorIndexOfName = e.i.b.e_2.z(_cursor, "name");
            int _cursorIndexOfProductId = e.i.b.e_2.z(_cursor, "productId");
            int _cursorIndexOfTimestamp = e.i.b.e_2.z(_cursor, "timestamp");
            int _cursorIndexOfQuantity = e.i.b.e_2.z(_cursor, "quantity");
            int _cursorIndexOfSold = e.i.b.e_2.z(_cursor, "sold");
            List result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                Long idValue;
                // Checks for NULL first so that a missing id stays null instead of being read as a
                // number.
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
            _cursor.close();
        }

        return sizes;
    }

    // The query is released only once this callable is no longer reachable.
    @Override
    public void finalize() {
        query.u();
    }

}
