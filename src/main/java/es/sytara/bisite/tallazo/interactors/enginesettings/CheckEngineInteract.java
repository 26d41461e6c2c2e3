/*
 * Reads the bike's configuration maps and returns them as one EngineSettings. Each subscription
 * posts a Read request on the shared bus, collects every incoming ConfigurationMapsMessage, and on
 * a ConfigurationMapsDoneMessage either emits the settings and completes or fails. The timeout
 * applies to the bus stream as a whole, so any bus event resets it, and retry(1) allows one silent
 * period before the error is passed on. The engineSettings and subscription fields are replaced on
 * every subscription, so overlapping subscriptions on one instance would share them.
 */
package es.sytara.bisite.tallazo.interactors.enginesettings;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.ConfigurationMapsRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class CheckEngineInteract extends BaseInteract<EngineSettings, ConfigurationMapsMessage> {

    /**
     * Seconds allowed before the first bus event and between later ones; since the stream carries
     * every bus object, unrelated traffic also restarts the wait.
     */
    final int CHECK_ENGINE_TIMEOUT = 5; // 5 seconds

    private final GenericRxBus rxBus;
    /**
     * Kept in a field so the subscriber's own callbacks can unsubscribe themselves once a done
     * message or an error ends the exchange.
     */
    private Subscription subscription;
    /**
     * Accumulates the maps of the current run; it is read only when an OK done message arrives.
     */
    private EngineSettings engineSettings;

    /**
     * Private; instances come from getInstance, which supplies the shared bus and executors.
     */
    private CheckEngineInteract(GenericRxBus rxBus, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.rxBus = rxBus;
    }

    /**
     * True as soon as any point has a non-zero speed or power, so an engine map whose points are
     * all zero, or that has no points, is false. For example, points (0 km/h, 0 %) and (0 km/h, 40
     * %) give true. The loop keeps scanning after a match, which does not change the result.
     */
    private boolean isValidEngineMap(final ConfigurationMapsMessage configurationMapsMessage) {
        boolean valid = false;
        for (MapDataPoint mapDataPoint : configurationMapsMessage.getDataPoints()) {
            if (mapDataPoint.getSpeedValueInKmH() != 0 || mapDataPoint.getPowerValueInPercentage() != 0) {
                valid = true;
            }

        }

        return valid;
    }

    @Override
    protected Observable<EngineSettings> buildUseCaseObservable(final ConfigurationMapsMessage param) {
        // Emits at most one EngineSettings, so LATEST backpressure only matters if the subscriber
        // has not yet requested when that value arrives.
        return Observable.create(new Action1<Emitter<EngineSettings>>() {
            @Override
            public void call(final Emitter<EngineSettings> engineSettingsAsyncEmitter) {
                // A fresh list on each subscription keeps maps from an earlier run out of this
                // result. A retry does not pass through here, so doOnSubscribe clears the list.
                engineSettings = new EngineSettings(new ArrayList<ConfigurationMapsMessage>());
                // retry(1) sits below timeout and doOnSubscribe, so one timeout or bus error
                // resubscribes the whole chain and sends the request again; a second failure
                // reaches onError.
                subscription = rxBus.asObservable()
                        .timeout(CHECK_ENGINE_TIMEOUT, TimeUnit.SECONDS)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                Timber.d("AEA-28: Init Request Check engine maps");
                                engineSettings.getConfigurationMapsMessages().clear();
                                // A Read request with no payload; the handler below expects map
                                // messages and then a done message in reply.
                                ConfigurationMapsRequestMessage configurationMapsRequestMessage = new ConfigurationMapsRequestMessage(null, 0, 0, ConfigurationMapsRequestMessage.Operation.Read);
                                rxBus.post(new SendEbikeMessage(configurationMapsRequestMessage));
                            }
                        }).retry(1)
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e("AEA-28: Check Engine Interact error");

                                // Reached once the single retry is used up, for example after two
                                // 5-second silences in a row.
                                engineSettingsAsyncEmitter.onError(e);
                                subscription.unsubscribe();
                            }

                            @Override
                            public void onNext(Object o) {
                                // Bus objects of any other type are ignored here, although they
                                // have already reset the timeout.
                                if (o instanceof ConfigurationMapsMessage) {
                                    Timber.d("AEA-28: ConfigurationMapMessage Added");
                                    Timber.d("AEA-28: message -> %s", ((ConfigurationMapsMessage) o).getIncomingMessageAsText());
                                    // 255 marks an engine map; any other value is an assist level map
                                    if (((ConfigurationMapsMessage) o).getPercentagePowerIfNoAvailableMapDataPoints() == 255) {
                                        Timber.d("AEA-28: Engine Map");
                                        // Only engine maps are checked: an all-zero engine map is
                                        // dropped, while assist level maps are always kept.
                                        if (isValidEngineMap((ConfigurationMapsMessage) o)) {
                                            Timber.d("AEA-28: Add valid engine map");
                                            engineSettings.getConfigurationMapsMessages().add((ConfigurationMapsMessage) o);
                                        } else {
                                            Timber.d("AEA-28: Ignore invalid engine map");
                                        }

                                    } else {
                                        Timber.d("AEA-28: Assist Level Map");
                                        engineSettings.getConfigurationMapsMessages().add((ConfigurationMapsMessage) o);
                                    }
                                } else if (o instanceof ConfigurationMapsDoneMessage) {
                                    ConfigurationMapsDoneMessage result = ((ConfigurationMapsDoneMessage)o);
                                    if (result.getResult().equals(ConfigurationMapsDoneMessage.ConfigurationResult.OK)) {
                                        Timber.d("AEA-28: ConfigurationMapMessage DONE : OK");
                                        // Capabilities are derived from the maps collected so far,
                                        // so this must run before the settings are emitted.
                                        engineSettings.setEngineSettingsCapabilities();
                                        engineSettingsAsyncEmitter.onNext(engineSettings);
                                        engineSettingsAsyncEmitter.onCompleted();
                                        // Stops listening so that later bus traffic, such as a
                                        // reply to another request, is not added to a run that has
                                        // finished.
                                        subscription.unsubscribe();
                                    } else {// error
                                        Timber.d("AEA-28: ConfigurationMapMessage DONE : ERROR");
                                        // A non-OK result is not retried: it is raised here in the
                                        // subscriber, downstream of retry(1), not in the upstream
                                        // chain.
                                        engineSettingsAsyncEmitter.onError(new Exception("Error"));

                                        subscription.unsubscribe();
                                    }
                                }
                            }
                        });
                // Ties the bus subscription to the emitter, so unsubscribing from the returned
                // Observable also stops listening to the bus.
                engineSettingsAsyncEmitter.setSubscription(subscription);
            }
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Each call builds a new interactor with its own fields, wired to the shared bus and executor
     * instances.
     */
    public static CheckEngineInteract getInstance() {
        GenericRxBus rxBus = GenericRxBus.getInstance();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();

        return new CheckEngineInteract(rxBus, threadExecutor, postExecutionThread);
    }
}
