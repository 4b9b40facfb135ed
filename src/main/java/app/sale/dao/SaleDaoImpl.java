package app.sale.dao;

import e.u.b;
import e.u.c_2;
import e.u.h_2;
import e.u.m_2;
import e.w.a.f.f_2;

import xyz.valnelix.stockxpro.model.SaleModel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SaleDaoImpl implements SaleDao {

    public final h_2 database;
    public final c_2<SaleModel> insertionAdapter;
    public final b<SaleModel> deletionAdapter;
    public final b<SaleModel> updateAdapter;
    public final m_2 deleteAllStatement;

    public SaleDaoImpl(h_2 database) {
        this.database = database;
        this.insertionAdapter = new c_2<SaleModel>(database) {
            @Override
            public String b() {
                // OR ABORT makes a constraint violation fail this statement and undo only its own
                // changes; an existing row is never replaced by an insert.
                return "INSERT OR ABORT INTO `sale_table` (`productName`,`productId`,`size`,`sizeId`,`quantity`,`fixedPrice`,`wholesale`,`allFixedPrice`,`allProfitMargin`,`_id`,`timestamp`,`year`,`month`,`week`,`day`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(f_2 statement, SaleModel value) {
                // Placeholders are 1-based and follow the column list in the SQL above, so
                // reordering columns means renumbering every bind. Nullable strings are bound as
                // NULL explicitly, while primitive getters need no check.
                if (value.getProductName() == null) {
                    statement.d.bindNull(1);
                } else {
                    statement.d.bindString(1, value.getProductName());
                }
                if (value.getProductId() == null) {
                    statement.d.bindNull(2);
                } else {
                    statement.d.bindString(2, value.getProductId());
                }
                if (value.getSize() == null) {
                    statement.d.bindNull(3);
                } else {
                    statement.d.bindString(3, value.getSize());
                }
                statement.d.bindLong(4, value.getSizeId());
                statement.d.bindLong(5, value.getQuantity());
                statement.d.bindDouble(6, value.getFixedPrice());
                statement.d.bindDouble(7, value.getWholesale());
                statement.d.bindDouble(8, value.getAllFixedPrice());
                statement.d.bindDouble(9, value.getAllProfitMargin());
                if (value.get_id() == null) {
                    statement.d.bindNull(10);
                } else {
                    statement.d.bindString(10, value.get_id());
                }
                if (value.getTimestamp() == null) {
                    statement.d.bindNull(11);
                } else {
                    statement.d.bindString(11, value.getTimestamp());
                }
                statement.d.bindLong(12, value.getYear());
                statement.d.bindLong(13, value.getMonth());
                statement.d.bindLong(14, value.getWeek());
                statement.d.bindLong(15, value.getDay());
            }
        };
        this.deletionAdapter = new b<SaleModel>(database) {
            @Override
            public String b() {
                // Matches on _id alone. A null _id binds NULL, and `_id = NULL` is never true in
                // SQL, so nothing is deleted.
                return "DELETE FROM `sale_table` WHERE `_id` = ?";
            }

            @Override
            public void d(f_2 statement, SaleModel value) {
                if (value.get_id() == null) {
                    statement.d.bindNull(1);
                } else {
                    statement.d.bindString(1, value.get_id());
                }
            }
        };
        this.updateAdapter = new b<SaleModel>(database) {
            @Override
            public String b() {
                // _id appears twice: position 10 rewrites it in SET and position 16 picks the row
                // in WHERE. Both are bound from the same getter, so the key is written back
                // unchanged.
                return "UPDATE OR ABORT `sale_table` SET `productName` = ?,`productId` = ?,`size` = ?,`sizeId` = ?,`quantity` = ?,`fixedPrice` = ?,`wholesale` = ?,`allFixedPrice` = ?,`allProfitMargin` = ?,`_id` = ?,`timestamp` = ?,`year` = ?,`month` = ?,`week` = ?,`day` = ? WHERE `_id` = ?";
            }

            @Override
            public void d(f_2 statement, SaleModel value) {
                if (value.getProductName() == null) {
                    statement.d.bindNull(1);
                } else {
                    statement.d.bindString(1, value.getProductName());
                }
                if (value.getProductId() == null) {
                    statement.d.bindNull(2);
                } else {
                    statement.d.bindString(2, value.getProductId());
                }
                if (value.getSize() == null) {
                    statement.d.bindNull(3);
                } else {
                    statement.d.bindString(3, value.getSize());
                }
                statement.d.bindLong(4, value.getSizeId());
                statement.d.bindLong(5, value.getQuantity());
                statement.d.bindDouble(6, value.getFixedPrice());
                statement.d.bindDouble(7, value.getWholesale());
                statement.d.bindDouble(8, value.getAllFixedPrice());
                statement.d.bindDouble(9, value.getAllProfitMargin());
                if (value.get_id() == null) {
                    statement.d.bindNull(10);
                } else {
                    statement.d.bindString(10, value.get_id());
                }
                if (value.getTimestamp() == null) {
                    statement.d.bindNull(11);
                } else {
                    statement.d.bindString(11, value.getTimestamp());
                }
                statement.d.bindLong(12, value.getYear());
                statement.d.bindLong(13, value.getMonth());
                statement.d.bindLong(14, value.getWeek());
                statement.d.bindLong(15, value.getDay());
                // With a null _id the WHERE matches no row, so the update changes nothing.
                if (value.get_id() == null) {
                    statement.d.bindNull(16);
                } else {
                    statement.d.bindString(16, value.get_id());
                }
            }
        };
        this.deleteAllStatement = new m_2(database) {
            @Override
            public String b() {
                // No WHERE clause and no parameters: every row in sale_table is removed.
                return "DELETE FROM sale_table";
            }
        };
    }
}
