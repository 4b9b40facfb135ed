/*
 * Opens the shared Room database and runs each sale write, and the month query, as its own
 * AsyncTask off the calling thread. The constructor builds the shared instance if none exists and
 * keeps its sale DAO. Callers pass that DAO to a task and start it with execute. Every task casts
 * the DAO to SaleDaoImpl and works directly on its database, adapters and statements, so any other
 * SaleDao implementation fails with a ClassCastException. Every write runs in a transaction that
 * commits only if the success mark is reached; otherwise endTransaction rolls it back.
 */
package app.sale.dao;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

public final class SaleRepository {
    /**
     * DAO of the shared database, which callers pass to the task constructors below.
     */
    public final SaleDao saleDao;

    public SaleRepository(Application application) {
        // Builds the shared database on first use.
        if (MyDatabase.instance == null) {
            synchronized (MyDatabase.class) {
                RoomDatabase.Builder<MyDatabase> builder = Room.databaseBuilder(application.getApplicationContext(), MyDatabase.class, "my_database");
                // If a schema change has no migration path, Room drops and recreates the tables,
                // so stored sales are lost rather than the database failing to open.
                builder.fallbackToDestructiveMigration();
                MyDatabase.instance = builder.build();
            }
        }
        MyDatabase database = MyDatabase.instance;

        saleDao = database.saleDao();
    }


    /**
     * Inserts only the first SaleModel passed to execute and ignores any further arguments;
     * calling execute with no argument throws ArrayIndexOutOfBoundsException.
     */
    public static final class InsertSaleTask extends AsyncTask<SaleModel, Void, Void> {

        public final SaleDao saleDao;

        public InsertSaleTask(SaleDao saleDao) {
            super();
            this.saleDao = saleDao;
        }

        @Override
        public Void doInBackground(SaleModel... params) {
            SaleModel sale = params[0];
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            // Room's guard that this blocking call is not made inside a suspending transaction,
            // checked before this task opens its own transaction.
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.insert(sale);
                // Marks the transaction for commit; if insert throws, this step is skipped and
                // endTransaction in the finally block rolls the row back.
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Takes the list at construction, so execute is called with no arguments.
     */
    public static final class InsertSalesTask extends AsyncTask<Void, Void, Void> {
        public final SaleDao saleDao;
        public final List<SaleModel> sales;

        public InsertSalesTask(SaleDao saleDao, List<SaleModel> sales) {
            super();
            this.saleDao = saleDao;
            this.sales = sales;
        }

        @Override
        public Void doInBackground(Void... params) {
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                // Inserts every sale through one shared statement inside a single transaction.
                EntityInsertionAdapter<SaleModel> adapter = dao.insertionAdapter;
                // If any row fails, for example on a constraint error, the exception comes before
                // the commit mark and none of the list is kept; an empty list commits with no
                // rows.
                adapter.insert(this.sales);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }

            return null;
        }
    }

    /**
     * Updates the row matching the first SaleModel passed to execute, using the match rule defined
     * by the DAO's update adapter.
     */
    public static final class UpdateSaleTask extends AsyncTask<SaleModel, Void, Void> {
        public final SaleDao saleDao;

        public UpdateSaleTask(SaleDao saleDao) {
            super();
            this.saleDao = saleDao;
        }

