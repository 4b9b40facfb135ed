package app.size.cache;

import e.u.h_2;
import e.u.m_2;
import e.w.a.f.f_2;

import xyz.valnelix.stockxpro.model.SizeModel;

/**
 * Holds the SQL and the bindings for size_table. Placeholders are numbered from 1 and follow the
 * column list order.
 */
public final class SizeDaoImpl implements SizeDao {
    public final h_2 __db;
    public final e.u.c_2<SizeModel> __insertionAdapterOfSizeModel;
    public final e.u.b<SizeModel> __deletionAdapterOfSizeModel;
    public final e.u.b<SizeModel> __updateAdapterOfSizeModel;
    public final m_2 __preparedStmtOfDeleteSizeByProduct;
    public final m_2 __preparedStmtOfDeleteAllSizes;
    public SizeDaoImpl(h_2 __db) {
        super();
        this.__db = __db;
        this.__insertionAdapterOfSizeModel = new e.u.c_2(__db) {
            @Override
            public String b() {
                // OR ABORT makes a constraint conflict fail this statement instead of replacing
                // the existing row.
                return "INSERT OR ABORT INTO `size_table` (`_id`,`name`,`productId`,`timestamp`,`quantity`,`sold`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 stmt, Object o) {
                SizeModel value = (SizeModel) o;
                // A null id is bound as NULL rather than as a number.
                if (value.get_id() == null) {
                    stmt.d.bindNull(1);
                } else {
                    long _tmp = value.get_id();
                    stmt.d.bindLong(1, _tmp);
                }

                if (value.getName() == null) {
                    stmt.d.bindNull(2);
                } else {
                    String _tmp_1 = value.getName();
                    stmt.d.bindString(2, _tmp_1);
                }

                long _tmp_2 = (long)value.getProductId();
                stmt.d.bindLong(3, _tmp_2);
                if (value.getTimestamp() == null) {
                    stmt.d.bindNull(4);
                } else {
                    String _tmp_3 = value.getTimestamp();
                    stmt.d.bindString(4, _tmp_3);
                }

                long _tmp_4 = (long)value.getQuantity();
                stmt.d.bindLong(5, _tmp_4);
                long _tmp_5 = (long)value.getSold();
                stmt.d.bindLong(6, _tmp_5);
            }
        };
        this.__deletionAdapterOfSizeModel = new e.u.b(__db) {
            @Override
            public String b() {
                return "DELETE FROM `size_table` WHERE `_id` = ?";
            }

            @Override
            public void d(f_2 stmt, Object o) {
                SizeModel value = (SizeModel) o;
                // With a null id the WHERE clause compares `_id` = NULL, which matches no row, so
                // nothing is deleted.
                if (value.get_id() == null) {
                    stmt.d.bindNull(1);
                } else {
                    long _tmp = value.get_id();
                    stmt.d.bindLong(1, _tmp);
                }

            }
        };
        this.__updateAdapterOfSizeModel = new e.u.b(__db) {
            @Override
            public String b() {
                // SET also writes _id, so position 1 carries the new value and position 7 selects
                // the row by that same value.
                return "UPDATE OR ABORT `size_table` SET `_id` = ?,`name` = ?,`productId` = ?,`timestamp` = ?,`quantity` = ?,`sold` = ? WHERE `_id` = ?";
            }

            @Override
            public void d(f_2 stmt, Object o) {
                SizeModel value = (SizeModel) o;
                if (value.get_id() == null) {
                    stmt.d.bindNull(1);
                } else {
                    long _tmp = value.get_id();
                    stmt.d.bindLong(1, _tmp);
                }

                if (value.getName() == null) {
                    stmt.d.bindNull(2);
                } else {
                    String _tmp_1 = value.getName();
                    stmt.d.bindString(2, _tmp_1);
                }

                long _tmp_2 = (long)value.getProductId();
                stmt.d.bindLong(3, _tmp_2);
                if (value.getTimestamp() == null) {
                    stmt.d.bindNull(4);
                } else {
                    String _tmp_3 = value.getTimestamp();
                    stmt.d.bindString(4, _tmp_3);
                }

                long _tmp_4 = (long)value.getQuantity();
                stmt.d.bindLong(5, _tmp_4);
                long _tmp_5 = (long)value.getSold();
                stmt.d.bindLong(6, _tmp_5);
                // Binds the id again for the WHERE clause.
                if (value.get_id() == null) {
                    stmt.d.bindNull(7);
                } else {
                    long _tmp_6 = value.get_id();
                    stmt.d.bindLong(7, _tmp_6);
                }

            }
        };
        // The single placeholder takes the product id, and every size of that product is removed.
        this.__preparedStmtOfDeleteSizeByProduct = new m_2(__db) {
            @Override
            public String b() {
                String query = "DELETE FROM size_table WHERE ? = productId";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAllSizes = new m_2(__db) {
            @Override
            public String b() {
                String query = "DELETE FROM size_table";
                return query;
            }
        };

    }
}
