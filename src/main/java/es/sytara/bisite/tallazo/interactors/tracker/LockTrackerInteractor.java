/*
 * Asks the device to lock the tracker by posting an outgoing LockTracker command on the shared
 * bus, then emits the GenericResult carried by each incoming LockTracker reply. The command is
 * sent when the chain is subscribed. If the bus stays quiet for 2 seconds a timeout error fires,
 * and retry(10) resubscribes and resends, allowing 11 attempts in all before the error is passed
 * on.
 */
package es.sytara.bisite.tallazo.interactors.tracker;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.LockTracker;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

import timber.log.Timber;

public class LockTrackerInteractor extends BaseInteract<TallazoProtocol.GenericResult, Void> {

    /**
     * Seconds allowed between any two bus events, not per reply, since the timeout is applied
     * before the type filter.
     */
    final int TIMEOUT = 2;

    private PreferencesManager preferencesManager;

    private EngineSettings engineSettings;

    private BaseApplication baseApplication;

    private Subscription subscription;

    private GenericRxBus rxBus;

    public LockTrackerInteractor(PreferencesManager preferencesManager, BaseApplication baseApplication, GenericRxBus rxBus, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
        this.rxBus = rxBus;
    }

    @Override
    protected Observable<TallazoProtocol.GenericResult> buildUseCaseObservable(Void aVoid) {

        // A reply does not end the chain: it keeps listening, and a later 2-second silence still
        // errors and triggers a retry.
        return rxBus.asObservable()
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on each subscription, including those made by retry, so every
                        // attempt resends the command. The outgoing class is fully qualified
                        // because LockTracker names the incoming import.
                        Timber.d("Sending message to lock tracker");
                        rxBus.post(new SendEbikeMessage(new es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.LockTracker()));
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof LockTracker;
                    }
                })
                .retry(10)
                .flatMap(new Func1<Object, Observable<TallazoProtocol.GenericResult>>() {
                    @Override
                    public Observable<TallazoProtocol.GenericResult> call(Object o) {
                        // The filter lets only incoming LockTracker objects through, so this cast
                        // cannot fail.
                        LockTracker lock = (LockTracker) o;
                        return Observable.just(lock.getResult());
                    }
                });

    }
}
