package app.product.dao;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import e.u.j_2;
import e.u.m_2;

import j.k.b.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

/**
 * Every nested task casts its DAO to ProductDao_Impl, so any other ProductDao implementation fails
 * with ClassCastException inside doInBackground.
 */
public final class ProductRepository {

    public final ProductDao productDao;

    /**
     * All repositories read the one MyDatabase.INSTANCE, so every repository in the process works
     * against the same database.
     */
    public ProductRepository(Application application) {
        // Builds the shared database once
        if (MyDatabase.INSTANCE == null) {
            synchronized (l_2.a(MyDatabase.class)) {
                e.u.h_2.a builder = e.i.b.e_2.w(application.getApplicationContext(), MyDatabase.class, "my_database");
                builder.a();
                MyDatabase.INSTANCE = (MyDatabase) builder.b();
            }
        }
        MyDatabase database = MyDatabase.INSTANCE;
        // Throws NullPointerException here if INSTANCE is still null, instead of later inside a
        // background task.
        Objects.requireNonNull(database);
        productDao = database.productDao();
    }

    public static final class GetAllProductsTask extends AsyncTask<Void, Void, List<ProductModel>> {

        public final ProductDao productDao;

        public GetAllProductsTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public List<ProductModel> doInBackground(Void... voids) {
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            // Each AS alias must match a name looked up with e_2.z below, because values are read
            // through those indices and not by position in the SELECT. The trailing 0 matches the
            // number of ? placeholders.
            j_2 query = j_2.g("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table ORDER BY id",
                    0);
            dao.database.b();
            Cursor cursor = e.u.p.b.c(dao.database, query, false, null);
            ArrayList<ProductModel> products;
            try {
                int uidIndex = e.i.b.e_2.z(cursor, "_id");
                int idIndex = e.i.b.e_2.z(cursor, "id");
                int timestampIndex = e.i.b.e_2.z(cursor, "timestamp");
                int yearIndex = e.i.b.e_2.z(cursor, "year");
                int nameIndex = e.i.b.e_2.z(cursor, "name");
                int wholesaleIndex = e.i.b.e_2.z(cursor, "wholesale");
                int retailIndex = e.i.b.e_2.z(cursor, "retail");
                int descriptionIndex = e.i.b.e_2.z(cursor, "description");
                int allMoneyGainIndex = e.i.b.e_2.z(cursor, "allMoneyGain");
                int allProfitMarginIndex = e.i.b.e_2.z(cursor, "allProfitMargin");
                int quantityIndex = e.i.b.e_2.z(cursor, "quantity");
                int allSoldIndex = e.i.b.e_2.z(cursor, "allSold");
                // An empty table gives an empty list, never null.
                products = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only _id keeps SQL NULL as null. For the other columns a NULL reads as null
                    // for strings and 0 for numbers, as Android cursors do.
                    Long uid = cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex));
                    String id = cursor.getString(idIndex);
                    String timestamp = cursor.getString(timestampIndex);
                    int year = cursor.getInt(yearIndex);
                    String name = cursor.getString(nameIndex);
                    double wholesale = cursor.getDouble(wholesaleIndex);
                    double retail = cursor.getDouble(retailIndex);
                    String description = cursor.getString(descriptionIndex);
                    double allMoneyGain = cursor.getDouble(allMoneyGainIndex);
                    double allProfitMargin = cursor.getDouble(allProfitMarginIndex);
                    long quantity = cursor.getLong(quantityIndex);
                    long allSold = cursor.getLong(allSoldIndex);
                    products.add(new ProductModel(uid, id, timestamp, year, name, wholesale, retail, description, allMoneyGain, allProfitMargin, quantity, allSold));
                }
            } finally {
                // Runs even when reading throws, so the cursor is always closed and u() is always
                // called on the query.
                cursor.close();
                query.u();
            }
            return products;
        }
    }

    public static final class GetProductIdTask extends AsyncTask<Integer, Void, String> {

        public final ProductDao productDao;

        public GetProductIdTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public String doInBackground(Integer... integers) {
            // Only the first argument is used. Calling execute() with none throws
            // ArrayIndexOutOfBoundsException, and a null element throws NullPointerException
            // before the database is touched.
            Integer index = integers[0];
            Objects.requireNonNull(index);
            int uid = index;
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            // The 1 is the count of ? placeholders, and l(1, uid) fills that single slot.
            j_2 query = j_2.g("SELECT id FROM product_table WHERE _id = ?", 1);
            query.l(1, uid);
            dao.database.b();
            Cursor cursor = e.u.p.b.c(dao.database, query, false, null);
            try {
                // Returns null when no row has this _id.
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
                query.u();
            }
        }
    }

    public static final class GetProductTask extends AsyncTask<String, Void, ProductModel> {

        public final ProductDao productDao;

        public GetProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public ProductModel doInBackground(String... strings) {
            String productId = strings[0];
            Objects.requireNonNull(productId);
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            // Same column-alias rule as the full list query. The 1 matches the single ? that r(1,
            // productId) fills below.
            j_2 query = j_2.g("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table WHERE id = ?",
                    1);
            query.r(1, productId);
            dao.database.b();
            ProductModel product = null;
            Cursor cursor = e.u.p.b.c(dao.database, query, false, null);
            try {
                int uidIndex = e.i.b.e_2.z(cursor, "_id");
                int idIndex = e.i.b.e_2.z(cursor, "id");
                int timestampIndex = e.i.b.e_2.z(cursor, "timestamp");
                int yearIndex = e.i.b.e_2.z(cursor, "year");
                int nameIndex = e.i.b.e_2.z(cursor, "name");
                int wholesaleIndex = e.i.b.e_2.z(cursor, "wholesale");
                int retailIndex = e.i.b.e_2.z(cursor, "retail");
                int descriptionIndex = e.i.b.e_2.z(cursor, "description");
                int allMoneyGainIndex = e.i.b.e_2.z(cursor, "allMoneyGain");
                int allProfitMarginIndex = e.i.b.e_2.z(cursor, "allProfitMargin");
                int quantityIndex = e.i.b.e_2.z(cursor, "quantity");
                int allSoldIndex = e.i.b.e_2.z(cursor, "allSold");
                // Only the first matching row is read. No match leaves product null.
                if (cursor.moveToFirst()) {
                    Long uid = cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex));
                    String id = cursor.getString(idIndex);
                    String timestamp = cursor.getString(timestampIndex);
                    int year = cursor.getInt(yearIndex);
                    String name = cursor.getString(nameIndex);
                    double wholesale = cursor.getDouble(wholesaleIndex);
                    double retail = cursor.getDouble(retailIndex);
                    String description = cursor.getString(descriptionIndex);
                    double allMoneyGain = cursor.getDouble(allMoneyGainIndex);
                    double allProfitMargin = cursor.getDouble(allProfitMarginIndex);
                    long quantity = cursor.getLong(quantityIndex);
                    long allSold = cursor.getLong(allSoldIndex);
                    product = new ProductModel(uid, id, timestamp, year, name, wholesale, retail, description, allMoneyGain, allProfitMargin, quantity, allSold);
                }
            } finally {
                cursor.close();
                query.u();
            }
            return product;
        }
    }

    public static final class GetBestSellerTask extends AsyncTask<Void, Void, ProductModel> {

        public final ProductDao productDao;

        public GetBestSellerTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public ProductModel doInBackground(Void... voids) {
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            // The highest allSold wins. Among rows tied on allSold, any one of them may come back,
            // and an empty table gives null.
            j_2 query = j_2.g("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table ORDER BY allSold DESC LIMIT 1",
                    0);
            dao.database.b();
            ProductModel product = null;
            Cursor cursor = e.u.p.b.c(dao.database, query, false, null);
            try {
                int uidIndex = e.i.b.e_2.z(cursor, "_id");
                int idIndex = e.i.b.e_2.z(cursor, "id");
                int timestampIndex = e.i.b.e_2.z(cursor, "timestamp");
                int yearIndex = e.i.b.e_2.z(cursor, "year");
                int nameIndex = e.i.b.e_2.z(cursor, "name");
                int wholesaleIndex = e.i.b.e_2.z(cursor, "wholesale");
                int retailIndex = e.i.b.e_2.z(cursor, "retail");
                int descriptionIndex = e.i.b.e_2.z(cursor, "description");
                int allMoneyGainIndex = e.i.b.e_2.z(cursor, "allMoneyGain");
                int allProfitMarginIndex = e.i.b.e_2.z(cursor, "allProfitMargin");
                int quantityIndex = e.i.b.e_2.z(cursor, "quantity");
                int allSoldIndex = e.i.b.e_2.z(cursor, "allSold");
                if (cursor.moveToFirst()) {
                    Long uid = cursor.isNull(uidIndex) ? null : Long.valueOf(cursor.getLong(uidIndex));
                    String id = cursor.getString(idIndex);
                    String timestamp = cursor.getString(timestampIndex);
                    int year = cursor.getInt(yearIndex);
                    String name = cursor.getString(nameIndex);
                    double wholesale = cursor.getDouble(wholesaleIndex);
                    double retail = cursor.getDouble(retailIndex);
                    String description = cursor.getString(descriptionIndex);
                    double allMoneyGain = cursor.getDouble(allMoneyGainIndex);
                    double allProfitMargin = cursor.getDouble(allProfitMarginIndex);
                    long quantity = cursor.getLong(quantityIndex);
                    long allSold = cursor.getLong(allSoldIndex);
                    product = new ProductModel(uid, id, timestamp, year, name, wholesale, retail, description, allMoneyGain, allProfitMargin, quantity, allSold);
                }
            } finally {
                cursor.close();
                query.u();
            }
            return product;
        }
    }

    public static final class InsertProductsTask extends AsyncTask<Void, Void, Void> {

        public final ProductDao productDao;
        public final List<ProductModel> products;

        /**
         * The list is kept by reference, so changes made to it before doInBackground runs are what
         * gets written.
         */
        public InsertProductsTask(ProductDao productDao, List<ProductModel> products) {
            this.productDao = productDao;
            this.products = products;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            dao.database.b();
            // c() comes before the write and g() follows it on every path. l() runs only after the
            // adapter call returns normally, so a throwing write never reaches it.
            dao.database.c();
            try {
                // The whole list goes to f in a single call within one c()/g() pair, not one pair
                // per product.
                dao.updateAdapter.f(products);
                dao.database.l();
            } finally {
                dao.database.g();
            }
            return null;
        }
    }

    /**
     * Same single-argument rule as GetProductIdTask: a missing argument or a null product throws
     * before any database call.
     */
    public static final class UpdateProductTask extends AsyncTask<ProductModel, Void, Void> {

        public final ProductDao productDao;

        public UpdateProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(ProductModel... products) {
            ProductModel product = products[0];
            Objects.requireNonNull(product);
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            dao.database.b();
            dao.database.c();
            try {
                dao.updateAdapter.e(product);
                dao.database.l();
            } finally {
                dao.database.g();
            }
            return null;
        }
    }

    public static final class InsertProductTask extends AsyncTask<ProductModel, Void, Void> {

        public final ProductDao productDao;

        public InsertProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(ProductModel... products) {
            ProductModel product = products[0];
            Objects.requireNonNull(product);
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            dao.database.b();
            dao.database.c();
            try {
                dao.insertionAdapter.e(product);
                dao.database.l();
            } finally {
                dao.database.g();
            }
            return null;
        }
    }

    public static final class DeleteProductTask extends AsyncTask<ProductModel, Void, Void> {

        public final ProductDao productDao;

        public DeleteProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(ProductModel... products) {
            ProductModel product = products[0];
            Objects.requireNonNull(product);
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            dao.database.b();
            dao.database.c();
            try {
                dao.deletionAdapter.e(product);
                dao.database.l();
            } finally {
                dao.database.g();
            }
            return null;
        }
    }

    public static final class ClearProductsTask extends AsyncTask<Void, Void, Void> {

        public final ProductDao productDao;

        public ClearProductsTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ProductDao_Impl dao = (ProductDao_Impl) productDao;
            dao.database.b();
            // The statement comes from clearStatement and is handed back on both paths: through
            // c(statement) on failure, and inline below on success.
            e.w.a.f.f_2 statement = dao.clearStatement.a();
            dao.database.c();
            try {
                statement.a();
                dao.database.l();
            } catch (Throwable t) {
                dao.database.g();
                dao.clearStatement.c(statement);
                throw t;
            }
            // Reached only when statement.a() and l() both returned, so g() runs exactly once on
            // either path.
            dao.database.g();
            // Hands the shared statement back for reuse
            m_2 clearStatement = dao.clearStatement;
            // Only the instance held in clearStatement.c resets the flag. Any other statement
            // leaves it untouched.
            if (statement == clearStatement.c) {
                clearStatement.a.set(false);
            }
            return null;
        }
    }
}
