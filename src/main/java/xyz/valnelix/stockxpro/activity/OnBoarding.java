/*
 * Shows a four-page, full-screen introduction in a swipeable pager with a dot indicator, then
 * records that setup is done and opens the main screen. onCreate fills the adapter and registers
 * pageListener, which swaps the next and start buttons when the last page is selected; onDestroy
 * removes that callback. The skip and start click handlers both go through finishSetup, which
 * stores the flag, starts MainActivity and closes this screen.
 */
package xyz.valnelix.stockxpro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ui.adapter.OnBoardingAdapter;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.BoardingModel;

public final class OnBoarding extends AppCompatActivity
{
    private static final String PREFS = "mainSharedPrefs";
    /**
     * finishSetup sets this key to true in the same preference file that MainActivity opens.
     */
    private static final String IS_SET_UP_PREFS = "isSetUpPrefs";

    /**
     * Kept as a field because pageListener reads its item count to find the last page.
     */
    public OnBoardingAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /* FULLSCREEN BOILERPLATE */
        Window window = getWindow();
        // Hides the status bar for the whole introduction.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_on_boarding);

        /* LOADING OUR ON-BOARDING SCREENS INTO VIEWPAGER 2 */
        /* MODEL LIST FOR HOLDING THE ON-BOARDING MODELS */
        /* LOADED WITH SCREEN DATA */
        List<BoardingModel> modelList = Arrays.asList(new BoardingModel[]{new BoardingModel(R.drawable.first_image,
                        getResources().getString(R.string.title_first), getResources().getString(R.string.body_first)),
                new BoardingModel(R.drawable.second_image,
                        getResources().getString(R.string.title_second), getResources().getString(R.string.body_second)),
                new BoardingModel(R.drawable.third_image,
                        getResources().getString(R.string.title_third), getResources().getString(R.string.body_third)),
                new BoardingModel(R.drawable.fourth_image,
                        getResources().getString(R.string.title_fourth), getResources().getString(R.string.body_fourth))
        });

        adapter = new OnBoardingAdapter(modelList);

        ViewPager2 viewPager2 = (ViewPager2) getCachedView(R.id.viewpager);
        viewPager2.setAdapter(adapter);
        WormDotsIndicator dotsIndicator = (WormDotsIndicator) getCachedView(R.id.worm_dots_indicator);
        // The indicator is bound to the same pager, so its dots follow both swipes and onNext
        // jumps.
        dotsIndicator.setViewPager2((ViewPager2) getCachedView(R.id.viewpager));
        ((ViewPager2) getCachedView(R.id.viewpager)).registerOnPageChangeCallback(pageListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ViewPager2 viewPager2 = (ViewPager2) getCachedView(R.id.viewpager);
        // Removes the callback added in onCreate, so the pager no longer calls into this activity.
        viewPager2.unregisterOnPageChangeCallback(pageListener);
    }

    public final void onNext(View view) {
        ViewPager2 viewpager = (ViewPager2) getCachedView(R.id.viewpager);
        // Moves one page forward with animation; for example, index 1 of 4 goes to index 2.
        viewpager.setCurrentItem(((ViewPager2) getCachedView(R.id.viewpager)).getCurrentItem() + 1, true);
    }

    public final void finishSetup() {
        SharedPreferences shp = getSharedPreferences(PREFS, MODE_PRIVATE);
        SharedPreferences.Editor shpEditor = shp.edit();
        // apply saves in the background, but the new value is already visible to reads in this
        // process.
        shpEditor.putBoolean(IS_SET_UP_PREFS, true);
        shpEditor.apply();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Closing this screen means pressing back from MainActivity does not return to the
        // introduction.
        finish();
    }

    public final void onSkip(View view) {
        finishSetup();
    }

    public final void onStartApp(View view) {
        finishSetup();
    }

    /* SHOWS THE START BUTTON ON THE LAST PAGE AND THE NEXT BUTTON ON THE OTHERS */
    public final ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            // With four models getItemCount is 4, so index 3 is the last page.
            if (position == adapter.getItemCount() - 1) {
                Animation fade_up = AnimationUtils.loadAnimation(OnBoarding.this, R.anim.slide_up);
                Button startButton = (MaterialButton) getCachedView(R.id.start_btn);
                startButton.setAnimation(fade_up);
                startButton.setVisibility(View.VISIBLE);
                /* STOP NEXT BUTTON FROM DOING HIS JOB */
                getCachedView(R.id.next_btn).setVisibility(View.INVISIBLE);
            } else {
                /* LET NEXT BUTTON DO HIS JOB */
                getCachedView(R.id.next_btn).setVisibility(View.VISIBLE);
                // INVISIBLE keeps each button's space in the layout, unlike GONE, so the layout
                // does not shift between pages.
                getCachedView(R.id.start_btn).setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Maps a view id to the view found for it; the map is created on first use.
     */
    public HashMap _$_findViewCache;

    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A miss calls findViewById and stores the result; a stored null counts as a miss again on
        // the next call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
