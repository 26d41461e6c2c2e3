/*
 * Runs a foreground, bound Android service that owns the BLE link to an e-bike through
 * RxAndroidBle and bridges it to the application event bus. A connect request stores the MAC,
 * watches the device's connection state and opens a shared connection. A disconnect request ends
 * that connection, and a send request writes an encoded message to one characteristic.
 * Notifications from two other characteristics are merged, parsed by TallazoProtocol and
 * dispatched to a visitor. The first packet marks the link as transmitting and turns auto-connect
 * on. While auto-connect is on, a DISCONNECTED state starts a timer that reposts connect requests
 * on the bus every 30 seconds.
 */
package es.sytara.bisite.tallazo.ebm_commons.android_services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.receiver.BluetoothStateReceiver;
import es.sytara.bisite.tallazo.ebm_commons.receiver.PairingBluetoothReceiver;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ISystemNotificationHelper;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.SystemNotificationBundle;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.RxBleClientFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.RxUtils;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.DisconnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ReqConnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ResConnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TallaZoServiceRx extends Service {

    public static String RECONNECTION_ENABLED = "RECONNECTION_ENABLED";

    /**
     * This is the notification id passed to startForeground, which Android requires to be nonzero.
     */
    private static final Integer TALLAZO_SERVICE_ID = 1;
    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();
    /**
     * Replaced on every valid connect request and null until the first one, which is why
     * isConnected checks for null.
     */
    RxBleDevice device;
    boolean reconnectionEnabled = true;
    /**
     * Starts false and becomes true only when a packet arrives on a connection. DISCONNECTED
     * triggers reconnection only while it is true, and each bus connect or disconnect request
     * resets it to false first.
     */
    boolean autoConnect = false;
    /**
     * The shared connection for the current device. receiveMessages and sendMessage both flatMap
     * over it, so reads and writes reuse one BLE connection through ConnectionSharingAdapter.
     */
    Observable<RxBleConnection> connectionObservable;
    Subscription subscriptionStateChanges;
    Subscription subscriptionDeviceConnection;
    Subscription subscriptionMessages;
    Subscription reconnectionSubscription;
    private BikeModel bikeModel;
    private PreferencesManager preferencesManager;
    private GenericRxBus genericRxBus;
    private RxBleClient rxBleClient;
    private ISystemNotificationHelper notificationHelper;
    private IIncomingMessageVisitor incomingMessageVisitor;
    protected BluetoothStateReceiver bluetoothStateReceiver;
    protected PairingBluetoothReceiver pairingBtReceiver;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * An emission here ends every connection stream built by prepareConnectionObservable through
     * takeUntil. The subject is never completed, so it serves every later connection as well.
     */
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    /**
     * Holds the write subscriptions, which disconnect clears so that writes started on an old
     * connection stop with it.
     */
    CompositeSubscription sendMessages = new CompositeSubscription();

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("EBM Service:CREATE SERVICE");
        // Dependencies must exist before registerForEvents, which subscribes to the bus at once.
        injectDependencies();
        //registrar los eventos bluetooth de estado y de pairing
        bluetoothStateReceiver = BluetoothStateReceiver.registerIfNecessary(this);
        pairingBtReceiver = PairingBluetoothReceiver.registerIfNecessary(this);
        //Registrar para escuchar los eventos de conexion
        registerForEvents();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // La notificación del servicio de la bici (un toque abre los ajustes) lo mantiene en primer plano.
        startForeground(TALLAZO_SERVICE_ID, notificationHelper.createBikeServiceNotification());
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed. It runs again only through a new start or bind.
        return Service.START_NOT_STICKY;
    }

    private void registerForEvents() {
        /**
         * Escuchar Eventos de Conexion/Desconexion de bicicleta
         * (subscribed at once, so the service listens once onCreate returns; handled on io)
         */
        subscriptions.add(genericRxBus.asObservable()
                .onBackpressureLatest()
                .observeOn(Schedulers.io())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return (o instanceof ReqConnectBikeEvent
                                || o instanceof DisconnectBikeEvent
                                || o instanceof SendEbikeMessage);
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // The try keeps the subscription alive. An exception escaping a handler
                        // would reach onError and end it, and every later bus event would then be
                        // ignored.
                        try {
                        if (event instanceof ReqConnectBikeEvent) {
                            Timber.d("BT: ReqConnectBkeEvent received");
                            ReqConnectBikeEvent ev = (ReqConnectBikeEvent) event;
                            // A null or empty MAC connects nothing and only stops the reconnection
                            // timer.
                            if (ev.getBluetoothDeviceMac() != null && !ev.getBluetoothDeviceMac().isEmpty()) {
                                //Desactivar el autoconnect
                                setAutoConnect(false);
                                //Disconnect from current device if necesary
                                disconnect();
                                device = rxBleClient.getBleDevice(ev.getBluetoothDeviceMac());
                                preferencesManager.setBikeMac(ev.getBluetoothDeviceMac());
                                registerForConnectionChanges();
                                connect();
                            } else {
                                Timber.e("BT: DEVICE MAC OF DEVICE NULL");
                                cancelReconnectionTask();
                            }
                        } else if (event instanceof DisconnectBikeEvent) {
                            // Turning auto-connect off before disconnecting keeps the resulting
                            // DISCONNECTED state from starting the reconnection timer.
                            setAutoConnect(false);
                            disconnect();
                        } else if (event instanceof SendEbikeMessage) {
                            Timber.d("BT: Send Ebike Message received");
                            SendEbikeMessage ev = (SendEbikeMessage) event;
                            sendMessageToCurrentDevice(ev);
                        }
                        } catch (Exception e) {
                            Timber.e(e, "BT: Error handling bus event");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    private void registerForConnectionChanges() {
        // Dropping the previous watcher means only the current device's states drive the model and
        // the reconnection timer.
        RxUtils.unsubscribe(subscriptionStateChanges);
        subscriptionStateChanges = device
                .observeConnectionStateChanges()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RxBleConnection.RxBleConnectionState>() {
                    @Override
                    public void call(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
                        Timber.d("BT: EBM -> %s", rxBleConnectionState.toString());
                        if (rxBleConnectionState.equals(RxBleConnection.RxBleConnectionState.DISCONNECTED)) {
                            // On DISCONNECTED the model is set to state 0. Other states are only
                            // logged, and the transmitting state is set from receiveMessages
                            // instead.
                            bikeModel.setState(0);
                            //Si se produce una desconexion automaticamente inicar tarea de Reconexion
                            if (isAutoConnect()) {
                                initReconnectionTask();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void sendMessageToCurrentDevice(SendEbikeMessage ev) {
        // When the device is not CONNECTED the message is dropped with no error event. take(1)
        // ends each write after its first result.
        if (isConnected()) {
            Timber.d("BT: Is Connected, send message");
            sendMessages.add(sendMessage(ev.getOutgoingMessage().encodeByteArray())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<byte[]>() {
                        @Override
                        public void call(byte[] bytes) {
                            // The bytes returned by the write are decoded as UTF-8 for logging
                            // only, and invalid sequences appear as replacement characters.
                            String messageString = new String(bytes, Charset.forName("UTF-8"));
                            Timber.d("Sent %s", messageString);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    private void connect() {
        // Callers run disconnect before this, which unsubscribes the previous connection
        // subscription held in this field.
        subscriptionDeviceConnection = connectToDevice()
                .subscribe(new Action1<RxBleConnection>() {
                    @Override
                    public void call(RxBleConnection rxBleConnection) {
                        // Runs each time a connection is established. It adds a second subscriber
                        // to the shared connectionObservable rather than opening another
                        // connection.
                        receiveMessages();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Timber.d("BT: Error en la subscripci\u00f3n de la conexi\u00f3n: %s ", throwable.toString());
                        // Posts ERROR when the connection stream fails. An explicit disconnect
                        // completes the stream through takeUntil instead, so it posts nothing.
                        genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.ERROR));
                    }
                });
    }

    private void receiveMessages() {
        // The action passed with the merged notification stream posts SUCESS, sets model state 3,
        // turns auto-connect on and cancels the reconnection timer. Receiving data, not merely
        // connecting, is what marks the link as usable.
        subscriptionMessages = RxUtils.withDoOnFirst(
                connectionObservable
                        .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                            @Override
                            public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                                return readMessages(rxBleConnection);
                            }
                        }),
                new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        Timber.d("BT: CONNECTED AND TRANSMITING");
                        genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.SUCESS));
                        Timber.d("BT: Set State to -> CONNECTED AND TRANSMITING");
                        bikeModel.setState(3);
                        setAutoConnect(true);
                        if (isAutoConnect()) {
                            cancelReconnectionTask();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Func1<byte[], IncomingMessage>() {
                    @Override
                    public IncomingMessage call(byte[] bytes) {
                        // A packet that fails to parse is logged and mapped to null, which the
                        // filter drops, so one bad packet does not end reception.
                        IncomingMessage message = null;
                        try {
                            Timber.d("BT: Parse Incomming Message");
                            message = TallazoProtocol.parseMessage(bytes);
                        } catch (TallazoProcolException e) {
                            Timber.e(e.getMessage());
                        }
                        return message;
                    }
                }).filter(new Func1<IncomingMessage, Boolean>() {
                    @Override
                    public Boolean call(IncomingMessage incomingMessage) {
                        return incomingMessage != null;
                    }
                }).subscribe(new Action1<IncomingMessage>() {
                    @Override
                    public void call(IncomingMessage incomingMessage) {
                        Timber.d("BT: Incomming Message Received");
                        // The visitor from IncomingMessageVisitorBundle decides what each parsed
                        // message does, and this service only dispatches it.
                        incomingMessage.accept(incomingMessageVisitor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // An error from setting up notifications or from the connection ends
                        // reception and is reported on the bus as ERROR.
                        genericRxBus.post(new ResConnectBikeEvent(ResConnectBikeEvent.ConnectBluettothState.ERROR));
                    }
                });
    }

    private boolean isConnected() {
        // Only CONNECTED counts here, so writes are skipped while a connection is being made or
        // torn down.
        return (device != null) && device.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }


    private Observable<RxBleConnection> connectToDevice() {
        // Builds a new shared observable on each connect for the current device. sendMessage reads
        // this field, so writes target the device connected last.
        connectionObservable = prepareConnectionObservable();
        return connectionObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void initReconnectionTask() {
        cancelReconnectionTask();
        // startWith(1L) makes an attempt at once, then interval emits 0, 1, 2 every 30 seconds.
        // For example, a drop at t=0 gives attempts at 0s, 30s and 60s. A tick posts
        // ReqConnectBikeEvent only while the model reports STATE_DISCONNECTED and a MAC is stored,
        // and the timer runs until the first packet cancels it.
        reconnectionSubscription = Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith(1L)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        String mac = preferencesManager.getBikeMac();
                        if (bikeModel.getState().equals(BikeModel.STATE_DISCONNECTED) && !mac.isEmpty()) {
                            Timber.d("BT: RECONNECTION TASK: RETRY -> %d:", aLong);
                            genericRxBus.post(new ReqConnectBikeEvent(mac));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onDestroy() {
        Timber.d("EBM Service:DESTROY SERVICE");

        //Unsuscribe of active connections
        disconnectTriggerSubject.onNext(null);
        //Unsuscribe of event subscription
        RxUtils.clearCompositeSubscription(subscriptions);
        RxUtils.unsubscribe(subscriptionStateChanges);
        RxUtils.unsubscribe(subscriptionDeviceConnection);
        RxUtils.unsubscribe(reconnectionSubscription);
        RxUtils.unsubscribe(subscriptionMessages);
        // Both receivers come from registerIfNecessary in onCreate and are checked for null before
        // unregistering.
        if (bluetoothStateReceiver != null) {
            bluetoothStateReceiver.unregister(this);
        }
        if (pairingBtReceiver != null) {
            pairingBtReceiver.unregister(this);
        }
        Timber.d("EBM Service:DESTROY SERVICE");
        super.onDestroy();
    }

    public void disconnect() {
        // Bound clients can call this directly. It leaves autoConnect unchanged, so if
        // auto-connect is on, the DISCONNECTED state that follows starts the reconnection timer.
        // The bus handlers switch auto-connect off before calling it.
        disconnectTriggerSubject.onNext(null);
        RxUtils.unsubscribe(subscriptionDeviceConnection);
        RxUtils.unsubscribe(subscriptionMessages);
        // subscriptionStateChanges stays active, so the old device's states keep reaching the
        // model until registerForConnectionChanges replaces the watcher.
        RxUtils.clearCompositeSubscription(sendMessages);
    }

    public Observable<byte[]> sendMessage(final byte[] message) {
        // Before the first connect this returns an error observable rather than null.
        if (connectionObservable != null) {
            return connectionObservable
                    .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                        @Override
                        public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                            // Writes go to one fixed characteristic, while readMessages listens on
                            // two others.
                            return rxBleConnection.writeCharacteristic(UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB"), message);
                        }
                    });
        } else {
            return Observable.error(new Exception("No connection"));
        }
    }

    public Observable<byte[]> readMessages(RxBleConnection rxBleConnection) {
        // Each setupNotification emits an Observable of packets, which the identity flatMap
        // flattens. mergeWith then interleaves both characteristics in arrival order, and an error
        // from either one ends the merged stream.
        return rxBleConnection.setupNotification(UUID.fromString("0000FFD1-0000-1000-8000-00805F9B34FB"))
                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> observable) {
                        return observable;
                    }
                })
                .mergeWith(
                        rxBleConnection.setupNotification(UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"))
                                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                                    @Override
                                    public Observable<byte[]> call(Observable<byte[]> observable) {
                                        return observable;
                                    }
                                }));
    }

    protected void injectDependencies() {
        bikeModel = BikeModel.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        genericRxBus = GenericRxBus.getInstance();
        rxBleClient = RxBleClientFactory.getInstance(getApplicationContext());
        notificationHelper = SystemNotificationBundle.getSystemNotificationHelper();
        incomingMessageVisitor = IncomingMessageVisitorBundle.getIncomingMessageVisitor();
    }

    public void cancelReconnectionTask() {
        RxUtils.unsubscribe(reconnectionSubscription);
    }

    private Observable<RxBleConnection> prepareConnectionObservable() {
        // The false passed here is the BLE library's own auto-connect setting. It is separate from
        // this service's autoConnect field, which only governs the reconnection timer.
        return device
                .establishConnection(false) // <-- autoConnect flag
                .takeUntil(disconnectTriggerSubject) //Ends the connection when a disconnect is triggered
                .compose(new ConnectionSharingAdapter()); //multiple subscribers
    }


    /**
     * Service binding
     */

    public class LocalBinder extends Binder {
        public TallaZoServiceRx getService() {
            // Return this instance so clients can call public methods
            return TallaZoServiceRx.this;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding removes the notification and stops the service, so the bike link lives only
        // while a client is bound. The cast requires the Application class to implement
        // ServiceStatusManager.
        stopForeground(true);
        stopSelf();
        ((ServiceStatusManager) getApplication()).setTallazoServiceBound(false);
        return super.onUnbind(intent);
    }


    /**
     * Read by the state watcher on each DISCONNECTED state, and set by the bus handlers and by the
     * first-packet action in receiveMessages.
     */
    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

}
