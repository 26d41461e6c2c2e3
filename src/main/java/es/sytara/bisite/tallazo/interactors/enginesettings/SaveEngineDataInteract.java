/*
 * Writes a queue of configuration map requests to the bike one at a time, waiting for each reply.
 * On subscription the head of the queue is posted. Each ConfigurationMapsDoneMessage removes that
 * head and sends the next one, and when the queue runs empty the run emits true or false and
 * completes. The caller's queue is consumed in place, and as in the read path the 10-second
 * timeout covers all bus traffic, with one retry.
 */
package es.sytara.bisite.tallazo.interactors.enginesettings;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ConfigurationMapsRequestMessage;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class SaveEngineDataInteract extends BaseInteract<Boolean, Queue<ConfigurationMapsRequestMessage>> {

    /**
     * Seconds allowed between bus events while saving, which is twice the wait used when reading
     * the maps.
     */
    final int CHECK_ENGINE_TIMEOUT = 10; // 10 seconds
    private final GenericRxBus rxBus;
    /**
     * Held so the subscriber can end its own bus subscription on completion or error.
     */
    private Subscription subscription;

    private SaveEngineDataInteract(GenericRxBus rxBus, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.rxBus = rxBus;
    }

    /**
     * Wraps the request for the bus and logs its map number before posting.
     */
    private void sendMessageToBike(ConfigurationMapsRequestMessage configurationMapsRequestMessage) {

        SendEbikeMessage sendEbikeMessage = new SendEbikeMessage(configurationMapsRequestMessage);
        Timber.d("MESANJE ENVIADO: Map number: %d", configurationMapsRequestMessage.getMapNumber());
        rxBus.post(sendEbikeMessage);
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(final Queue<ConfigurationMapsRequestMessage> param) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> enginesAsyncEmitter) {
                // On one timeout or error, retry(1) runs doOnSubscribe again, which sends the
                // message at the head of the queue again.
                subscription = rxBus.asObservable()
                        .timeout(CHECK_ENGINE_TIMEOUT, TimeUnit.SECONDS)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                Timber.d("Init Save engine maps");
                                // The queue is expected to be non-empty here, since peek on an
                                // empty queue yields null.
                                sendMessageToBike(param.peek());
                            }
                        }).retry(1)
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // After the retry is spent the error is forwarded; the unanswered
                                // request is still at the head of the queue.
                                enginesAsyncEmitter.onError(e);
                                subscription.unsubscribe();
                            }

                            @Override
                            public void onNext(Object o) {
                                if (o instanceof ConfigurationMapsDoneMessage) {
                                    ConfigurationMapsDoneMessage result = ((ConfigurationMapsDoneMessage) o);
                                    // The head is removed before the result is checked, so a
                                    // rejected map is dropped rather than resent. For example,
                                    // with queue [A, B], A fails, B is sent, B succeeds, and the
                                    // result is true.
                                    param.poll();
                                    if (result.getResult().equals(ConfigurationMapsDoneMessage.ConfigurationResult.OK)) {
                                        Timber.d("ConfigurationMapMessage DONE : OK");
                                        // More requests remain, so the next one goes out and the
                                        // run keeps waiting.
                                        if (!param.isEmpty()) {
                                            sendMessageToBike(param.peek());
                                        } else {
                                            enginesAsyncEmitter.onNext(true);
                                            enginesAsyncEmitter.onCompleted();
                                            subscription.unsubscribe();
                                        }
                                    } else {
                                        Timber.d("ConfigurationMapMessage DONE : ERROR");
                                        if (!param.isEmpty()) {
                                            // Same as sendMessageToBike apart from the log line:
                                            // after a failure the run still moves on to the next
                                            // request.
                                            rxBus.post(new SendEbikeMessage(param.peek()));
                                        } else {
                                            // False reflects only the last reply: it is emitted
                                            // when the final request in the queue was rejected.
                                            enginesAsyncEmitter.onNext(false);
                                            enginesAsyncEmitter.onCompleted();
                                            subscription.unsubscribe();
                                        }

                                    }
                                }
                            }
                        });
                // Unsubscribing from the returned Observable also ends the bus subscription.
                enginesAsyncEmitter.setSubscription(subscription);
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Each call returns a new interactor wired to the shared bus and executors.
     */
    public static SaveEngineDataInteract getInstance() {
        GenericRxBus rxBus = GenericRxBus.getInstance();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();

        return new SaveEngineDataInteract(rxBus, threadExecutor, postExecutionThread);
    }
}
