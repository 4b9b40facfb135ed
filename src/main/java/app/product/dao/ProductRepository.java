/*
 * Wraps the app's Room database for products. The constructor builds or reuses the shared
 * MyDatabase instance and keeps its product DAO. Each nested AsyncTask runs one query or write
 * against that DAO on a background thread. Every task gets the DAO through its constructor and
 * casts it to ProductDaoImpl to reach its database, adapters and shared clear statement, so any
 * other ProductDao implementation fails with ClassCastException. Read tasks map rows of
 * product_table into ProductModel objects column by column. Write tasks wrap their single adapter
 * call in a transaction that commits only when no exception escapes.
 */
package app.product.dao;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.RoomDatabase;
import androidx.room.Room;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

/**
 * Callers create one repository and pass its productDao into the static task constructors, since
 * the tasks hold no reference to the repository itself.
 */
public final class ProductRepository {

    /**
     * DAO taken from the shared database at construction; every task below relies on it being a
     * ProductDaoImpl.
     */
    public final ProductDao productDao;

    public ProductRepository(Application application) {
        // Builds the shared database once
        if (MyDatabase.instance == null) {
            synchronized (MyDatabase.class) {
                // The application context is used so the database does not keep a shorter-lived
                // context alive, and my_database is the name of the SQLite file.
                RoomDatabase.Builder<MyDatabase> builder = Room.databaseBuilder(application.getApplicationContext(), MyDatabase.class, "my_database");
                // If no migration exists for a schema version change, Room drops and recreates the
                // tables, so stored products are lost instead of the open failing.
                builder.fallbackToDestructiveMigration();
                MyDatabase.instance = builder.build();
            }
        }
        MyDatabase database = MyDatabase.instance;
        // Fails here with NullPointerException if the shared instance is still unset, before any
        // DAO call.
        Objects.requireNonNull(database);
        productDao = database.productDao();
    }

    /**
     * Loads every product, sorted by the id column and not by the _id row key; an empty table
     * gives an empty list, not null.
     */
    public static final class GetAllProductsTask extends AsyncTask<Void, Void, List<ProductModel>> {

        public final ProductDao productDao;

