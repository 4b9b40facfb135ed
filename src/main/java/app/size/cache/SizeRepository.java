/*
 * Reads and writes size rows through Room, with one AsyncTask subclass per operation. The
 * constructor builds the shared MyDatabase instance if it does not exist yet and keeps its size
 * DAO. Callers pass that DAO to a new task for each call. Every task casts the DAO to SizeDaoImpl
 * and works directly on its database, adapters and prepared statements inside doInBackground,
 * which runs on the AsyncTask worker thread. Every write task wraps its work in a transaction.
 */
package app.size.cache;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;
import androidx.room.Room;

import java.util.List;
import java.util.Objects;

import xyz.valnelix.stockxpro.model.SizeModel;
import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

public final class SizeRepository {

    public final SizeDao dao;

    public SizeRepository(Application application) {
        // Creates the shared database on first use
        if (MyDatabase.instance == null) {
            synchronized (MyDatabase.class) {
                RoomDatabase.Builder<MyDatabase> builder = Room.databaseBuilder(application.getApplicationContext(), MyDatabase.class, "my_database");
                // When the schema version changes and no migration is supplied, Room drops and
                // recreates the tables, so stored rows are lost.
                builder.fallbackToDestructiveMigration();
                // Storing the instance in the static field lets later repositories reuse the same
                // database.
                MyDatabase.instance = builder.build();
            }
        }
        MyDatabase database = MyDatabase.instance;
        // Throws NullPointerException if the shared instance is still unset at this point.
        Objects.requireNonNull(database);
        dao = database.sizeDao();
    }

    /**
     * Finds one size by product id and name, or returns null when no row matches.
     */
    public static final class GetSizeTask extends AsyncTask<String, Void, SizeModel> {

        public final SizeDao dao;

        public GetSizeTask(SizeDao sizeDao) {
            super();
            dao = sizeDao;
        }

