package es.sytara.bisite.tallazo.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.viewstate.MvpViewStateActivity;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import icepick.Icepick;

import net.hockeyapp.android.FeedbackManager;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Abstract class to manage common events on activities that use MVP with viewState.
 */
public abstract class BaseViewStateActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpViewStateActivity<V, P> {

    /**
     * False from onSaveInstanceState until the next onResumeFragments or onResume. Fragment
     * commits in that gap throw IllegalStateException, so callers check allowFragmentCommit()
     * first.
     */
    private boolean mAllowCommit;
    protected GenericRxBus genericRxBus;
    protected IntentStarter intentStarter;
    /**
     * Makes one long press open feedback only once. It is reset on every onResume.
     */
    boolean processedKey = false;

    protected void removeAllFragments() {
        Timber.d("Remove All Fragments");
        // popBackStackImmediate pops synchronously, so the count drops on each pass. A deferred
        // popBackStack would leave the count unchanged and never exit this loop.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the injected fields are already set while the base class
        // creates its presenter and view state.
        injectDependencies();
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        mAllowCommit = true;
        // register with HockeyApp
        FeedbackManager.register(this);
    }

    /**
     * Starts tracking volume down presses so that a long press can launch the feedback activity (HockeyApp)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down is consumed and tracked here. Without startTracking, onKeyLongPress is never
        // delivered. Volume down therefore does not change the volume in these screens. Other keys
        // return what super returned.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            event.startTracking();
            return true;
        }
        return handled;
    }

    /**
     * Launches the feedback activity (HockeyApp) on a long press of volume down
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        super.onKeyLongPress(keyCode, event);
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && !processedKey) {
            processedKey = true;
            // Display feedbacks
            FeedbackManager.showFeedbackActivity(BaseViewStateActivity.this);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAllowCommit = true;
        processedKey = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onViewStateInstanceRestored(boolean instanceStateRetained) {
        super.onViewStateInstanceRestored(instanceStateRetained);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Cleared before super saves state, so no commit slips in once the fragment state has been
        // written.
        mAllowCommit = false;
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onResumeFragments() {
        // The fragment manager has restored its state by now, so commits are allowed again.
        mAllowCommit = true;
        super.onResumeFragments();
    }

    public boolean allowFragmentCommit() {
        return mAllowCommit;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets Calligraphy apply custom fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    protected void injectDependencies() {
        intentStarter = IntentStarter.getInstance();
        genericRxBus = GenericRxBus.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister with HockeyApp
        FeedbackManager.unregister();
    }
}