        public GetAllProductsTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public List<ProductModel> doInBackground(Void... voids) {
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table ORDER BY id",
                    0);
            // Room's guard that throws if this blocking query is run inside a suspending
            // transaction.
            dao.database.assertNotSuspendingTransaction();
            // Passing false means the cursor is used directly rather than copied into memory, so
            // it stays open until the finally block closes it.
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            ArrayList<ProductModel> products;
            try {
                // Column positions are resolved by name once, before any row is read; a missing
                // column throws immediately instead of yielding wrong fields.
                int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int wholesaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wholesale");
                int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int allMoneyGainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allMoneyGain");
                int allProfitMarginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allProfitMargin");
                int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                int allSoldIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allSold");
                // Sized from the row count so the list does not grow while rows are added.
                products = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Only _id is checked for NULL and kept as a null Long; the other numeric
                    // columns are read with primitive getters.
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
                    // The arguments must follow the ProductModel constructor's order, which
                    // matches the column order of the SELECT.
                    products.add(new ProductModel(uid, id, timestamp, year, name, wholesale, retail, description, allMoneyGain, allProfitMargin, quantity, allSold));
                }
            } finally {
                // The cursor is closed and the query is returned to Room's pool on every path,
                // including a throw from getColumnIndexOrThrow; the released query must not be
                // used again.
                cursor.close();
                query.release();
            }
            return products;
        }
    }

    /**
     * Looks up the text id of the product whose numeric _id is given, returning null when no row
     * matches.
     */
    public static final class GetProductIdTask extends AsyncTask<Integer, Void, String> {

        public final ProductDao productDao;

        public GetProductIdTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public String doInBackground(Integer... integers) {
            // Only the first argument is used; calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException, and a null element fails at the next line.
            Integer index = integers[0];
            Objects.requireNonNull(index);
            int uid = index;
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM product_table WHERE _id = ?", 1);
            // Bind positions start at 1, so this fills the single placeholder with the int widened
            // to long.
            query.bindLong(1, uid);
            dao.database.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                // Column 0 is the only selected column, id; an empty result yields null rather
                // than an exception.
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
                query.release();
            }
        }
    }

    /**
     * Loads the product whose text id equals the argument, or null if none exists; if several rows
     * share that id, only the first row returned is used.
     */
    public static final class GetProductTask extends AsyncTask<String, Void, ProductModel> {

        public final ProductDao productDao;

        public GetProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public ProductModel doInBackground(String... strings) {
            String productId = strings[0];
            // A null id is rejected here before it reaches bindString.
            Objects.requireNonNull(productId);
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table WHERE id = ?",
                    1);
            query.bindString(1, productId);
            dao.database.assertNotSuspendingTransaction();
            // Starts as null so a query with no rows falls through and returns null.
            ProductModel product = null;
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int wholesaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wholesale");
                int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int allMoneyGainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allMoneyGain");
                int allProfitMarginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allProfitMargin");
                int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                int allSoldIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allSold");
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
                query.release();
            }
            return product;
        }
    }

    /**
     * Returns the product with the largest allSold, or null on an empty table. Equal allSold
     * values are not ordered by any other column, so which of several tied products comes back
     * depends on SQLite.
     */
    public static final class GetBestSellerTask extends AsyncTask<Void, Void, ProductModel> {

        public final ProductDao productDao;

        public GetBestSellerTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public ProductModel doInBackground(Void... voids) {
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            // LIMIT 1 means at most one row is read, so moveToFirst below is the only row access
            // needed.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table ORDER BY allSold DESC LIMIT 1",
                    0);
            dao.database.assertNotSuspendingTransaction();
            ProductModel product = null;
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "year");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int wholesaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wholesale");
                int retailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "retail");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int allMoneyGainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allMoneyGain");
                int allProfitMarginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allProfitMargin");
                int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                int allSoldIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allSold");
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
                query.release();
            }
            return product;
        }
    }

    /**
     * Inserts the whole list inside a single transaction, so either every product is written or,
     * on an exception, none are.
     */
    public static final class InsertProductsTask extends AsyncTask<Void, Void, Void> {

        public final ProductDao productDao;
        public final List<ProductModel> products;

        public InsertProductsTask(ProductDao productDao, List<ProductModel> products) {
            this.productDao = productDao;
            this.products = products;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            dao.database.assertNotSuspendingTransaction();
            // endTransaction commits only if setTransactionSuccessful ran first; an exception from
            // the adapter skips that call, so the finally block rolls back instead.
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.insert(products);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Updates the row matching the given product through the DAO's update adapter; the number of
     * changed rows is discarded and nothing is returned.
     */
    public static final class UpdateProductTask extends AsyncTask<ProductModel, Void, Void> {

        public final ProductDao productDao;

        public UpdateProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(ProductModel... products) {
            // Only the first product passed to execute is written; any further arguments are
            // ignored.
            ProductModel product = products[0];
            Objects.requireNonNull(product);
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.updateAdapter.handle(product);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Inserts one product in its own transaction, using the same insertion adapter as the list
     * insert.
     */
    public static final class InsertProductTask extends AsyncTask<ProductModel, Void, Void> {

        public final ProductDao productDao;

        public InsertProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(ProductModel... products) {
            ProductModel product = products[0];
            Objects.requireNonNull(product);
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.insertionAdapter.insert(product);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Deletes the row matching the given product through the deletion adapter, inside a
     * transaction that rolls back if the adapter throws.
     */
    public static final class DeleteProductTask extends AsyncTask<ProductModel, Void, Void> {

        public final ProductDao productDao;

        public DeleteProductTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(ProductModel... products) {
            ProductModel product = products[0];
            Objects.requireNonNull(product);
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            dao.database.assertNotSuspendingTransaction();
            dao.database.beginTransaction();
            try {
                dao.deletionAdapter.handle(product);
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Removes all products by running the DAO's prepared clear statement, which is borrowed before
     * the transaction and handed back after it on both the success and failure paths.
     */
    public static final class ClearProductsTask extends AsyncTask<Void, Void, Void> {

        public final ProductDao productDao;

        public ClearProductsTask(ProductDao productDao) {
            this.productDao = productDao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            ProductDaoImpl dao = (ProductDaoImpl) productDao;
            dao.database.assertNotSuspendingTransaction();
            // The shared statement must be released on both paths below, so that later clears can
            // reuse it.
            SupportSQLiteStatement statement = dao.clearStatement.acquire();
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } catch (Throwable t) {
                dao.database.endTransaction();
                dao.clearStatement.release(statement);
                throw t;
            }
            // Reached only after setTransactionSuccessful, so this endTransaction commits the
            // delete.
            dao.database.endTransaction();
            // Hands the shared statement back for reuse
            SharedSQLiteStatement clearStatement = dao.clearStatement;
            clearStatement.release(statement);
            return null;
        }
    }
}
