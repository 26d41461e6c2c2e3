/*
 * Bound Android service that owns the Bluetooth GATT client used to talk to the bike. onCreate
 * registers the Bluetooth receivers and subscribes to the shared GenericRxBus for connect,
 * disconnect and send-message events. It then creates the GATT client and streams that client's
 * incoming messages to the protocol visitor. Connection-status callbacks from the client update
 * BikeModel and post connect success back on the bus. onDestroy tears down the client,
 * subscriptions and receivers, and unbinding stops the service.
 */
package es.sytara.bisite.tallazo.ebm_commons.android_services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.receiver.BluetoothStateReceiver;
import es.sytara.bisite.tallazo.ebm_commons.receiver.PairingBluetoothReceiver;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattAction;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattClient;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattClientException;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattServerActions;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothStatus;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.ebm_protocol.event.DisconnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ReqConnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ResConnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.VinNumberRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.models.Data;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import java.util.Timer;
import java.util.concurrent.Callable;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Service that manage all the connection with ebike bike device
 */
public class TallaZoService extends Service implements BluetoothGattClient.OnConnectionStatusListener {

    /**
     * Handed out by onBind so that in-process clients can get this service instance through
     * LocalBinder.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Intent extra key read by onStartCommand to set reconnectionEnabled.
     */
    public static String RECONNECTION_ENABLED = "RECONNECTION_ENABLED";
    /**
     * Passed to connectTo on each connect. It defaults to true and is overwritten by every start
     * command.
     */
    boolean reconnectionEnabled = true;
    boolean connectToLastBike = true;
    Timer timer;

    private IIncomingMessageVisitor incomingMessageVisitor;
    /**
     * Null until onCreate assigns it and again after onDestroy. Handlers that may run during
     * teardown copy it to a local before use.
     */
    BluetoothGattClient client;
    private BikeModel bikeModel;
    protected BluetoothStateReceiver bluetoothStateReceiver;
    protected PairingBluetoothReceiver pairingBtReceiver;
    private GenericRxBus genericRxBus;
    private PreferencesManager preferencesManager;
    /**
     * Holds the bus subscription and the incoming-message subscription. Both are cleared together
     * in onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Unsubscribed on a DisconnectBikeEvent and in onDestroy.
     */
    Subscription subscriptionConnection;

    public class LocalBinder extends Binder {
        public TallaZoService getService() {
            return TallaZoService.this;
        }
    }


    public TallaZoService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Timber.d("EBM Service:CREATE SERVICE");
        // Must run before the bus subscription below, which uses genericRxBus at once. The message
        // handler needs incomingMessageVisitor.
        injectDependencies();
        bluetoothStateReceiver = BluetoothStateReceiver.registerIfNecessary(this);
        pairingBtReceiver = PairingBluetoothReceiver.registerIfNecessary(this);