        @Override
        public Void doInBackground(SaleModel... params) {
            SaleModel sale = params[0];
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                // handle returns the number of rows changed, and this code discards it, so the
                // caller cannot tell whether any row matched.
                dao.updateAdapter.handle(sale);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Deletes the first SaleModel passed to execute, matched by the DAO's deletion adapter.
     */
    public static final class DeleteSaleTask extends AsyncTask<SaleModel, Void, Void> {
        public final SaleDao saleDao;

        public DeleteSaleTask(SaleDao saleDao) {
            super();
            this.saleDao = saleDao;
        }

        @Override
        public Void doInBackground(SaleModel... params) {
            SaleModel sale = params[0];
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                // As with update, the returned row count is dropped.
                dao.deletionAdapter.handle(sale);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Empties the sale table through the DAO's shared delete-all statement.
     */
    public static final class DeleteAllSalesTask extends AsyncTask<Void, Void, Void> {
        public final SaleDao saleDao;

        public DeleteAllSalesTask(SaleDao saleDao) {
            super();
            this.saleDao = saleDao;
        }

        @Override
        public Void doInBackground(Void... params) {
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            dao.database.assertNotSuspendingTransaction();
            // The statement is acquired before the transaction begins, so both exit paths below
            // must release it to avoid leaving the shared statement held.
            SupportSQLiteStatement stmt = dao.deleteAllStatement.acquire();
            dao.database.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } catch (Throwable t) {
                dao.database.endTransaction();
                dao.deleteAllStatement.release(stmt);
                throw t;
            }
            // The success path repeats the catch block's cleanup in the same order: end the
            // transaction, then release the statement.
            dao.database.endTransaction();
            // Hands the shared statement back for reuse.
            dao.deleteAllStatement.release(stmt);
            return null;
        }
    }

    /**
     * Loads one month's sales, ordered by _id; execute must be given the month first and the year
     * second.
     */
    public static final class LoadSalesTask extends AsyncTask<Integer, Void, List<? extends SaleModel>> {
        public final SaleDao saleDao;

        public LoadSalesTask(SaleDao saleDao) {
            super();
            this.saleDao = saleDao;
        }

        @Override
        public List<SaleModel> doInBackground(Integer... params) {
            // Fewer than two arguments throws ArrayIndexOutOfBoundsException, and a null argument
            // throws NullPointerException when unboxed. Example: execute(3, Y) binds 3 to the
            // month placeholder and Y to the year placeholder.
            int month = params[0];
            int year = params[1];
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            // The placeholders are filled by position: the first is compared with month, the
            // second with year.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `sale_table`.`productName` AS `productName`, `sale_table`.`productId` AS `productId`, `sale_table`.`size` AS `size`, `sale_table`.`sizeId` AS `sizeId`, `sale_table`.`quantity` AS `quantity`, `sale_table`.`fixedPrice` AS `fixedPrice`, `sale_table`.`wholesale` AS `wholesale`, `sale_table`.`allFixedPrice` AS `allFixedPrice`, `sale_table`.`allProfitMargin` AS `allProfitMargin`, `sale_table`.`_id` AS `_id`, `sale_table`.`timestamp` AS `timestamp`, `sale_table`.`year` AS `year`, `sale_table`.`month` AS `month`, `sale_table`.`week` AS `week`, `sale_table`.`day` AS `day` FROM sale_table WHERE ? = month AND ? = year ORDER BY _id",
                    2);
            query.bindLong(1, month);
            query.bindLong(2, year);
            dao.database.assertNotSuspendingTransaction();
            // Runs without a cancellation signal; the finally block below closes the cursor and
            // releases the query even if mapping throws.
            Cursor _cursor = DBUtil.query(dao.database, query, false, null);
            ArrayList<SaleModel> result;
            try {
                // Column positions are looked up by name once, before the loop, and a missing
                // column throws instead of giving an index.
                int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
                int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
                int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                int _cursorIndexOfSizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeId");
                int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
                int _cursorIndexOfFixedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "fixedPrice");
                int _cursorIndexOfWholesale = CursorUtil.getColumnIndexOrThrow(_cursor, "wholesale");
                int _cursorIndexOfAllFixedPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "allFixedPrice");
                int _cursorIndexOfAllProfitMargin = CursorUtil.getColumnIndexOrThrow(_cursor, "allProfitMargin");
                int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
                int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
                // The list is sized to the row count, so adding rows never grows it; no rows gives
                // an empty list, not null.
                result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    String _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
                    String _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                    String _tmpSize = _cursor.getString(_cursorIndexOfSize);
                    long _tmpSizeId = _cursor.getLong(_cursorIndexOfSizeId);
                    long _tmpQuantity = _cursor.getLong(_cursorIndexOfQuantity);
                    double _tmpFixedPrice = _cursor.getDouble(_cursorIndexOfFixedPrice);
                    double _tmpWholesale = _cursor.getDouble(_cursorIndexOfWholesale);
                    double _tmpAllFixedPrice = _cursor.getDouble(_cursorIndexOfAllFixedPrice);
                    double _tmpAllProfitMargin = _cursor.getDouble(_cursorIndexOfAllProfitMargin);
                    String _tmpId = _cursor.getString(_cursorIndexOfId);
                    String _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
                    int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                    int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                    int _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
                    int _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                    result.add(new SaleModel(_tmpProductName, _tmpProductId, _tmpSize, _tmpSizeId, _tmpQuantity,
                            _tmpFixedPrice, _tmpWholesale, _tmpAllFixedPrice, _tmpAllProfitMargin, _tmpId,
                            _tmpTimestamp, _tmpYear, _tmpMonth, _tmpWeek, _tmpDay));
                }
            } finally {
                _cursor.close();
                // Releasing hands the query back to Room's shared pool, so it must not be used
                // after this point.
                query.release();
            }
            return result;
        }
    }
}
