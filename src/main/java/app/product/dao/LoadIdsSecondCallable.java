package app.product.dao;

import android.database.Cursor;

import e.u.j_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LoadIdsSecondCallable implements Callable {
    public final ProductDaoImpl dao;
    public final j_2 statement;

    public LoadIdsSecondCallable(ProductDaoImpl dao, j_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    // releases the query once this callable is collected
    @Override
    public void finalize() {
        statement.u();
    }

    @Override
    public Object call() {
        // Works like LoadIdsCallable: it reads column 0 of each row into a list of Long and closes
        // the cursor in finally.
        Cursor query = e.u.p.b.c(dao.__db, statement, false, null);
        try {
            ArrayList list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // NULL values become null elements.
                list.add(query.isNull(0) ? null : Long.valueOf(query.getLong(0)));
            }
            return list;
        } finally {
            query.close();
        }
    }

}
