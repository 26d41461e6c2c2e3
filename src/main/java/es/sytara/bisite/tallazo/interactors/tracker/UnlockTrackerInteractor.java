/*
 * Asks the device to unlock the tracker by posting an outgoing UnlockTracker command on the shared
 * bus, and emits the GenericResult of each incoming UnlockTracker reply. The command goes out on
 * subscription, and 2 seconds without any bus event raise a timeout error. retry(10) resubscribes
 * and resends, so the subscriber sees the error only after 11 attempts.
 */
package es.sytara.bisite.tallazo.interactors.tracker;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.UnlockTracker;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

import timber.log.Timber;

public class UnlockTrackerInteractor extends BaseInteract<TallazoProtocol.GenericResult, Void> {

    /**
     * Timeout in seconds; with a silent bus, 11 attempts take about 22 seconds in total.
     */
    final int TIMEOUT = 2;

    private PreferencesManager preferencesManager;

    private EngineSettings engineSettings;

    private BaseApplication baseApplication;

    private Subscription subscription;

    private GenericRxBus rxBus;

    public UnlockTrackerInteractor(PreferencesManager preferencesManager, BaseApplication baseApplication, GenericRxBus rxBus, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
        this.rxBus = rxBus;
    }

    @Override
    protected Observable<TallazoProtocol.GenericResult> buildUseCaseObservable(Void aVoid) {

        // Timeout is placed before the filter, so it measures gaps between any bus events. The
        // chain does not complete after a reply and keeps listening.
        return rxBus.asObservable()
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Timber.d("Sending message to lock tracker");
                        // Posted again on each resubscription by retry. The outgoing class is
                        // fully qualified since UnlockTracker is the incoming import.
                        rxBus.post(new SendEbikeMessage(new es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.UnlockTracker()));
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof UnlockTracker;
                    }
                })
                .retry(10)
                .flatMap(new Func1<Object, Observable<TallazoProtocol.GenericResult>>() {
                    @Override
                    public Observable<TallazoProtocol.GenericResult> call(Object o) {
                        // The cast holds because only incoming UnlockTracker objects pass the
                        // filter.
                        UnlockTracker lock = (UnlockTracker) o;
                        return Observable.just(lock.getResult());
                    }
                });

    }
}
