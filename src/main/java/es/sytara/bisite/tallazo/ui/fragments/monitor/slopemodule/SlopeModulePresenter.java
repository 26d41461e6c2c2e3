/*
 * initPresenter subscribes to the altitude model's event bus and then pushes the current slope at
 * once. A LOCATION_WITH_ALTITUDE event reads the slope again, and any other event sets the view to
 * null. onBackpressureLatest keeps only the newest pending event when the main thread falls
 * behind. The subscription survives detaches that keep the instance. It is dropped on any other
 * detach and replaced by every initSubscription.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.slopemodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Feeds the view the altitude model's current slope once at start and again on every altitude
 * event (the slope is computed together with the altitude).
 */
public class SlopeModulePresenter extends MvpBasePresenter<ISlopeModuleView> implements MvpPresenter<ISlopeModuleView> {

    private final AltitudeModel altitudeModel;
    private Subscription subscription;

    /**
     * Errors are only printed. By the Rx contract the subscription then ends, so slope updates
     * stop until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public SlopeModulePresenter(AltitudeModel altitudeModel) {
        this.altitudeModel = altitudeModel;
    }

    public void initPresenter() {
        // Subscribing before the first read means an altitude event that arrives in between still
        // triggers a refresh.
        initSubscription();
        setSlopeFromModel();
    }

    public void initSubscription() {
        // Dropping any earlier subscription keeps repeated init calls from delivering each event
        // more than once.
        unsubscribe();

        // Sin altitud no hay pendiente: los eventos sin altitud muestran el guion.
        subscription = altitudeModel.getAltitudeModelBus()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AltitudeModel.AltitudeModelEvents>() {
                    @Override
                    public void call(AltitudeModel.AltitudeModelEvents altitudeModelEvents) {
                        if (altitudeModelEvents.equals(AltitudeModel.AltitudeModelEvents.LOCATION_WITH_ALTITUDE)) {
                            setSlopeFromModel();
                        } else if (isViewAttached()) {
                            getView().setSlope(null);
                        }
                    }
                }, onError);
    }

    private void setSlopeFromModel() {
        if (isViewAttached()) {
            Float slope = altitudeModel.getCurrentSlope();
            // intValue truncates toward zero, so 4.8 becomes 4 and -2.7 becomes -2. A null slope
            // reaches the view as null.
            getView().setSlope(slope != null ? slope.intValue() : null);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            // With a retained instance the bus keeps feeding the presenter, and setSlopeFromModel
            // and the else branch both skip the view while none is attached.
            unsubscribe();
        }
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
