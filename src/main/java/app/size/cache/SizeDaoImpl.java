/*
 * Builds the Room adapters and shared statements that write size rows: insert, delete by id, full
 * update by id, delete by product id, and delete all. Each adapter pairs an SQL string with a bind
 * step that fills the placeholders by position from a SizeModel. The shared statements are plain
 * SQL that callers acquire, bind, run and release.
 */
package app.size.cache;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import xyz.valnelix.stockxpro.model.SizeModel;

public final class SizeDaoImpl implements SizeDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SizeModel> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<SizeModel> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<SizeModel> updateAdapter;
    /**
     * Its only placeholder is the product id, which the caller binds before executing.
     */
    public final SharedSQLiteStatement deleteByProductIdStatement;
    public final SharedSQLiteStatement deleteAllStatement;
    public SizeDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint conflict aborts this statement and raises an
                // exception instead of replacing the existing row.
                return "INSERT OR ABORT INTO `size_table` (`_id`,`name`,`productId`,`timestamp`,`quantity`,`sold`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                SizeModel value = (SizeModel) o;
                // A missing id is bound as SQL NULL instead of being unboxed, which would throw
                // NullPointerException.
                if (value.get_id() == null) {
                    stmt.bindNull(1);
                } else {
                    long _tmp = value.get_id();
                    stmt.bindLong(1, _tmp);
                }

                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    String _tmp_1 = value.getName();
                    stmt.bindString(2, _tmp_1);
                }

                // The cast is needed because bindLong takes only a long; indexes 3, 5 and 6 follow
                // the column order of the INSERT.
                long _tmp_2 = (long)value.getProductId();
                stmt.bindLong(3, _tmp_2);
                if (value.getTimestamp() == null) {
                    stmt.bindNull(4);
                } else {
                    String _tmp_3 = value.getTimestamp();
                    stmt.bindString(4, _tmp_3);
                }

                long _tmp_4 = (long)value.getQuantity();
                stmt.bindLong(5, _tmp_4);
                long _tmp_5 = (long)value.getSold();
                stmt.bindLong(6, _tmp_5);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Only the id is bound; a model with a null id deletes nothing, because `_id` =
                // NULL is never true in SQL.
                return "DELETE FROM `size_table` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                SizeModel value = (SizeModel) o;
                if (value.get_id() == null) {
                    stmt.bindNull(1);
                } else {
                    long _tmp = value.get_id();
                    stmt.bindLong(1, _tmp);
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose id matches, the id included; placeholders
                // 1 to 6 hold the new values and 7 is the match.
                return "UPDATE OR ABORT `size_table` SET `_id` = ?,`name` = ?,`productId` = ?,`timestamp` = ?,`quantity` = ?,`sold` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Object o) {
                SizeModel value = (SizeModel) o;
                if (value.get_id() == null) {
                    stmt.bindNull(1);
                } else {
                    long _tmp = value.get_id();
                    stmt.bindLong(1, _tmp);
                }

                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    String _tmp_1 = value.getName();
                    stmt.bindString(2, _tmp_1);
                }

                long _tmp_2 = (long)value.getProductId();
                stmt.bindLong(3, _tmp_2);
                if (value.getTimestamp() == null) {
                    stmt.bindNull(4);
                } else {
                    String _tmp_3 = value.getTimestamp();
                    stmt.bindString(4, _tmp_3);
                }

                long _tmp_4 = (long)value.getQuantity();
                stmt.bindLong(5, _tmp_4);
                long _tmp_5 = (long)value.getSold();
                stmt.bindLong(6, _tmp_5);
                // Binds the id again for the WHERE clause.
                if (value.get_id() == null) {
                    // With a null id the WHERE clause matches no row, so the update changes
                    // nothing.
                    stmt.bindNull(7);
                } else {
                    long _tmp_6 = value.get_id();
                    stmt.bindLong(7, _tmp_6);
                }

            }
        };
        this.deleteByProductIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder must be bound before each execution of the shared
                // statement.
                String query = "DELETE FROM size_table WHERE ? = productId";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every size row, whatever its product.
                String query = "DELETE FROM size_table";
                return query;
            }
        };

    }
}
