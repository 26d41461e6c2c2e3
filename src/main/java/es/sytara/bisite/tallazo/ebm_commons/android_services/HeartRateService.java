/*
 * Runs a bound Android service that passes heart rate readings from a Bluetooth GATT device into
 * PulsometerModel and answers connect and disconnect requests posted on the application event bus.
 * onCreate wires things in a fixed order: it injects the singletons, builds a BluetoothGattClient
 * for one service UUID and one characteristic, subscribes to the bus, and subscribes to the
 * reading stream. It then reconnects to a remembered device if preferences hold one. Status
 * changes come back through onConnectionChange, which posts a success event and copies the status
 * code into the model. Unbinding stops the service and clears the bound flag that the application
 * keeps.
 */
package es.sytara.bisite.tallazo.ebm_commons.android_services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.DisconnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.ReqConnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.ResConnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattClient;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattClientException;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothStatus;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class HeartRateService extends Service implements BluetoothGattClient.OnConnectionStatusListener {


    /**
     * One binder instance is returned to every client in onBind, and clients cast it to
     * LocalBinder to reach this service directly.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Assigned in onCreate before either subscription is made, so the bus handler and
     * messageObservable find it already set.
     */
    BluetoothGattClient client;
    private PulsometerModel pulsometerModel;
    private GenericRxBus genericRxBus;
    private PreferencesManager preferencesManager;
    /**
     * Holds both subscriptions made in onCreate so that onDestroy can drop them with a single
     * clear.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public HeartRateService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("HR Service:CREATE SERVICE");
        // This must run first, because every step below reads genericRxBus, pulsometerModel or
        // preferencesManager.
        injectDependencies();
        // Set the GATT Standard Service UUID.
        String[] characteristics = {"00002a37-0000-1000-8000-00805f9b34fb"};
        String service = "0000180d-0000-1000-8000-00805f9b34fb";
        client = new BluetoothGattClient(getBaseContext(), service, characteristics);
        // Registering this service as the status listener sends every status change from the
        // client to onConnectionChange.
        client.setOnConnectionStatusListener(this);

        // Bus events are handled on an io thread. onBackpressureLatest keeps only the newest
        // unhandled event, so a burst of requests can shrink to the last one.
        subscriptions.add(genericRxBus.asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onBackpressureLatest()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof ReqConnectHREvent) {
                            ReqConnectHREvent ev = (ReqConnectHREvent) event;
                            if (client != null) {
                                try {
                                    // A connect failure thrown here is answered on the bus with
                                    // ERROR. Success is answered later by onConnectionChange, so a
                                    // requester gets an answer either way.
                                    client.connectTo(ev.getBluetoothDeviceMac(), true);
                                } catch (BluetoothGattClientException e) {
                                    e.printStackTrace();
                                    genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.ERROR));
                                }
                            } else {
                                genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.ERROR));
                            }
                        } else if (event instanceof DisconnectHREvent) {
                            DisconnectHREvent event1 = (DisconnectHREvent) event;
                            if (client != null) {
                                client.disconnectAndDeleteCurrentDevice();
                            }
                        }
                    }
                }, onError));

        // Subscribing is what installs the client's incoming-message listener (see
        // messageObservable). Each Integer reading is then written to the model on the computation
        // scheduler.
        subscriptions.add(messageObservable()
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer incomingMessage) {
                        pulsometerModel.setCurrentHeartRate(incomingMessage);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

        //Conectarse al dispositivo seleccionado en el caso de existir.
        if (!preferencesManager.getPrefLastPulsometerConnected().isEmpty()) {
            if (client != null) {
                try {
                    client.connectTo(preferencesManager.getPrefLastPulsometerConnected(), true);
                } catch (BluetoothGattClientException e) {
                    e.printStackTrace();
                    genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.ERROR));
                }
            } else {
                genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.ERROR));
            }
        }
    }


    @Override
    public void onDestroy() {

        // The client is told to disconnect before the subscriptions are cleared. The clear then
        // fires the reading stream's cancellation, which calls disconnectAndDeleteCurrentDevice a
        // second time.
        if (client != null) {
            client.disconnect(false);
            client.disconnectAndDeleteCurrentDevice();
        }
        if (subscriptions != null) subscriptions.clear();

        Timber.d("HearRate:DESTROY SERVICE");
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    protected void injectDependencies() {
        pulsometerModel = PulsometerModel.getInstance(getApplicationContext());
        genericRxBus = GenericRxBus.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
    }

    /**
     * This error handler is shared with the bus subscription. It only prints the trace, and after
     * an error that subscription has ended, so later bus events go unhandled.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Wraps the client's single listener callback as an Observable. Each subscription replaces the
     * listener, and BUFFER queues every reading if the observer falls behind. Unsubscribing runs
     * the cancellation, so ending the stream also drops the current device.
     */
    private Observable<Integer> messageObservable() {
        return Observable.create(new Action1<Emitter<Integer>>() {
            @Override
            public void call(final Emitter<Integer> incomingMessageEmitter) {
                BluetoothGattClient.OnIncomingMessageListener<Integer> listener = new BluetoothGattClient.OnIncomingMessageListener<Integer>() {
                    @Override
                    public void onIncomingMessage(Integer message) {
                        incomingMessageEmitter.onNext(message);
                    }
                };
                client.setOnIncomingMessageListener(listener);
                incomingMessageEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        client.disconnectAndDeleteCurrentDevice();
                    }
                });
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public void onConnectionChange(BluetoothStatus status) {
        // Only CONNECTED_AND_TRANSMITTING produces a response event. Other statuses reach the
        // model alone, so a link that fails after connectTo returns posts no ERROR from here.
        if (status.equals(BluetoothStatus.CONNECTED_AND_TRANSMITTING)) {
            genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.SUCESS));
        }
        // The model receives the raw status code on every change, including the one that triggered
        // the success event.
        pulsometerModel.setState(status.getCode());
    }

    public class LocalBinder extends Binder {
        public HeartRateService getService() {
            return HeartRateService.this;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Stopping on unbind ties the service's life to its client. The cast requires the
        // Application class to implement ServiceStatusManager, otherwise it throws
        // ClassCastException.
        stopSelf();
        ((ServiceStatusManager) getApplication()).setHeartRateBound(false);
        return super.onUnbind(intent);
    }
}
