/*
 * Keeps a Bluetooth LE heart-rate sensor connected and feeds its readings into a shared
 * PulsometerModel, driven by events on a GenericRxBus. A ReqConnectHREvent with a MAC saves that
 * MAC, watches the device's connection state, opens a shared connection and subscribes to
 * notifications on one characteristic. A DisconnectHREvent turns auto-connect off and fires the
 * disconnect trigger. The first notification posts a success event, sets the model state to 3 and
 * turns auto-connect on. A later DISCONNECTED state sets it to 0 and, with auto-connect on, starts
 * a 30-second timer that reposts a connect request for the saved MAC while the state stays 0.
 */
package es.sytara.bisite.tallazo.ebm_commons.android_services;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.helpers.ValueInterpreter;
import com.polidea.rxandroidble.utils.ConnectionSharingAdapter;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.DisconnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.ReqConnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.ResConnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.RxBleClientFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.RxUtils;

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

public class HeartRateServiceRx extends Service {
    /**
     * Intent extra key read in onStartCommand; when the extra is absent the reconnection timer
     * starts by default.
     */
    public static String RECONNECTION_ENABLED = "RECONNECTION_ENABLED";
    private final IBinder mBinder = new LocalBinder();
    private PulsometerModel pulsometerModel;
    private GenericRxBus genericRxBus;
    /**
     * Shared connection replaced by connectToDevice; connect() subscribes to it to hold the link
     * open and receiveMessages() flatMaps it, so connect() must run first for this to hold the
     * current device's connection.
     */
    Observable<RxBleConnection> connectionObservable;
    Subscription subscriptionDeviceConnection;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RxBleClient rxBleClient;
    Subscription reconnectionSubscription;
    boolean reconnectionEnabled=true;
    Subscription subscriptionMessages;
    Subscription subscriptionStateChanges;
    RxBleDevice device;
    /**
     * Set true by the first notification and false by a DisconnectHREvent; a DISCONNECTED state
     * starts the reconnection timer only while this is true.
     */
    boolean autoConnect=false;
    /**
     * Each emission ends, through takeUntil, the connection observables built by
     * prepareConnectionObservable; only onNext is ever called on it, so the same subject serves
     * every new connection.
     */
    private PublishSubject<Void> disconnectTriggerSubject = PublishSubject.create();
    private BluetoothGattCharacteristic bluetoothGattCharacteristic;
    private PreferencesManager preferencesManager;


    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("HR Service:CREATE SERVICE");
        // Dependencies must exist before registerForEvents, because the bus subscription uses
        // genericRxBus immediately.
        injectDependencies();
        registerForEvents();
    }

    private void registerForEvents() {
        // onBackpressureLatest keeps only the newest bus event when the io thread falls behind, so
        // a burst of requests collapses to the last one.
        subscriptions.add(genericRxBus.asObservable().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof ReqConnectHREvent|| o instanceof DisconnectHREvent;
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        try {
                        if(event instanceof ReqConnectHREvent) {
                            ReqConnectHREvent ev = (ReqConnectHREvent) event;
                            if (ev.getBluetoothDeviceMac()!=null && ev.getBluetoothDeviceMac() != null && !ev.getBluetoothDeviceMac().isEmpty()) {
                                // Order matters: state watching is set up before connecting so the
                                // disconnect that follows a failed link is seen, and connect()
                                // sets connectionObservable, which receiveMessages() reads.
                                device = rxBleClient.getBleDevice(ev.getBluetoothDeviceMac());
                                preferencesManager.setHRMac(ev.getBluetoothDeviceMac());
                                registerForConnectionChanges();
                                connect();
                                receiveMessages();
                            } else {
                                Timber.e("HR: DEVICE MAC OF DEVICE NULL");
                                // Without a MAC the periodic reconnect requests are stopped.
                                cancelReconnectionTask();
                            }
                        }else if(event instanceof DisconnectHREvent){
                            // Auto-connect is cleared first so the DISCONNECTED state that follows
                            // does not restart the reconnection timer.
                            setAutoConnect(false);
                            disconnect();
                        }
                        } catch (Exception e) {
                            Timber.e(e, "HR: Error handling bus event");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Emits the trigger so the shared connection ends for all its subscribers, then releases the
     * subscription made by connect().
     */
    public void disconnect(){
        disconnectTriggerSubject.onNext(null);
        RxUtils.unsubscribe(subscriptionDeviceConnection);
    }

    private void registerForConnectionChanges() {
        RxUtils.unsubscribe(subscriptionStateChanges);
        // skip(1) discards the first emitted state so that only later changes act; a DISCONNECTED
        // sets the model state to 0, which the reconnection timer checks.
        subscriptionStateChanges=device.observeConnectionStateChanges()
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .skip(1)
                .subscribe(new Action1<RxBleConnection.RxBleConnectionState>() {
                    @Override
                    public void call(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
                        Timber.d("HR:"+rxBleConnectionState.toString());
                        if (rxBleConnectionState.equals(RxBleConnection.RxBleConnectionState.DISCONNECTED)) {
                            pulsometerModel.setState(0);
                            if(isAutoConnect()){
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

    private void connect()
    {
        RxUtils.unsubscribe(subscriptionDeviceConnection);
        // The success callback is empty because this subscription only keeps the shared connection
        // alive; on error it calls disconnect(), which fires the trigger for the shared
        // connection.
        subscriptionDeviceConnection = connectToDevice()
                .subscribe(new Action1<RxBleConnection>() {
                    @Override
                    public void call(RxBleConnection rxBleConnection) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        throwable.printStackTrace();
                        Timber.d("Error en la subscripción de la conexión");
                        disconnect();
                    }
                });
    }

    private void receiveMessages() {
        RxUtils.unsubscribe(subscriptionMessages);
        // The action given here posts success, sets state 3, enables auto-connect and cancels the
        // reconnection timer; since setAutoConnect(true) runs just before the check, the cancel
        // always happens.
        subscriptionMessages=RxUtils.withDoOnFirst(
                        connectionObservable
                        .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                            @Override
                            public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                                return readMessages(rxBleConnection);
                            }
                        }),new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        Timber.d("HR:CONNECTED AND TRANSMITING");
                        genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.SUCESS));
                        pulsometerModel.setState(3);
                        setAutoConnect(true);
                        if(isAutoConnect()){
                            cancelReconnectionTask();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Func1<byte[], Integer>() {
                    @Override
                    public Integer call(byte[] bytes) {
                        // Find HR format (UINT8 or UINT16)
                        int format;
                        // Bit 0 of the first byte picks the width; when set, a two-byte
                        // little-endian value is read from offset 1, e.g. {0x01, 0x2C, 0x01} gives
                        // 0x012C = 300.
                        if ((bytes[0] & 0x01) != 0) {
                            format = BluetoothGattCharacteristic.FORMAT_UINT16;
                            Timber.d("Heart rate format UINT16.");
                        } else {
                            format = BluetoothGattCharacteristic.FORMAT_UINT8;
                            Timber.d("Heart rate format UINT8.");
                        }
                        // Offset 1 skips the first payload byte, and bit 0 of that byte picks a 1- or
                        // 2-byte value. Example with UINT8: bytes {0x00, 0x48} give 72.
                        return ValueInterpreter.getIntValue(bytes, format, 1);
                    }
                })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // Zero readings are dropped, so the model never receives a heart rate of
                        // 0.
                        return integer!=0;
                    }
                })
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer incomingMessage) {
                                   pulsometerModel.setCurrentHeartRate(incomingMessage);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // Any error ends this subscription; notifications resume only when
                                // a new ReqConnectHREvent calls receiveMessages() again.
                                genericRxBus.post(new ResConnectHREvent(ResConnectHREvent.ConnectBluettothState.ERROR));
                            }
                        });
    }


    /**
     * Replaces connectionObservable before returning it, so receiveMessages(), which reads that
     * field, has to run after this call.
     */
    private Observable<RxBleConnection> connectToDevice() {
        connectionObservable = prepareConnectionObservable();
        return connectionObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Property bits of the characteristic last found by readMessages; holds -1 until one is found.
     */
    int flag=-1;
    /**
     * Looks the characteristic up first, recording its property bits in flag, then enables
     * notifications on the same UUID; setupNotification emits an Observable of values, which the
     * inner flatMap flattens into one stream of byte arrays.
     */
    public Observable<byte[]> readMessages(RxBleConnection connection){
        return connection.getCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"))
                .doOnNext(new Action1<BluetoothGattCharacteristic>() {
                    @Override
                    public void call(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
                        flag=bluetoothGattCharacteristic.getProperties();
                    }
                })
                .flatMap(new Func1<BluetoothGattCharacteristic, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(BluetoothGattCharacteristic bluetoothGattCharacteristic) {
                        return connection.setupNotification(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"))
                                .flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                                    @Override
                                    public Observable<byte[]> call(Observable<byte[]> observable) {
                                        return  observable;
                                    }
                                });
                    }
                });
    }

    @Override
    public void onDestroy() {
        Timber.d("EBM Service:DESTROY SERVICE");
        // Fires the disconnect trigger first so the shared connection ends, then releases the bus
        // subscription and each separate subscription, the reconnection timer included.
        disconnectTriggerSubject.onNext(null);
        RxUtils.clearCompositeSubscription(subscriptions);
        RxUtils.unsubscribe(subscriptionStateChanges);
        RxUtils.unsubscribe(subscriptionDeviceConnection);
        RxUtils.unsubscribe(reconnectionSubscription);
        RxUtils.unsubscribe(subscriptionMessages);

        Timber.d("HearRate:DESTROY SERVICE");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            // A false extra only skips the timer here; a DISCONNECTED state with auto-connect on
            // can still start it later.
            reconnectionEnabled = intent.getBooleanExtra(RECONNECTION_ENABLED,true);
            if(reconnectionEnabled) {
                initReconnectionTask();
            }
        // START_NOT_STICKY tells the system not to recreate the service after it is killed.
        return START_NOT_STICKY;
    }

    protected void injectDependencies() {
        pulsometerModel = PulsometerModel.getInstance(getApplicationContext());
        genericRxBus = GenericRxBus.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        rxBleClient = RxBleClientFactory.getInstance(getApplicationContext());
    }

    private Observable<RxBleConnection> prepareConnectionObservable() {
        // establishConnection(false) connects directly instead of waiting in the background;
        // ConnectionSharingAdapter lets connect() and receiveMessages() share one link instead of
        // opening two.
        return device
                .establishConnection(false)
                .takeUntil(disconnectTriggerSubject)
                .compose(new ConnectionSharingAdapter());

    }

    private void initReconnectionTask(){
        cancelReconnectionTask();
        // startWith(1) makes the first check immediate, then one follows every 30 seconds; each
        // check posts a connect request for the saved MAC only while the model state is 0, and the
        // bus handler above then reconnects. It runs until cancelled.
        reconnectionSubscription = Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .startWith((long)1)
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   if(pulsometerModel.getState().equals(0)){
                                       genericRxBus.post(new ReqConnectHREvent(preferencesManager.getHRMac()));
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();

                            }
                        });
    }

    public void cancelReconnectionTask(){
        RxUtils.unsubscribe(reconnectionSubscription);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops the service and clears the bound flag on the application, which must
        // implement ServiceStatusManager or the cast throws.
        stopSelf();
        ((ServiceStatusManager) getApplication()).setHeartRateBound(false);
        return super.onUnbind(intent);
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * Returns the running instance so in-process clients can call disconnect,
     * cancelReconnectionTask or the auto-connect accessors directly.
     */
    public class LocalBinder extends Binder {
        public HeartRateServiceRx getService() {
            return HeartRateServiceRx.this;
        }
    }
}