        // The bus subscription is made before client is created. A connect request arriving in
        // that gap sees a null client and gets an ERROR reply. onBackpressureLatest keeps only the
        // newest pending event if the io handler falls behind.
        subscriptions.add(genericRxBus.asObservable()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object event) {
                      // Catching per event keeps one failing handler from ending the whole
                      // subscription. Without this catch, an exception thrown in onNext would
                      // route to the error action and unsubscribe the bus listener.
                      try {
                        if (event instanceof ReqConnectBikeEvent) {
                            final ReqConnectBikeEvent ev = (ReqConnectBikeEvent) event;
                            // A connect that fails, or whose connect Observable errors, replies
                            // ERROR. A true result posts nothing here. Success is reported later
                            // by onConnectionChange once the link reaches
                            // CONNECTED_AND_TRANSMITTING.
                            if (client != null) {
                                connect(ev.getBluetoothDeviceMac())
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(final Boolean aBoolean) {
                                                if (!aBoolean) {
                                                    genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.ERROR));
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(final Throwable throwable) {
                                                genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.ERROR));
                                            }
                                        });
                            } else {
                                // No client exists yet or any more, so the request is answered
                                // with ERROR at once.
                                genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.ERROR));
                            }

                        } else if (event instanceof DisconnectBikeEvent) {
                            final DisconnectBikeEvent ev = (DisconnectBikeEvent) event;

                            if (client != null) {
                                // The outcome of the disconnect, including any error, is
                                // deliberately discarded.
                                disconnect()
                                        .subscribeOn(AndroidSchedulers.mainThread())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(final Boolean aBoolean) {

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(final Throwable throwable) {

                                            }
                                        });
                            }

                            // A pending connection subscription is cancelled even when no client
                            // exists.
                            if (subscriptionConnection != null && !subscriptionConnection.isUnsubscribed()) {
                                subscriptionConnection.unsubscribe();
                            }

                        } else if (event instanceof SendEbikeMessage) {
                            final SendEbikeMessage ev = (SendEbikeMessage) event;
                            // Local copy so that a concurrent onDestroy nulling the field cannot
                            // cause a NullPointerException between the check and the push.
                            final BluetoothGattClient gattClient = client;
                            if (gattClient != null) {
                                // Queues a characteristic write on the client rather than writing
                                // directly. The message's encoded bytes go to the FFE2
                                // characteristic of the FFE0 service.
                                final BluetoothGattAction<Data> action = new BluetoothGattAction<>();
                                action.setType(BluetoothGattServerActions.WRITE_CHARACTERISTIC);
                                action.setService("0000FFE0-0000-1000-8000-00805F9B34FB");
                                action.setCharacteristic("0000FFE2-0000-1000-8000-00805F9B34FB");
                                //The data is send encoded
                                action.setData(new Data(ev.getOutgoingMessage().encodeByteArray()));
                                // The action's start time is set 100 ms ahead of the current
                                // clock.
                                action.setStartTime(System.currentTimeMillis() + 100);
                                gattClient.pushBleGattAction(action);


                                if (ev.getOutgoingMessage() instanceof VinNumberRequestMessage) {
                                    Timber.d("Vin number sent");
                                }
                            }

                        }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

        // The client is built for the same service UUID that writes target, and watches these two
        // characteristics.
        final String[] characteristics = {"0000FFD1-0000-1000-8000-00805F9B34FB", "0000FFE1-0000-1000-8000-00805F9B34FB"};
        final String service = "0000FFE0-0000-1000-8000-00805F9B34FB";
        client = new BluetoothGattClient(getBaseContext(), service, characteristics);
        // Registers this service so onConnectionChange receives the client's status changes.
        client.setOnConnectionStatusListener(this);

        // Must be subscribed after client is assigned, because subscribing installs the listener
        // on client. Each message is dispatched to the visitor on the computation scheduler.
        subscriptions.add(TallaZoService.this.messageObservable()
                .observeOn(Schedulers.computation())
                .subscribe(new Action1<IncomingMessage>() {
                    @Override
                    public void call(final IncomingMessage incomingMessage) {
                        incomingMessage.accept(incomingMessageVisitor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }


    /**
     * Wraps the client's single incoming-message listener as an Observable. Each subscription
     * replaces any listener set before. BUFFER keeps every message while the visitor lags.
     * Unsubscribing disconnects and deletes the current device through the cancellation.
     */
    private Observable<IncomingMessage> messageObservable() {
        return Observable.<IncomingMessage>create(new Action1<Emitter<IncomingMessage>>() {
            @Override
            public void call(final Emitter<IncomingMessage> incomingMessageEmitter) {
                final BluetoothGattClient.OnIncomingMessageListener<IncomingMessage> listener =
                        new BluetoothGattClient.OnIncomingMessageListener<IncomingMessage>() {
                    @Override
                    public void onIncomingMessage(final IncomingMessage message) {
                        incomingMessageEmitter.onNext(message);
                    }
                };
                client.setOnIncomingMessageListener(listener);
                incomingMessageEmitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        // In onDestroy, client is nulled before subscriptions are cleared. When
                        // the cancellation runs there, it therefore finds null and does nothing.
                        final BluetoothGattClient gattClient = client;
                        if (gattClient != null) {
                            gattClient.disconnectAndDeleteCurrentDevice();
                        }
                    }
                });
            }

        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public void onDestroy() {

        // Reconnection is cancelled first so the client does not reconnect after the disconnect
        // calls that follow. Nulling client then makes the bus handlers treat the client as gone.
        if (client != null) {
            client.cancelReconnectionTask();
            Timber.d("EBM Canceling reconnection task...");
            client.disconnect(false);
            client.disconnectAndDeleteCurrentDevice();
            Timber.d("Disconnect and delete current device...");
            client = null;
        }
        if (subscriptions != null) {
            subscriptions.clear();
            Timber.d("Clearing subscriptions...");
        }

        if (subscriptionConnection != null && !subscriptionConnection.isUnsubscribed()) {
            subscriptionConnection.unsubscribe();
            Timber.d("Clearing connection subcription...");
        }

        if (bluetoothStateReceiver != null) {
            bluetoothStateReceiver.unregister(this);
        }
        if (pairingBtReceiver != null) {
            pairingBtReceiver.unregister(this);
        }

        Timber.d("EBM Service:DESTROY SERVICE");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command resets the flag from the extra, defaulting to true. START_NOT_STICKY
        // stops the system from recreating the service after killing it.
        reconnectionEnabled = intent.getBooleanExtra(RECONNECTION_ENABLED, true);
        return START_NOT_STICKY;
    }




    /**
     * Lazy: nothing happens until subscribed. Emits true when disconnectAndDeleteCurrentDevice
     * returns, and false if it throws any exception.
     */
    public Observable<Boolean> disconnect() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                try {
                    client.disconnectAndDeleteCurrentDevice();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * Lazy: reconnectionEnabled is read when the Observable is subscribed, not when connect is
     * called. Emits true once connectTo returns and false on BluetoothGattClientException. Other
     * exceptions reach the subscriber's error action.
     */
    public Observable<Boolean> connect(final String macAddress) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                try {
                    client.connectTo(macAddress, reconnectionEnabled);
                    result = true;
                } catch (BluetoothGattClientException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * Protected so a subclass can supply other instances. Each value comes from a shared singleton
     * accessor.
     */
    protected void injectDependencies() {
        incomingMessageVisitor = IncomingMessageVisitorBundle.getIncomingMessageVisitor();
        bikeModel = BikeModel.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        genericRxBus = GenericRxBus.getInstance();
    }

    /**
     * Every status code is written to BikeModel. Only CONNECTED_AND_TRANSMITTING posts the SUCESS
     * reply that pairs with a ReqConnectBikeEvent.
     */
    @Override
    public void onConnectionChange(final BluetoothStatus status) {
        if (status.equals(BluetoothStatus.CONNECTED_AND_TRANSMITTING)) {
            genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.SUCESS));
        }
        bikeModel.setState(status.getCode());
    }


    /**
     * Cancels the timer if one is set. Purging afterwards drops the cancelled tasks from its
     * queue.
     */
    public void clearConnectionChecker() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }


    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        // The same binder instance is returned for every bind.
        return mBinder;
    }

    /**
     * Unbinding stops the service and marks it unbound in the Application. This requires the
     * Application to implement ServiceStatusManager, otherwise the cast throws ClassCastException.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        stopSelf();
        ((ServiceStatusManager) getApplication()).setTallazoServiceBound(false);
        return super.onUnbind(intent);
    }
}
