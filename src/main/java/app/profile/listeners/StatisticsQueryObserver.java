/*
 * First stage of the all-time statistics. When the observed sale list changes, it starts observing
 * a live query of every product's quantity and hands the results, together with the sale list, to
 * a new StatisticsListObserver. It also carries the year range and the currency that the second
 * stage prints.
 */
package app.profile.listeners;

import androidx.lifecycle.Observer;
import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.Objects;

import app.product.dao.LoadIdsSecondCallable;
import app.product.dao.ProductDaoImpl;
import app.product.dao.ProductViewModel;
import xyz.valnelix.stockxpro.activity.profile.Statistics;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class StatisticsQueryObserver<T> implements Observer {

    public final Statistics statistics;
    public final int startYear;
    public final int endYear;
    public final String currency;

    public StatisticsQueryObserver(Statistics statistics, int startYear, int endYear, String currency) {
        this.statistics = statistics;
        this.startYear = startYear;
        this.endYear = endYear;
        this.currency = currency;
    }

    @Override
    public void onChanged(Object t) {
        List<SaleModel> list = (List<SaleModel>) t;
        ProductViewModel productViewModel = statistics.productViewModel;
        // The cast to ProductDaoImpl gives access to its Room database, which the invalidation
        // tracker below needs.
        ProductDaoImpl dao = (ProductDaoImpl) productViewModel.repository.productDao;
        Objects.requireNonNull(dao);
        // Observe the stored quantities of all products
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT quantity FROM product_table", 0);
        // Room's tracker reruns LoadIdsSecondCallable whenever product_table changes, and the
        // observation is tied to the statistics activity's lifecycle.
        dao.database.getInvalidationTracker()
                .createLiveData(new String[]{"product_table"}, false, new LoadIdsSecondCallable(dao, query))
                .observe(statistics, new StatisticsListObserver<>(this, list));
    }
}
