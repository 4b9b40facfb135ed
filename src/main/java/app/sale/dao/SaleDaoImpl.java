/*
 * Builds, for one Room database, the prepared write statements for sale_table rows mapped from
 * SaleModel: an insert, a delete by _id, a full-row update by _id and a delete of every row. Each
 * adapter gives its SQL through createQuery and fills the ? placeholders through bind, so the
 * order of bind calls must follow the column order written in that SQL. The list callables in this
 * package take this object and read the same database through its database field.
 */
package app.sale.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import xyz.valnelix.stockxpro.model.SaleModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SaleDaoImpl implements SaleDao {

    // Shared with the list callables, which pass it to DBUtil.query; all four statements below are
    // built on this same instance.
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SaleModel> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<SaleModel> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<SaleModel> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public SaleDaoImpl(RoomDatabase database) {
        this.database = database;
        // Room's insertion adapter gets a statement from createQuery, calls bind for each entity
        // and executes it; with OR ABORT a constraint conflict, such as a duplicate key, fails
        // that statement with an exception instead of replacing the existing row.
        this.insertionAdapter = new EntityInsertionAdapter<SaleModel>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `sale_table` (`productName`,`productId`,`size`,`sizeId`,`quantity`,`fixedPrice`,`wholesale`,`allFixedPrice`,`allProfitMargin`,`_id`,`timestamp`,`year`,`month`,`week`,`day`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SaleModel value) {
                // Placeholders are 1-based and follow the column list, so productName is 1, _id is
                // 10 and day is 15. Nullable strings become SQL NULL, and numeric getters are
                // bound directly.
                if (value.getProductName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getProductName());
                }
                if (value.getProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProductId());
                }
                if (value.getSize() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSize());
                }
                statement.bindLong(4, value.getSizeId());
                statement.bindLong(5, value.getQuantity());
                statement.bindDouble(6, value.getFixedPrice());
                statement.bindDouble(7, value.getWholesale());
                statement.bindDouble(8, value.getAllFixedPrice());
                statement.bindDouble(9, value.getAllProfitMargin());
                if (value.get_id() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.get_id());
                }
                if (value.getTimestamp() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getTimestamp());
                }
                statement.bindLong(12, value.getYear());
                statement.bindLong(13, value.getMonth());
                statement.bindLong(14, value.getWeek());
                statement.bindLong(15, value.getDay());
            }
        };
        // Deletes by _id alone, so only the key of the passed model matters. A null _id binds
        // NULL, and `_id` = NULL is never true in SQL, so no row is removed.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SaleModel>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sale_table` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SaleModel value) {
                if (value.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.get_id());
                }
            }
        };
        // Rewrites all fifteen columns of the row whose _id matches; OR ABORT makes a constraint
        // conflict fail the statement.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SaleModel>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `sale_table` SET `productName` = ?,`productId` = ?,`size` = ?,`sizeId` = ?,`quantity` = ?,`fixedPrice` = ?,`wholesale` = ?,`allFixedPrice` = ?,`allProfitMargin` = ?,`_id` = ?,`timestamp` = ?,`year` = ?,`month` = ?,`week` = ?,`day` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SaleModel value) {
                if (value.getProductName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getProductName());
                }
                if (value.getProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getProductId());
                }
                if (value.getSize() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSize());
                }
                statement.bindLong(4, value.getSizeId());
                statement.bindLong(5, value.getQuantity());
                statement.bindDouble(6, value.getFixedPrice());
                statement.bindDouble(7, value.getWholesale());
                statement.bindDouble(8, value.getAllFixedPrice());
                statement.bindDouble(9, value.getAllProfitMargin());
                if (value.get_id() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.get_id());
                }
                if (value.getTimestamp() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getTimestamp());
                }
                statement.bindLong(12, value.getYear());
                statement.bindLong(13, value.getMonth());
                statement.bindLong(14, value.getWeek());
                statement.bindLong(15, value.getDay());
                // _id is bound twice: index 10 sets the column and index 16 picks the row, both
                // from the same getter, so the key keeps its value. As with delete, a null _id
                // matches no row and nothing is updated.
                if (value.get_id() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.get_id());
                }
            }
        };
        // SharedSQLiteStatement compiles this statement once and reuses it; with no WHERE clause
        // it empties sale_table.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM sale_table";
            }
        };
    }
}
