/*
 * Runs a prepared Room query on the product DAO's database and returns the first column of every
 * row as a list of Long values. The statement is only released on garbage collection, so call()
 * can run again with the same bound query.
 */
package app.product.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LoadIdsCallable implements Callable {
            public final ProductDaoImpl dao;
            public final RoomSQLiteQuery statement;

            public LoadIdsCallable(ProductDaoImpl dao, RoomSQLiteQuery statement) {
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
                Cursor cursor = DBUtil.query(dao.database, statement, false, null);
                try {
                    // Capacity comes from the cursor's row count, so a query with no rows returns
                    // an empty list rather than null.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Only column 0 is read. For example, rows 5, NULL and 9 become [5, null,
                        // 9].
                        list.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
                    }
                    return list;
                } finally { cursor.close();}
            }

}
