/*
 * Feeds altitude updates from the shared altitude model to the view. initPresenter replaces any
 * subscription on the model's event bus and then pushes the model's current value at once. Each
 * later event is only a signal, and the handler rereads the model's current altitude. The single
 * subscription is dropped on detach unless the instance is retained, and the isViewAttached checks
 * skip events that arrive while no view is attached.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AltitudeModulePresenter extends MvpBasePresenter<IAltitudeModuleView> implements MvpPresenter<IAltitudeModuleView> {

    private final AltitudeModel altitudeModel;
    private Subscription subscription;

    /**
     * Logs errors only; in RxJava an error ends the subscription, so no further updates arrive
     * until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public AltitudeModulePresenter(AltitudeModel altitudeModel) {
        super();
        this.altitudeModel = altitudeModel;
    }

    /**
     * Calling initSubscription first keeps at most one subscription live, even when this runs
     * again after a restore.
     */
    public void initPresenter() {
        initSubscription();

        // With no view attached nothing is shown now; only the subscription is set up.
        if (isViewAttached()) {
            // get last received values
            if (altitudeModel.getCurrentAltitude() != null)
                getView().setAltitude(altitudeModel.getCurrentAltitude().intValue());
            else
                getView().setAltitude(null);
        }
    }

    public void initSubscription() {
        unsubscribe();

        // subscribeOn io and observeOn mainThread put every setAltitude call on the UI thread, and
        // onBackpressureLatest keeps just the newest pending event when the UI thread falls
        // behind.
        subscription = altitudeModel.getAltitudeModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AltitudeModel.AltitudeModelEvents>() {
                    @Override
                    public void call(AltitudeModel.AltitudeModelEvents altitudeModelEvents) {
                        // Any event type other than the three checked here is ignored.
                        if (altitudeModelEvents.equals(AltitudeModel.AltitudeModelEvents.LOCATION_WITH_ALTITUDE)) {
                            if (isViewAttached())
                                if (altitudeModel.getCurrentAltitude() != null)
                                    getView().setAltitude(altitudeModel.getCurrentAltitude().intValue());
                                else
                                    getView().setAltitude(null);
                        } else if (altitudeModelEvents.equals(AltitudeModel.AltitudeModelEvents.LOCATION_WITH_NO_ALTITUDE)) {
                            // Both no-altitude events clear the display to the placeholder through
                            // a null value.
                            if (isViewAttached())
                                getView().setAltitude(null);
                        } else if (altitudeModelEvents.equals(AltitudeModel.AltitudeModelEvents.FIRST_LOCATION_WITH_NO_ALTITUDE)) {
                            if (isViewAttached())
                                getView().setAltitude(null);
                        }
                    }
                }, onError);
    }

    @Override
    public void attachView(IAltitudeModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained instance keeps listening while its view is recreated; otherwise the bus
        // subscription is released here.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    /**
     * Nulling the field makes repeated calls harmless and marks that no subscription is held.
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
