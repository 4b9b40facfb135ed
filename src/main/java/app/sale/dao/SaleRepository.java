package app.sale.dao;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import e.u.c_2;
import e.u.j_2;
import e.u.m_2;
import e.w.a.f.f_2;

import java.util.ArrayList;
import java.util.List;

import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

/**
 * Creates background tasks for sale_table writes and monthly reads. Each task casts the DAO to
 * SaleDaoImpl, so any other SaleDao implementation fails with ClassCastException.
 */
public final class SaleRepository {
    public final SaleDao saleDao;

    /**
     * Every repository ends up with the DAO of the one MyDatabase.instance, named "my_database",
     * so all tasks work on the same database object.
     */
    public SaleRepository(Application application) {
        // Builds the shared database on first use.
        if (MyDatabase.instance == null) {
            synchronized (j.k.b.l_2.a(MyDatabase.class)) {
                e.u.h_2.a builder = e.i.b.e_2.w(application.getApplicationContext(), MyDatabase.class, "my_database");
                builder.a();
                MyDatabase.instance = (MyDatabase) builder.b();
            }
        }
        MyDatabase database = MyDatabase.instance;

        saleDao = database.saleDao();
    }


    /**
     * Inserts only params[0]. Any further sales passed to execute are ignored, and an empty call
     * throws ArrayIndexOutOfBoundsException.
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
            dao.__db.b();
            dao.__db.c();
            // l() is reached only when the insert returns normally. g() in finally runs on both
            // paths, so a failed insert skips l() and still reaches g().
            try {
                dao.__insertionAdapterOfSaleModel.e(sale);
                dao.__db.l();
            } finally {
                dao.__db.g();
            }
            return null;
        }
    }

    /**
     * Takes the list at construction, so doInBackground ignores its params. An empty list runs no
     * inserts but still calls l() and g().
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
            dao.__db.b();
            dao.__db.c();
            try {
                // Inserts every sale through one shared statement inside a single transaction.
                c_2 adapter = dao.__insertionAdapterOfSaleModel;
                f_2 stmt = adapter.a();
                // The inner finally hands the statement back to the adapter before the outer
                // finally runs, even when an insert throws partway through the list.
                try {
                    for (SaleModel sale : this.sales) {
                        adapter.d(stmt, sale);
                        stmt.e.executeInsert();
                    }
                } finally {
                    adapter.c(stmt);
                }
                // Reached only when every row was inserted. A failure on any row skips this call
                // for the whole batch.
                dao.__db.l();
            } finally {
                dao.__db.g();
            }

            return null;
        }
    }

    /**
     * Same shape as InsertSaleTask: only params[0] is written, and an empty call throws.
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
            dao.__db.b();
            dao.__db.c();
            try {
                dao.__updateAdapterOfSaleModel.e(sale);
                dao.__db.l();
            } finally {
                dao.__db.g();
            }
            return null;
        }
    }

    /**
     * Same shape as InsertSaleTask: only params[0] is deleted, and an empty call throws.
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
            dao.__db.b();
            dao.__db.c();
            try {
                dao.__deletionAdapterOfSaleModel.e(sale);
                dao.__db.l();
            } finally {
                dao.__db.g();
            }
            return null;
        }
    }

    /**
     * The statement is taken before c() and must go back to __preparedStmtOfDeleteAllSales on both
     * the success path and the failure path.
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
            dao.__db.b();
            f_2 stmt = dao.__preparedStmtOfDeleteAllSales.a();
            dao.__db.c();
            try {
                stmt.a();
                dao.__db.l();
            } catch (Throwable t) {
                dao.__db.g();
                dao.__preparedStmtOfDeleteAllSales.c(stmt);
                throw t;
            }
            dao.__db.g();
            // Hands the shared statement back for reuse.
            m_2 preparedStmt = dao.__preparedStmtOfDeleteAllSales;
            if (stmt == preparedStmt.c) {
                preparedStmt.a.set(false);
            }
            return null;
        }
    }

    /**
     * Expects execute(month, year) in that order: params[0] binds to month and params[1] to year,
     * and fewer than two values throws. getSales in SaleViewModel takes year first instead.
     */
    public static final class LoadSalesTask extends AsyncTask<Integer, Void, List<? extends SaleModel>> {
        public final SaleDao saleDao;

        public LoadSalesTask(SaleDao saleDao) {
            super();
            this.saleDao = saleDao;
        }

        @Override
        public List<SaleModel> doInBackground(Integer... params) {
            int month = params[0];
            int year = params[1];
            SaleDaoImpl dao = (SaleDaoImpl) this.saleDao;
            // Rows are returned in _id order, oldest insert first, unlike the timestamp-descending
            // live query.
            j_2 query = j_2.g("SELECT `sale_table`.`productName` AS `productName`, `sale_table`.`productId` AS `productId`, `sale_table`.`size` AS `size`, `sale_table`.`sizeId` AS `sizeId`, `sale_table`.`quantity` AS `quantity`, `sale_table`.`fixedPrice` AS `fixedPrice`, `sale_table`.`wholesale` AS `wholesale`, `sale_table`.`allFixedPrice` AS `allFixedPrice`, `sale_table`.`allProfitMargin` AS `allProfitMargin`, `sale_table`.`_id` AS `_id`, `sale_table`.`timestamp` AS `timestamp`, `sale_table`.`year` AS `year`, `sale_table`.`month` AS `month`, `sale_table`.`week` AS `week`, `sale_table`.`day` AS `day` FROM sale_table WHERE ? = month AND ? = year ORDER BY _id",
                    2);
            query.l(1, month);
            query.l(2, year);
            dao.__db.b();
            Cursor _cursor = e.u.p.b.c(dao.__db, query, false, null);
            ArrayList<SaleModel> result;
            try {
                int _cursorIndexOfProductName = e.i.b.e_2.z(_cursor, "productName");
                int _cursorIndexOfProductId = e.i.b.e_2.z(_cursor, "productId");
                int _cursorIndexOfSize = e.i.b.e_2.z(_cursor, "size");
                int _cursorIndexOfSizeId = e.i.b.e_2.z(_cursor, "sizeId");
                int _cursorIndexOfQuantity = e.i.b.e_2.z(_cursor, "quantity");
                int _cursorIndexOfFixedPrice = e.i.b.e_2.z(_cursor, "fixedPrice");
                int _cursorIndexOfWholesale = e.i.b.e_2.z(_cursor, "wholesale");
                int _cursorIndexOfAllFixedPrice = e.i.b.e_2.z(_cursor, "allFixedPrice");
                int _cursorIndexOfAllProfitMargin = e.i.b.e_2.z(_cursor, "allProfitMargin");
                int _cursorIndexOfId = e.i.b.e_2.z(_cursor, "_id");
                int _cursorIndexOfTimestamp = e.i.b.e_2.z(_cursor, "timestamp");
                int _cursorIndexOfYear = e.i.b.e_2.z(_cursor, "year");
                int _cursorIndexOfMonth = e.i.b.e_2.z(_cursor, "month");
                int _cursorIndexOfWeek = e.i.b.e_2.z(_cursor, "week");
                int _cursorIndexOfDay = e.i.b.e_2.z(_cursor, "day");
                // The list is presized from the row count. No matching rows gives an empty list,
                // never null.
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
                    // _id and timestamp are read as strings, so the SaleModel constructor receives
                    // them in that form.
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
                // Closing the cursor and releasing the query run even when a column lookup or row
                // mapping throws.
                _cursor.close();
                query.u();
            }
            return result;
        }
    }
}
