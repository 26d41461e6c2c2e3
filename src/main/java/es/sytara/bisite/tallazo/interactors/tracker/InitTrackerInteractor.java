/*
 * Sends the outgoing InitTrack command over the shared bus and emits the GenericResult of each
 * incoming InitTrack reply. Subscribing posts the command, then listens on the bus. A 2-second gap
 * between bus events raises a timeout error, and retry(10) resubscribes, which posts the command
 * again. With a silent bus that makes 11 attempts, about 22 seconds, before the error reaches the
 * subscriber.
 */
package es.sytara.bisite.tallazo.interactors.tracker;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitTrack;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;

import timber.log.Timber;

public class InitTrackerInteractor extends BaseInteract<TallazoProtocol.GenericResult, Void> {

    final int TIMEOUT = 2;

    private PreferencesManager preferencesManager;

    private EngineSettings engineSettings;

    private BaseApplication baseApplication;

    private Subscription subscription;

    private GenericRxBus rxBus;

    public InitTrackerInteractor(PreferencesManager preferencesManager, BaseApplication baseApplication, GenericRxBus rxBus, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
        this.rxBus = rxBus;
    }

    @Override
    protected Observable<TallazoProtocol.GenericResult> buildUseCaseObservable(Void aVoid) {

        // Timeout sits before the filter, so any bus event, not only an InitTrack reply, restarts
        // the 2-second window. Nothing here completes the chain after a reply, so it keeps
        // listening until a later silence errors and is retried.
        return rxBus.asObservable()
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Timber.d("Sending message to lock tracker");
                        // The outgoing class is written out in full because the simple name
                        // InitTrack is bound to the incoming import.
                        rxBus.post(new SendEbikeMessage(new es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.InitTrack()));
                    }
                })
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof InitTrack;
                    }
                })
                .retry(10)
                .flatMap(new Func1<Object, Observable<TallazoProtocol.GenericResult>>() {
                    @Override
                    public Observable<TallazoProtocol.GenericResult> call(Object o) {
                        // The cast holds because the filter passes only incoming InitTrack
                        // instances.
                        InitTrack lock = (InitTrack) o;
                        return Observable.just(lock.getResult());
                    }
                });

    }
}
