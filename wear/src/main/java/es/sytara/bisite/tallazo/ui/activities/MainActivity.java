/*
 * Main watch screen. It hosts a two-row, four-column grid of fragments, paged by a GridViewPager
 * with a dots indicator, and asks the data layer for the current activity state when created.
 * Entering and leaving ambient mode are rebroadcast on GenericRxBus as AmbientModeEvent. A
 * swipe-to-dismiss does not close the activity at once: it hides the content and shows a close
 * screen with a two-second circular countdown. When the countdown finishes, the activity finishes.
 * Tapping the countdown cancels it and restores the content. changeTo, from ChangeItemListener,
 * moves the pager to a given cell.
 */
package es.sytara.bisite.tallazo.ui.activities;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.wear.widget.CircularProgressLayout;
import android.support.wear.widget.SwipeDismissFrameLayout;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tallazo.ebm_wear_support.ApplicationWear;
import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.tallazo.ebm_wear_support.utils.GenericRxBus;
import com.tallazo.ebm_wear_support.utils.events.AmbientModeEvent;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.adapter.Actions2dPickerAdapter;
import es.sytara.bisite.tallazo.ui.fragments.ActivityStateFragment;
import es.sytara.bisite.tallazo.ui.fragments.ChangeItemListener;
import es.sytara.bisite.tallazo.ui.fragments.LastPositionFragment;
import es.sytara.bisite.tallazo.ui.fragments.PowerFragment;
import es.sytara.bisite.tallazo.ui.fragments.RangeFragment;
import es.sytara.bisite.tallazo.ui.fragments.RideFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends WearableActivity implements ChangeItemListener, CircularProgressLayout.OnTimerFinishedListener, View.OnClickListener {

    private static final String TAG = "main_activity";

    private static final SimpleDateFormat AMBIENT_DATE_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.US);

    private GridViewPager pager;
    private DotsPageIndicator dotsPageIndicator;
    private Actions2dPickerAdapter adapter;

    /**
     * Indexed [row][column]. Rows 0 and 1 each hold four pages and differ only in their first
     * fragment. The adapter is built from this array.
     */
    private Fragment fragments[][] = new Fragment[2][4];

    protected
    @BindView(R.id.swipe_dismiss_root)
    SwipeDismissFrameLayout swipeDismissFrameLayout;
    protected
    @BindView(R.id.main_container)
    FrameLayout mainContainer;
    protected
    @BindView(R.id.close_app)
    FrameLayout closeAppLayout;
    protected
    @BindView(R.id.circular_progress)
    CircularProgressLayout circularProgressLayout;

    private Unbinder unbinder;

    /**
     * Creates a separate instance for each cell even where a type repeats, so no fragment object
     * sits in two pages.
     */
    private void loadFragments() {

        fragments[0][0] = new ActivityStateFragment();
        fragments[0][1] = new PowerFragment();
        fragments[0][2] = new RangeFragment();
        fragments[0][3] = new RideFragment();

        fragments[1][0] = new LastPositionFragment();
        fragments[1][1] = new PowerFragment();
        fragments[1][2] = new RangeFragment();
        fragments[1][3] = new RideFragment();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the @BindView fields find their views. The listeners
        // registered below dereference those fields.
        unbinder = ButterKnife.bind(this);

        // The grid must be filled before the adapter below is built from it.
        loadFragments();

        // Enables Always-on
        setAmbientEnabled();

        pager = (GridViewPager) findViewById(R.id.pager);
        adapter = new Actions2dPickerAdapter(getFragmentManager(), fragments);
        pager.setAdapter(adapter);

        dotsPageIndicator = (DotsPageIndicator) findViewById(R.id.page_indicator);
        dotsPageIndicator.setPager(pager);

        // Registered here and removed in onDestroy, so the callback is not left attached after the
        // activity is gone.
        swipeDismissFrameLayout.addCallback(mCallback);
        circularProgressLayout.setOnTimerFinishedListener(this);
        circularProgressLayout.setOnClickListener(this);

        DataLayerManager dataLayerManager = ApplicationWear.getInstance().getDataLayerManager();
        dataLayerManager.queryCurrentActivityState();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("On Destroy Main Activity");
        // Guarded because these fields are set only once onCreate has run this far.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (swipeDismissFrameLayout != null) {
            swipeDismissFrameLayout.removeCallback(mCallback);
        }
    }

    // this method is called by the system to wrap the activity context
    // It is the first one called during the activity initialization

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // Broadcast on the shared bus, so any subscriber learns of the mode change without holding
        // a reference to this activity.
        GenericRxBus.getInstance().post(new AmbientModeEvent(AmbientModeEvent.ENTER_AMBIENT_MODE));
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        GenericRxBus.getInstance().post(new AmbientModeEvent(AmbientModeEvent.EXIT_AMBIENT_MODE));
    }


    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    @Override
    public void changeTo(int x, int y) {
        // Arguments go through in GridViewPager's setCurrentItem(row, column) order, so x selects
        // the row and y the column.
        pager.setCurrentItem(x, y);
    }

    @Override
    public void onTimerFinished(CircularProgressLayout circularProgressLayout) {
        // The timer is started only in the dismiss callback, so this runs only after a swipe
        // dismiss whose countdown was not cancelled.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Only the countdown view is registered with this listener. The check still keeps any
        // other view from cancelling the close.
        if (v.equals(circularProgressLayout)) {
            circularProgressLayout.stopTimer();
            mainContainer.setVisibility(View.VISIBLE);
            closeAppLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a swipe dismiss into a cancellable close: the content is swapped for the close screen
     * and the countdown starts. onTimerFinished then ends the activity unless onClick stops the
     * timer first.
     */
    private final SwipeDismissFrameLayout.Callback mCallback = new SwipeDismissFrameLayout.Callback() {
        @Override
        public void onDismissed(SwipeDismissFrameLayout layout) {
            mainContainer.setVisibility(View.GONE);
            closeAppLayout.setVisibility(View.VISIBLE);
            // Total time is in milliseconds, so the user has two seconds to tap and cancel.
            circularProgressLayout.setTotalTime(2000);
            circularProgressLayout.startTimer();

        }
    };

}
