/*
 * Runnable that forwards to TodaySale.runScheduled for the given screen and does nothing once that
 * activity has been destroyed.
 */
package app.listeners;

import xyz.valnelix.stockxpro.activity.TodaySale;

public final class TodaySaleRunnable implements Runnable {

    public final TodaySale sale;

    public TodaySaleRunnable(TodaySale sale) {
        this.sale = sale;
    }

    @Override
    public final void run() {
        // A closed screen retries no more.
        if (sale.isDestroyed()) return;
        TodaySale.runScheduled(sale);
    }
}
