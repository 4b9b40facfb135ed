package app.size.cache;

/**
 * Room DAO for size_table; SizeDaoImpl holds its statements and the repositories run them.
 */
public interface SizeDao {
}
