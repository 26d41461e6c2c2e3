/*
 * Queries tracker status by posting an outgoing StatusTracker request on the shared bus. It emits
 * the TallazoProtocol.StatusTracker value taken from each incoming StatusTracker reply. The
 * request is posted on subscription, and a 2-second gap in bus traffic raises a timeout. retry(10)
 * then resubscribes, resending each time, so a silent bus gives 11 sends over roughly 22 seconds
 * before failing.
 */
package es.sytara.bisite.tallazo.interactors.tracker;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusTracker;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

import timber.log.Timber;

public class StatusTrackerInteractor extends BaseInteract<TallazoProtocol.StatusTracker, Void> {

    final int TIMEOUT = 2;

    private PreferencesManager preferencesManager;

    private EngineSettings engineSettings;

    private BaseApplication baseApplication;

    private Subscription subscription;

    private GenericRxBus rxBus;

    public StatusTrackerInteractor(PreferencesManager preferencesManager, BaseApplication baseApplication, GenericRxBus rxBus, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
        this.rxBus = rxBus;
    }

    @Override
    protected Observable<TallazoProtocol.StatusTracker> buildUseCaseObservable(Void aVoid) {

        // Because timeout comes before filter, unrelated bus events also keep the chain alive. It
        // stays subscribed after a reply until a later gap errors and is retried.
        return rxBus.asObservable()
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Timber.d("Sending message to lock tracker");
                        // Fully qualified because the simple name StatusTracker already refers to
                        // the incoming message import. This post is repeated on every retry.
                        rxBus.post(new SendEbikeMessage(new es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.StatusTracker()));
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof StatusTracker;
                    }
                })
                .retry(10)
                .flatMap(new Func1<Object, Observable<TallazoProtocol.StatusTracker>>() {
                    @Override
                    public Observable<TallazoProtocol.StatusTracker> call(Object o) {
                        // Only incoming StatusTracker objects pass the filter, so the cast holds.
                        // getResult supplies the protocol status value emitted downstream.
                        StatusTracker lock = (StatusTracker) o;
                        return Observable.just(lock.getResult());
                    }
                });
    }
}
