package app.product.dao;

import e.u.h_2;
import e.u.m_2;
import e.w.a.f.f_2;

import xyz.valnelix.stockxpro.model.ProductModel;

public final class ProductDaoImpl implements ProductDao {
  public final h_2 __db;

  public final e.u.c_2<ProductModel> __insertionAdapterOfProductModel;

  public final e.u.b<ProductModel> __deletionAdapterOfProductModel;

  public final e.u.b<ProductModel> __updateAdapterOfProductModel;

  public final m_2 __preparedStmtOfClearAll;

  public ProductDaoImpl(h_2 __db) {
    this.__db = __db;
    // Bind positions 1 to 12 follow the column order in the INSERT text, so adding or moving a
    // column means changing both together. With OR ABORT, a constraint violation undoes this
    // statement and raises an error.
    this.__insertionAdapterOfProductModel = new e.u.c_2<ProductModel>(__db) {
      @Override
      public String b() {
        return "INSERT OR ABORT INTO `product_table` (`_id`,`id`,`timestamp`,`year`,`name`,`wholesale`,`retail`,`description`,`allMoneyGain`,`allProfitMargin`,`quantity`,`allSold`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f_2 stmt, ProductModel value) {
        // A null _id is bound as SQL NULL rather than skipped, so every position is always bound.
        if (value.get_id() == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, value.getId());
        }
        if (value.getTimestamp() == null) {
          stmt.d.bindNull(3);
        } else {
          stmt.d.bindString(3, value.getTimestamp());
        }
        // Year, prices, totals, quantity and allSold come from primitives and are never bound as
        // NULL.
        stmt.d.bindLong(4, value.getYear());
        if (value.getName() == null) {
          stmt.d.bindNull(5);
        } else {
          stmt.d.bindString(5, value.getName());
        }
        stmt.d.bindDouble(6, value.getWholesale());
        stmt.d.bindDouble(7, value.getRetail());
        if (value.getDescription() == null) {
          stmt.d.bindNull(8);
        } else {
          stmt.d.bindString(8, value.getDescription());
        }
        stmt.d.bindDouble(9, value.getAllMoneyGain());
        stmt.d.bindDouble(10, value.getAllProfitMargin());
        stmt.d.bindLong(11, value.getQuantity());
        stmt.d.bindLong(12, value.getAllSold());
      }
    };
    // Deletion matches on _id alone and ignores the other fields. A null _id binds NULL, and `_id
    // = NULL` is never true in SQL, so no row is deleted.
    this.__deletionAdapterOfProductModel = new e.u.b<ProductModel>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `product_table` WHERE `_id` = ?";
      }

      @Override
      public void d(f_2 stmt, ProductModel value) {
        if (value.get_id() == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindLong(1, value.get_id());
        }
      }
    };
    // Positions 1 to 12 rewrite every column, _id included, and position 13 picks the row by _id.
    // An object with a null _id therefore updates nothing.
    this.__updateAdapterOfProductModel = new e.u.b<ProductModel>(__db) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `product_table` SET `_id` = ?,`id` = ?,`timestamp` = ?,`year` = ?,`name` = ?,`wholesale` = ?,`retail` = ?,`description` = ?,`allMoneyGain` = ?,`allProfitMargin` = ?,`quantity` = ?,`allSold` = ? WHERE `_id` = ?";
      }

      @Override
      public void d(f_2 stmt, ProductModel value) {
        if (value.get_id() == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindLong(1, value.get_id());
        }
        if (value.getId() == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, value.getId());
        }
        if (value.getTimestamp() == null) {
          stmt.d.bindNull(3);
        } else {
          stmt.d.bindString(3, value.getTimestamp());
        }
        stmt.d.bindLong(4, value.getYear());
        if (value.getName() == null) {
          stmt.d.bindNull(5);
        } else {
          stmt.d.bindString(5, value.getName());
        }
        stmt.d.bindDouble(6, value.getWholesale());
        stmt.d.bindDouble(7, value.getRetail());
        if (value.getDescription() == null) {
          stmt.d.bindNull(8);
        } else {
          stmt.d.bindString(8, value.getDescription());
        }
        stmt.d.bindDouble(9, value.getAllMoneyGain());
        stmt.d.bindDouble(10, value.getAllProfitMargin());
        stmt.d.bindLong(11, value.getQuantity());
        stmt.d.bindLong(12, value.getAllSold());
        // the WHERE clause matches on the same _id
        if (value.get_id() == null) {
          stmt.d.bindNull(13);
        } else {
          stmt.d.bindLong(13, value.get_id());
        }
      }
    };
    // With no WHERE clause, this removes every row in product_table.
    this.__preparedStmtOfClearAll = new m_2(__db) {
      @Override
      public String b() {
        final String _query = "DELETE FROM product_table";
        return _query;
      }
    };
  }
}
