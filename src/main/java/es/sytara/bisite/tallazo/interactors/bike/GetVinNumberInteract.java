/*
 * Asks the bike for its VIN and reports success once the bike model's event bus signals SERIAL.
 * The request message is posted on the shared Rx bus from doOnSubscribe, so it goes out only after
 * the listener is attached. The emitter owns the bus subscription, so unsubscribing downstream
 * stops listening. Timeouts and all errors become RequestVinNumberError, and the whole sequence is
 * retried, each retry posting a fresh request.
 */
package es.sytara.bisite.tallazo.interactors.bike;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.exceptions.RequestVinNumberError;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.VinNumberRequestMessage;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Get Vin Number of the Bike
 */
public final class GetVinNumberInteract extends BaseInteract<Boolean, VinNumberRequestMessage> {

    /**
     * Seconds each attempt waits for SERIAL; with retry(3) there are up to four attempts, about
     * twenty seconds before the caller sees the error.
     */
    private final Integer VIN_NUMBER_TIMEOUT = 5;

    private final GenericRxBus rxBus;

    private final BikeModel bikeModel;

    private GetVinNumberInteract(final ThreadExecutor threadExecutor,
                                 final PostExecutionThread postExecutionThread,
                                 final GenericRxBus rxBus,
                                 final BikeModel bikeModel) {
        super(threadExecutor, postExecutionThread);
        this.rxBus = rxBus;
        this.bikeModel = bikeModel;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(final VinNumberRequestMessage params) {
        // This action runs again for every subscription, so each retry attaches a new bus listener
        // and sends a new request.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> vinEmitter) {
                final Subscription busSubscription = bikeModel.getBikeModelBus().asObservable()
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                 // On subscription, send a VinNumberRequestMessage to the bike
                                 rxBus.post(new SendEbikeMessage(new VinNumberRequestMessage()));
                            }
                        })
                        .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                            @Override
                            public void call(BikeModel.BikeModelEvents bikeCanModelEvent) {
                                // Other bike model events are ignored; the stream keeps waiting
                                // until SERIAL arrives or the timeout fires.
                                if(bikeCanModelEvent.equals(BikeModel.BikeModelEvents.SERIAL)){
                                    vinEmitter.onNext(true);
                                    vinEmitter.onCompleted();
                                    // Runs after onCompleted, so the true value and the completion
                                    // are delivered first.
                                    GetVinNumberInteract.this.unsubscribe();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // The bus error is only printed; the caller gets
                                // RequestVinNumberError without the original cause.
                                vinEmitter.onError(new RequestVinNumberError());
                            }
                        });
                // Tying the bus subscription to the emitter means that a timeout, a retry or the
                // caller unsubscribing also detaches the bus listener, so retries do not pile up
                // listeners.
                vinEmitter.setSubscription(busSubscription);
            }
        }, Emitter.BackpressureMode.LATEST)
                .timeout(VIN_NUMBER_TIMEOUT, TimeUnit.SECONDS)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        // Every failure, including the TimeoutException raised by timeout, becomes
                        // RequestVinNumberError. retry(3) below restarts on any of them, and the
                        // fourth failure reaches the subscriber as that error.
                        return Observable.error(new RequestVinNumberError());
                    }
                })
                .retry(3);
    }

    /**
     * getInstance
     */
    public static GetVinNumberInteract getInstance() {
        // Each call builds a new use case over the bus and bike model returned by their
        // getInstance methods.
        GenericRxBus rxBus = GenericRxBus.getInstance();
        BikeModel bikeModel = BikeModel.getInstance();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();

        return new GetVinNumberInteract(
                threadExecutor,
                postExecutionThread,
                rxBus,
                bikeModel);
    }
}
