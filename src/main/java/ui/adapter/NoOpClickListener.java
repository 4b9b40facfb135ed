/*
 * A single shared click listener instance whose handler ignores every click it receives.
 */
package ui.adapter;

import android.view.View;

// click listener that does nothing
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public void onClick(View v) {}
}
