/*
 * Holds the Room database together with four prepared statements for product_table: insert, delete
 * by _id, full-row update by _id, and delete all rows. Each adapter supplies its SQL text and a
 * bind method that writes ProductModel fields into 1-based placeholders in the same column order
 * as that SQL. The callables in this package read the public database field to run their queries.
 */
package app.product.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import xyz.valnelix.stockxpro.model.ProductModel;

public final class ProductDaoImpl implements ProductDao {
  /**
   * Shared with the load callables, which pass dao.database to DBUtil.query.
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<ProductModel> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<ProductModel> deletionAdapter;

  public final EntityDeletionOrUpdateAdapter<ProductModel> updateAdapter;

  public final SharedSQLiteStatement clearStatement;

  public ProductDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ProductModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement with an error instead of
        // replacing or ignoring the existing row.
        return "INSERT OR ABORT INTO `product_table` (`_id`,`id`,`timestamp`,`year`,`name`,`wholesale`,`retail`,`description`,`allMoneyGain`,`allProfitMargin`,`quantity`,`allSold`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductModel value) {
        // Placeholders 1 to 12 follow the column list of the INSERT, so reordering columns in the
        // SQL requires the same change here. Nullable object fields bind NULL explicitly.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        // year, wholesale, retail, allMoneyGain, allProfitMargin, quantity and allSold are bound
        // directly, with no null branch.
        stmt.bindLong(4, value.getYear());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindDouble(6, value.getWholesale());
        stmt.bindDouble(7, value.getRetail());
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        stmt.bindDouble(9, value.getAllMoneyGain());
        stmt.bindDouble(10, value.getAllProfitMargin());
        stmt.bindLong(11, value.getQuantity());
        stmt.bindLong(12, value.getAllSold());
      }
    };
    // Only _id is bound. A model whose _id is null binds NULL, and `_id` = NULL matches no row in
    // SQL, so nothing is deleted.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ProductModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `product_table` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductModel value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    // The SET list rewrites all twelve columns, _id included, and then uses a thirteenth
    // placeholder for the WHERE match.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ProductModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `product_table` SET `_id` = ?,`id` = ?,`timestamp` = ?,`year` = ?,`name` = ?,`wholesale` = ?,`retail` = ?,`description` = ?,`allMoneyGain` = ?,`allProfitMargin` = ?,`quantity` = ?,`allSold` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductModel value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        stmt.bindLong(4, value.getYear());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindDouble(6, value.getWholesale());
        stmt.bindDouble(7, value.getRetail());
        if (value.getDescription() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDescription());
        }
        stmt.bindDouble(9, value.getAllMoneyGain());
        stmt.bindDouble(10, value.getAllProfitMargin());
        stmt.bindLong(11, value.getQuantity());
        stmt.bindLong(12, value.getAllSold());
        // the WHERE clause matches on the same _id
        if (value.get_id() == null) {
          // With a null _id the WHERE clause compares against NULL, which is never true, so the
          // update changes no rows.
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.get_id());
        }
      }
    };
    // Takes no placeholders and removes every row in product_table. SharedSQLiteStatement lets the
    // compiled statement be reused across calls.
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product_table";
        return _query;
      }
    };
  }
}
