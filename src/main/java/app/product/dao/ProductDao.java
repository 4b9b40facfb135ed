package app.product.dao;

/**
 * Room DAO for product_table; ProductDaoImpl holds its statements and the repositories run them.
 */
public interface ProductDao {
}
