package app.sale.dao;

/**
 * Room DAO for sale_table; SaleDaoImpl holds its statements and the repositories run them.
 */
public interface SaleDao {
}
