/*
 * Reads column 0 of each row of a prepared query into a list of Long, with SQL NULL kept as a null
 * entry, and closes the cursor afterwards.
 */
package app.product.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LoadIdsSecondCallable implements Callable {
    public final ProductDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public LoadIdsSecondCallable(ProductDaoImpl dao, RoomSQLiteQuery statement) {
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
            ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // The isNull check is needed because getLong alone cannot tell a NULL apart from a
                // stored number.
                list.add(query.isNull(0) ? null : Long.valueOf(query.getLong(0)));
            }
            return list;
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            query.close();
        }
    }

}
