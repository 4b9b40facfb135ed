/*
 * Exposes sale reads and writes to the UI layer. Each write starts a new repository AsyncTask, and
 * each read binds a Room query to the given period and wraps it in LiveData. Every read registers
 * sale_table with the invalidation tracker, so observers get a fresh list after any change to that
 * table, including changes made by the writes started here.
 */
package app.sale.dao;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import androidx.room.RoomSQLiteQuery;

import java.util.List;

import xyz.valnelix.stockxpro.model.SaleModel;

public final class SaleViewModel extends AndroidViewModel {
    public final SaleRepository repository;
    public SaleViewModel(Application application) {
        super(application);
        this.repository = new SaleRepository(application);
    }

   /**
    * Fire-and-forget: a new task is created on each call because an AsyncTask runs only once, and
    * nothing reports when or whether the delete finished.
    */
   public final void deleteSale(SaleModel sale) {
        SaleRepository repository = this.repository;

        (new SaleRepository.DeleteSaleTask(repository.saleDao)).execute(sale);
    }

    /**
     * Binds the arguments in order year, month, day to the three placeholders; results are sorted
     * newest timestamp first. The acquired query is handed to the callable and is not released
     * here.
     */
    public final LiveData<List<SaleModel>> getSales(int year, int month, int day) {
        SaleDaoImpl dao = (SaleDaoImpl) this.repository.saleDao;

        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `sale_table`.`productName` AS `productName`, `sale_table`.`productId` AS `productId`, `sale_table`.`size` AS `size`, `sale_table`.`sizeId` AS `sizeId`, `sale_table`.`quantity` AS `quantity`, `sale_table`.`fixedPrice` AS `fixedPrice`, `sale_table`.`wholesale` AS `wholesale`, `sale_table`.`allFixedPrice` AS `allFixedPrice`, `sale_table`.`allProfitMargin` AS `allProfitMargin`, `sale_table`.`_id` AS `_id`, `sale_table`.`timestamp` AS `timestamp`, `sale_table`.`year` AS `year`, `sale_table`.`month` AS `month`, `sale_table`.`week` AS `week`, `sale_table`.`day` AS `day` FROM sale_table WHERE ? = year AND ? = month AND ? = day ORDER BY timestamp DESC", 3);
        query.bindLong(1, year);
        query.bindLong(2, month);
        query.bindLong(3, day);
        // Live query that re-runs whenever sale_table changes.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"sale_table"}, false,new SaleListCallable(dao, query));
    }

    // Sales of one week (Calendar.WEEK_OF_YEAR) of its week year, newest first. A sale stores its
    // calendar year, so a week 1 stored in December belongs to the next week year, and a week over
    // 50 stored in January to the one before.
    public final LiveData<List<SaleModel>> getWeekSales(int year, int week) {
        SaleDaoImpl dao = (SaleDaoImpl) this.repository.saleDao;
        // Example: a sale stored with year Y, month 12, week 1 is returned by getWeekSales(Y + 1,
        // 1), and one stored with year Y, month 1, week 52 is returned by getWeekSales(Y - 1, 52).
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sale_table WHERE ? = CASE WHEN week = 1 AND month = 12 THEN year + 1 WHEN week > 50 AND month = 1 THEN year - 1 ELSE year END AND ? = week ORDER BY timestamp DESC", 2);
        query.bindLong(1, year);
        query.bindLong(2, week);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"sale_table"}, false, new SaleListCallableTwo(dao, query));
    }

    /**
     * Filters on the stored calendar year only, without the week-year shift that getWeekSales
     * applies.
     */
    public final LiveData<List<SaleModel>> getYearSales(int year) {
        SaleDaoImpl dao = (SaleDaoImpl) this.repository.saleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sale_table WHERE ? = year ORDER BY timestamp DESC", 1);
        query.bindLong(1, year);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"sale_table"}, false, new SaleListCallableThree(dao, query));
    }

    /**
     * Has no placeholders, so the query is acquired with zero arguments and returns every sale,
     * newest first.
     */
    public final LiveData<List<SaleModel>> getAllSales() {
        SaleDaoImpl dao = (SaleDaoImpl) this.repository.saleDao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sale_table ORDER BY timestamp DESC", 0);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"sale_table"}, false, new SaleListCallableFour(dao, query));
    }

    /**
     * Uses the same single-use task as deleteSale; observers of the reads above get the new row
     * once the tracker sees the table change.
     */
    public final void insertSale(SaleModel sale) {
        SaleRepository repository = this.repository;

        (new SaleRepository.InsertSaleTask(repository.saleDao)).execute(sale);
    }

    /**
     * Starts a new task per call, like the other writes, with no completion result.
     */
    public final void updateSale(SaleModel sale) {
        SaleRepository repository = this.repository;

        (new SaleRepository.UpdateSaleTask(repository.saleDao)).execute(sale);
    }
}
