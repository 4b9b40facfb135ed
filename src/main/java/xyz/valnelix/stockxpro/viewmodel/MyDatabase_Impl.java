/*
 * Supplies the concrete Room database for product_table, size_table and sale_table.
 * createOpenHelper wires a version-1 schema delegate into a framework SQLite helper. The delegate
 * creates the tables on a fresh file and checks on open that each table matches the expected
 * columns. It also relays create, open and destructive-migration events to registered callbacks.
 * clearAllTables empties the three tables in one transaction, the invalidation tracker watches the
 * same three names, and each DAO getter builds its implementation at most once and then reuses it.
 */
package xyz.valnelix.stockxpro.viewmodel;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import app.product.dao.ProductDao;
import app.product.dao.ProductDaoImpl;
import app.sale.dao.SaleDao;
import app.sale.dao.SaleDaoImpl;
import app.size.cache.SizeDao;
import app.size.cache.SizeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDatabase_Impl extends MyDatabase {
  // Volatile so the unlocked first read in each getter sees a fully built DAO published by another
  // thread.
  public volatile ProductDao _productDao;

  public volatile SizeDao _sizeDao;

  public volatile SaleDao _saleDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 1 is the schema version. The first hash string after the delegate equals the value
    // createAllTables writes into room_master_table, which RoomOpenHelper compares on open to
    // detect a schema that no longer matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // product_table has an autoincrement integer _id plus a separate non-null text id column.
        // Nullability here must agree with the notNull flags in onValidateSchema, or validation
        // fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `timestamp` TEXT, `year` INTEGER NOT NULL, `name` TEXT, `wholesale` REAL NOT NULL, `retail` REAL NOT NULL, `description` TEXT, `allMoneyGain` REAL NOT NULL, `allProfitMargin` REAL NOT NULL, `quantity` INTEGER NOT NULL, `allSold` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `size_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `productId` INTEGER NOT NULL, `timestamp` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `sold` INTEGER NOT NULL)");
        // sale_table is keyed by the text _id with no autoincrement, so each inserted row needs a
        // unique _id supplied by the caller.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sale_table` (`productName` TEXT NOT NULL, `productId` TEXT NOT NULL, `size` TEXT NOT NULL, `sizeId` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `fixedPrice` REAL NOT NULL, `wholesale` REAL NOT NULL, `allFixedPrice` REAL NOT NULL, `allProfitMargin` REAL NOT NULL, `_id` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `day` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row 42 keeps exactly one stored hash, overwriting any
        // earlier one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1708596c9ff157f2f2cfd65f1e4fcd3d')");
      }
      
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app's tables are dropped. room_master_table stays, and the INSERT OR REPLACE in
        // createAllTables overwrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `product_table`");
        _db.execSQL("DROP TABLE IF EXISTS `size_table`");
        _db.execSQL("DROP TABLE IF EXISTS `sale_table`");
        // mCallbacks is checked for null before each relay, and callbacks run in list order.
        if (MyDatabase_Impl.this.mCallbacks != null) {
          int _size = MyDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }
      
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (MyDatabase_Impl.this.mCallbacks != null) {
          int _size = MyDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }
      
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before callbacks run, so
        // a callback's onOpen can already query and observe tables.
        MyDatabase_Impl.this.mDatabase = _db;
        MyDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (MyDatabase_Impl.this.mCallbacks != null) {
          int _size = MyDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MyDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
      
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }
      
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column gives name, type, not-null flag, primary-key position, default
        // value and origin. For example, _id here is INTEGER, nullable and key position 1,
        // matching the INTEGER PRIMARY KEY AUTOINCREMENT declaration, which has no NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsProductTable = new HashMap<String, TableInfo.Column>(12);
        _columnsProductTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsProductTable.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnsProductTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("wholesale", new TableInfo.Column("wholesale", "REAL", true, 0, null, 1));
        _columnsProductTable.put("retail", new TableInfo.Column("retail", "REAL", true, 0, null, 1));
        _columnsProductTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsProductTable.put("allMoneyGain", new TableInfo.Column("allMoneyGain", "REAL", true, 0, null, 1));
        _columnsProductTable.put("allProfitMargin", new TableInfo.Column("allProfitMargin", "REAL", true, 0, null, 1));
        _columnsProductTable.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, 1));
        _columnsProductTable.put("allSold", new TableInfo.Column("allSold", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected for this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductTable = new TableInfo("product_table", _columnsProductTable, _foreignKeysProductTable, _indicesProductTable);
        // Reads the live table's structure from the opened file for comparison.
        final TableInfo _existingProductTable = TableInfo.read(_db, "product_table");
        if (!_infoProductTable.equals(_existingProductTable)) {
          // Validation stops at the first mismatching table, and the message carries both the
          // expected and the found description.
          return new RoomOpenHelper.ValidationResult(false, "product_table(xyz.valnelix.stockxpro.model.ProductModel).\n"
                  + " Expected:\n" + _infoProductTable + "\n"
                  + " Found:\n" + _existingProductTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSizeTable = new HashMap<String, TableInfo.Column>(6);
        _columnsSizeTable.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsSizeTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSizeTable.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, 1));
        _columnsSizeTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
        _columnsSizeTable.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, 1));
        _columnsSizeTable.put("sold", new TableInfo.Column("sold", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSizeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSizeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSizeTable = new TableInfo("size_table", _columnsSizeTable, _foreignKeysSizeTable, _indicesSizeTable);
        final TableInfo _existingSizeTable = TableInfo.read(_db, "size_table");
        if (!_infoSizeTable.equals(_existingSizeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "size_table(xyz.valnelix.stockxpro.model.SizeModel).\n"
                  + " Expected:\n" + _infoSizeTable + "\n"
                  + " Found:\n" + _existingSizeTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSaleTable = new HashMap<String, TableInfo.Column>(15);
        _columnsSaleTable.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, 1));
        _columnsSaleTable.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, 1));
        _columnsSaleTable.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, 1));
        _columnsSaleTable.put("sizeId", new TableInfo.Column("sizeId", "INTEGER", true, 0, null, 1));
        _columnsSaleTable.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, 1));
        _columnsSaleTable.put("fixedPrice", new TableInfo.Column("fixedPrice", "REAL", true, 0, null, 1));
        _columnsSaleTable.put("wholesale", new TableInfo.Column("wholesale", "REAL", true, 0, null, 1));
        _columnsSaleTable.put("allFixedPrice", new TableInfo.Column("allFixedPrice", "REAL", true, 0, null, 1));
        _columnsSaleTable.put("allProfitMargin", new TableInfo.Column("allProfitMargin", "REAL", true, 0, null, 1));
        // Unlike the other two tables, this _id is TEXT and not null, matching the PRIMARY
        // KEY(`_id`) clause and NOT NULL in createAllTables.
        _columnsSaleTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, 1));
        _columnsSaleTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, 1));
        _columnsSaleTable.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsSaleTable.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsSaleTable.put("week", new TableInfo.Column("week", "INTEGER", true, 0, null, 1));
        _columnsSaleTable.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaleTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaleTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaleTable = new TableInfo("sale_table", _columnsSaleTable, _foreignKeysSaleTable, _indicesSaleTable);
        final TableInfo _existingSaleTable = TableInfo.read(_db, "sale_table");
        if (!_infoSaleTable.equals(_existingSaleTable)) {
          return new RoomOpenHelper.ValidationResult(false, "sale_table(xyz.valnelix.stockxpro.model.SaleModel).\n"
                  + " Expected:\n" + _infoSaleTable + "\n"
                  + " Found:\n" + _existingSaleTable);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is done after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1708596c9ff157f2f2cfd65f1e4fcd3d", "f0067aeb8a10e25e74d245668148a443");
    final Context _context = config.context;
    final String _name = config.name;
    // Fails before any helper is built when the configuration lacks a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The helper is built directly on the framework implementation.
    final FrameworkSQLiteOpenHelperFactory _factory = (FrameworkSQLiteOpenHelperFactory) config.sqliteOpenHelperFactory;
    // A null name from the configuration gives an in-memory database. The callback is the
    // delegate-backed RoomOpenHelper built above.
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls all of them back.
      super.beginTransaction();
      // Rows are removed but the tables stay. SQLite keeps the AUTOINCREMENT counters, so new
      // product or size rows continue numbering after the deleted ones.
      _db.execSQL("DELETE FROM `product_table`");
      _db.execSQL("DELETE FROM `size_table`");
      _db.execSQL("DELETE FROM `sale_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table has a shadow table and no views are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE names for observers to be told of changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_table","size_table","sale_table");
  }

  @Override
  public ProductDao productDao() {
    // Double-checked locking: the common path returns without locking. Inside the lock the field
    // is checked again, so two threads racing here still create only one ProductDaoImpl.
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDaoImpl(this);
        }
        return _productDao;
      }
    }
  }

  @Override
  public SizeDao sizeDao() {
    // Same lazy once-only creation as productDao, locking on this database object.
    if (_sizeDao != null) {
      return _sizeDao;
    } else {
      synchronized(this) {
        if(_sizeDao == null) {
          _sizeDao = new SizeDaoImpl(this);
        }
        return _sizeDao;
      }
    }
  }

  @Override
  public SaleDao saleDao() {
    // Same pattern for the sale DAO. All three getters share the one lock, so building one DAO
    // briefly blocks first calls to the others.
    if (_saleDao != null) {
      return _saleDao;
    } else {
      synchronized(this) {
        if(_saleDao == null) {
          _saleDao = new SaleDaoImpl(this);
        }
        return _saleDao;
      }
    }
  }
}
