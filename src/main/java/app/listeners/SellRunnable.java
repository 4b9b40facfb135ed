/*
 * Runnable that hands the Sell screen's scheduled work to Sell.runScheduled and skips it once the
 * activity is destroyed.
 */
package app.listeners;

import xyz.valnelix.stockxpro.activity.Sell;

public final class SellRunnable implements Runnable {

    public final Sell sell;

    public SellRunnable(Sell sell) {
        this.sell = sell;
    }

    @Override
    public final void run() {
        // A closed screen retries no more.
        if (sell.isDestroyed()) return;
        Sell.runScheduled(sell);
    }
}