        @Override
        public SizeModel doInBackground(String... params) {
            Objects.requireNonNull(params[0]);
            // params[0] carries the product id as decimal text, so "12" becomes 12; text that is
            // not a number throws NumberFormatException.
            long id = Long.parseLong(params[0]);
            Objects.requireNonNull(params[1]);
            String name = params[1];
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            // Because the bound name is the left operand of LIKE, the stored name column acts as
            // the pattern. Wildcards therefore come from stored names, not from the argument.
            // ASCII letters compare case-insensitively, so "xl" matches a stored "XL". The 2 is
            // the number of placeholders.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `size_table`.`_id` AS `_id`, `size_table`.`name` AS `name`, `size_table`.`productId` AS `productId`, `size_table`.`timestamp` AS `timestamp`, `size_table`.`quantity` AS `quantity`, `size_table`.`sold` AS `sold` FROM size_table WHERE ? = productId AND ? LIKE name",
                    2);
            // Bind indexes are 1-based and follow the order of the placeholders: the first is
            // productId and the second is the name.
            query.bindLong(1, id);
            query.bindString(2, name);
            // Throws if this thread is inside a suspending transaction, which this blocking query
            // must not join.
            impl.database.assertNotSuspendingTransaction();
            SizeModel size = null;
            // false asks DBUtil not to copy the cursor, and null means there is no cancellation
            // signal.
            Cursor cursor = DBUtil.query(impl.database, query, false, null);
            try {
                // Throws IllegalArgumentException if the result lacks this column, which keeps the
                // indexes below valid.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                int soldIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sold");
                // Only the first matching row is read
                if (cursor.moveToFirst()) {
                    // A NULL _id becomes a null Long instead of 0.
                    Long sizeId = cursor.isNull(idIndex) ? null : cursor.getLong(idIndex);
                    size = new SizeModel(sizeId, cursor.getString(nameIndex), cursor.getLong(productIdIndex),
                            cursor.getString(timestampIndex), cursor.getLong(quantityIndex), cursor.getLong(soldIndex));
                }
            } finally {
                // The cursor is closed first, then the query goes back to Room's shared pool; it
                // must not be used after release.
                cursor.close();
                query.release();
            }
            return size;
        }
    }

    /**
     * Inserts the single SizeModel passed to execute.
     */
    public static final class InsertSizeTask extends AsyncTask<SizeModel, Void, Void> {

        public final SizeDao dao;

        public InsertSizeTask(SizeDao sizeDao) {
            super();
            dao = sizeDao;
        }

        @Override
        public Void doInBackground(SizeModel... params) {
            Objects.requireNonNull(params[0]);
            SizeModel sizeModel = params[0];
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            impl.database.assertNotSuspendingTransaction();
            // Runs the insert inside a transaction
            impl.database.beginTransaction();
            try {
                impl.insertAdapter.insert(sizeModel);
                // Marking success before endTransaction commits the write. If the adapter throws,
                // endTransaction runs without the mark and rolls the write back.
                impl.database.setTransactionSuccessful();
            } finally {
                impl.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Writes the fields of one SizeModel through the DAO's update adapter.
     */
    public static final class UpdateSizeTask extends AsyncTask<SizeModel, Void, Void> {

        public final SizeDao dao;

        public UpdateSizeTask(SizeDao sizeDao) {
            super();
            dao = sizeDao;
        }

        @Override
        public Void doInBackground(SizeModel... params) {
            Objects.requireNonNull(params[0]);
            SizeModel sizeModel = params[0];
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            impl.database.assertNotSuspendingTransaction();
            // Runs the update inside a transaction
            impl.database.beginTransaction();
            try {
                impl.updateAdapter.handle(sizeModel);
                // As with insert, an exception skips this mark, so the change rolls back.
                impl.database.setTransactionSuccessful();
            } finally {
                impl.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Removes the row for the given SizeModel through the delete adapter.
     */
    public static final class DeleteSizeTask extends AsyncTask<SizeModel, Void, Void> {

        public final SizeDao dao;

        public DeleteSizeTask(SizeDao sizeDao) {
            super();
            dao = sizeDao;
        }

        @Override
        public Void doInBackground(SizeModel... params) {
            Objects.requireNonNull(params[0]);
            SizeModel sizeModel = params[0];
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            impl.database.assertNotSuspendingTransaction();
            // Runs the delete inside a transaction
            impl.database.beginTransaction();
            try {
                impl.deleteAdapter.handle(sizeModel);
                impl.database.setTransactionSuccessful();
            } finally {
                impl.database.endTransaction();
            }
            return null;
        }
    }

    /**
     * Runs the DAO's prepared delete statement with one Long argument, which is read as a product
     * id.
     */
    public static final class DeleteSizeByIdTask extends AsyncTask<Long, Void, Void> {

        public final SizeDao dao;

        public DeleteSizeByIdTask(SizeDao sizeDao) {
            super();
            dao = sizeDao;
        }

        @Override
        public Void doInBackground(Long... params) {
            Objects.requireNonNull(params[0]);
            // Unboxing is safe here because the null check above throws first.
            long productId = params[0];
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            impl.database.assertNotSuspendingTransaction();
            // The statement comes from a shared holder. It is released in finally so that a
            // failing delete cannot keep it checked out.
            SupportSQLiteStatement statement = impl.deleteByProductIdStatement.acquire();
            statement.bindLong(1, productId);
            impl.database.beginTransaction();
            try {
                // The update count this returns is ignored.
                statement.executeUpdateDelete();
                impl.database.setTransactionSuccessful();
            } finally {
                impl.database.endTransaction();
                // Hands the shared statement back for reuse
                impl.deleteByProductIdStatement.release(statement);
            }
            return null;
        }
    }

    /**
     * Clears the table through the DAO's prepared delete-all statement and takes no arguments.
     */
    public static final class DeleteAllSizesTask extends AsyncTask<Void, Void, Void> {

        public final SizeDao dao;

        public DeleteAllSizesTask(SizeDao sizeDao) {
            super();
            dao = sizeDao;
        }

        @Override
        public Void doInBackground(Void... params) {
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            impl.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = impl.deleteAllStatement.acquire();
            impl.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                impl.database.setTransactionSuccessful();
            } finally {
                impl.database.endTransaction();
                // Hands the shared statement back for reuse
                impl.deleteAllStatement.release(statement);
            }
            return null;
        }
    }

    /**
     * Updates a whole list of sizes. The list comes through the constructor, and the execute
     * arguments are ignored.
     */
    public static final class UpdateSizesTask extends AsyncTask<Void, Void, Void> {

        public final SizeDao dao;
        public final List<SizeModel> sizes;

        public UpdateSizesTask(SizeDao sizeDao, List<SizeModel> sizeList) {
            super();
            dao = sizeDao;
            sizes = sizeList;
        }

        @Override
        public Void doInBackground(Void... params) {
            SizeDaoImpl impl = (SizeDaoImpl) dao;
            impl.database.assertNotSuspendingTransaction();
            // Updates all sizes inside one transaction
            impl.database.beginTransaction();
            try {
                // All rows are updated in one transaction, so a failure on any row rolls back the
                // whole list.
                impl.updateAdapter.handleMultiple(sizes);
                impl.database.setTransactionSuccessful();
            } finally {
                impl.database.endTransaction();
            }
            return null;
        }
    }
}
