/*
 * Feeds the heart-rate view from the pulsometer model. It reads the current reading and state on
 * demand and subscribes to the model's event bus for connection changes and new readings. Events
 * are received off the main thread, filtered to three kinds and handled on the main thread, where
 * each one sets the module's visibility and pushes the current reading. Every view call is guarded
 * by isViewAttached, so events that arrive while the view is detached change nothing.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HeartRateModulePresenter extends BasePresenter<IHeartRateModuleView> {

    private final PulsometerModel pulsometerModel;
    public HeartRateModulePresenter(PulsometerModel pulsometerModel) {
        this.pulsometerModel = pulsometerModel;
    }

    @Override
    public void init() {
        initPresenter();
    }

    public void initPresenter() {
        // Subscribes before reading the current value, so a reading that lands between the two
        // steps still reaches the view through the bus.
        initSubscription();
        if(isViewAttached()) {
            Integer bpm = pulsometerModel.getCurrentHeartRate();
            if(bpm != null)
                getView().setData(bpm);
        }
    }


    public int getCurrentHearRateState() {
        return pulsometerModel.getState();
    }

    public void initSubscription() {
        releaseSubscription();
        subscriptions.add(
                pulsometerModel.getPulsometerModelBus()
                        .subscribeOn(Schedulers.io())
                        .onBackpressureLatest()
                        .filter(new Func1<PulsometerModel.PulsometerModelEvents, Boolean>() {
                            @Override
                            public Boolean call(PulsometerModel.PulsometerModelEvents pulsometerModelEvents) {
                                return pulsometerModelEvents.equals(PulsometerModel.PulsometerModelEvents.STATE_DISCONNECTED)
                                        ||
                                        pulsometerModelEvents.equals(PulsometerModel.PulsometerModelEvents.STATE_CONNECTED)
                                        ||
                                        pulsometerModelEvents.equals(PulsometerModel.PulsometerModelEvents.CURRENT_HEART_RATE);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pulsometerModelEvents -> {

                            // The state is read from the model rather than from the event, so any
                            // of the three event kinds gives the same result. Only state 3 shows
                            // the module.
                            if(pulsometerModel.getState().equals(3)) {
                                if(isViewAttached()) {
                                    getView().showModule();
                                }
                            }
                            else {
                                if(isViewAttached()) {
                                    getView().hideModule();
                                }
                            }

                            // Refreshes the reading after every connection change and every new reading.
                            if(isViewAttached()) {
                                Integer bpm = pulsometerModel.getCurrentHeartRate();
                                if (bpm != null)
                                    getView().setData(bpm);
                                else
                                    getView().setData(bpm);
                            }

                        }, onError));
    }

    /**
     * Set when the instance is built, before any init call can reach initSubscription. An error
     * ends the subscription after printing, and only a new initSubscription resumes updates.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };
}
