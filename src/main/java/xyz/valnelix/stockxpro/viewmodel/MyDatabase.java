/*
 * Declares the database's product, sale and size DAO accessors for a subclass to implement, plus a
 * static slot for a shared instance.
 */
package xyz.valnelix.stockxpro.viewmodel;

import androidx.room.RoomDatabase;

import app.product.dao.ProductDao;
import app.sale.dao.SaleDao;
import app.size.cache.SizeDao;

public abstract class MyDatabase extends RoomDatabase {
    public abstract ProductDao productDao();
    public abstract SaleDao saleDao();
    public abstract SizeDao sizeDao();

    public static MyDatabase instance;
}
