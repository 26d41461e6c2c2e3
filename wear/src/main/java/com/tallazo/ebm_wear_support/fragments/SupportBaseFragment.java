/*
 * Gives each watch page one lifecycle-bound hookup to the data layer and the ambient-mode bus.
 * While started, the fragment is a DataLayerManager listener: RANGE, RIDE and POWER maps arrive
 * through onNewMessage and fan out to empty hooks that subclasses override, and AmbientModeEvent
 * objects flip the ambientMode flag before the abstract enter or exit method is called.
 */
package com.tallazo.ebm_wear_support.fragments;

import android.app.Fragment;

import com.tallazo.ebm_wear_support.ApplicationWear;
import com.tallazo.ebm_wear_support.core.DataLayerManager;
import com.tallazo.ebm_wear_support.utils.GenericRxBus;
import com.tallazo.ebm_wear_support.utils.events.AmbientModeEvent;
import com.google.android.gms.wearable.DataMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base for watch fragments. onStart registers with DataLayerManager and the ambient-mode bus, onStop
 * leaves both, and data-layer messages are routed to the onNew*Message hooks on the main thread.
 */
public abstract class SupportBaseFragment extends Fragment implements DataLayerManager.OnDataLayerListener {

    /**
     * Same codes as DataLayerManager's ACTIVITY_* constants, for comparing the status given to
     * onActivityChangeStatus.
     */
    protected static final int PLAYING = 1;
    protected static final int PAUSED = 2;
    protected static final int STOPPED = 0;
    protected static final int NONE = -1;

    private static final String TAG = "SUPPORT_BASE_FRAGMENT";

    /**
     * False until the first AmbientModeEvent is received after onStart.
     */
    private boolean ambientMode = false;

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    protected Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    protected abstract void onEnterAmbientMode();

    protected abstract void onExitAmbientMode();

    private void subscribeToAmbientModeChanges() {
        // Every object posted on the bus passes through here, so events of other types are ignored
        // by the instanceof check.
        Subscription subscribe = GenericRxBus.getInstance().asObservable()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof AmbientModeEvent) {
                            // Any mode other than ENTER_AMBIENT_MODE counts as leaving ambient.
                            // The flag is set before the hook, so isAmbientMode already returns
                            // the new state inside it.
                            if (((AmbientModeEvent) o).getMode().equals(AmbientModeEvent.ENTER_AMBIENT_MODE)) {
                                ambientMode = true;
                                onEnterAmbientMode();
                            } else {
                                ambientMode = false;
                                onExitAmbientMode();
                            }
                        }
                    }
                }, onError);
        compositeSubscription.add(subscribe);
    }

    /**
     * ALL CHILDS SHOULD CALL THIS METHOD TO INIT CALL BACKS.
     */
    @Override
    public void onStart() {
        super.onStart();
        // addListener calls onActivityChangeStatus, and onPreferenceChange when a preference is
        // cached, before it returns, so subclasses must have their views ready by the time they
        // call super.onStart().
        ApplicationWear.getInstance().getDataLayerManager().addListener(this);

        // Subscribed anew on each start because onStop clears the composite.
        subscribeToAmbientModeChanges();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the listener set stops messages from reaching the views of a stopped fragment.
        ApplicationWear.getInstance().getDataLayerManager().removeListener(this);
        // clear() keeps the composite usable for the next onStart()
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions() && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.clear();
        }
    }

    @Override
    public void onNewMessage(DataLayerManager.MessageTypes type, DataMap message) {
        // Each tag goes to its own hook; onActivityChangeStatus, onLastPosition and
        // onPreferenceChange are left for subclasses to implement.
        switch (type) {
            case RANGE:
                onNewRangeMessage(message);
                break;
            case RIDE:
                onNewRideMessage(message);
                break;
            case POWER:
                onNewPowerMessage(message);
                break;
        }
    }

    /**
     * Empty defaults, so a page overrides only the message types it shows.
     */
    protected void onNewRideMessage(DataMap dataMap) {

    }

    protected void onNewPowerMessage(DataMap dataMap) {

    }

    protected void onNewRangeMessage(DataMap dataMap) {

    }

    protected boolean isAmbientMode() {
        return ambientMode;
    }


}
