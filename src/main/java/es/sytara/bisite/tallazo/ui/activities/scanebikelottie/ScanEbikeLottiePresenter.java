/*
 * Drives a screen that finds a compatible e-bike over Bluetooth Low Energy, connects to it and
 * registers it. startScan builds one RxJava chain. A filtered scan yields the first matching
 * device, and connectToDevice asks the bike service over the shared bus to connect and waits for a
 * SERIAL event from the bike model. registerBike then sends the MAC, the bike model data and the
 * odometer to the controller, and success starts a legal-content check whose outcome goes to the
 * view. Errors in the chain, or an ERROR connection result heard on the bus, clear the scan
 * subscription and start scanning again.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebikelottie;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble.exceptions.BleScanException;
import com.polidea.rxandroidble.scan.ScanFilter;
import com.polidea.rxandroidble.scan.ScanResult;
import com.polidea.rxandroidble.scan.ScanSettings;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.RxUtils;
import es.sytara.bisite.tallazo.ebm_protocol.event.DisconnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ReqConnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ResConnectBikeEvent;
import es.sytara.bisite.tallazo.interactors.legalcontent.CheckLegalContentAcceptedInteract;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;
import es.sytara.bisite.tallazo.models.legalcontent.CheckLegalContentRequest;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ScanEbikeLottiePresenter
        extends MvpBasePresenter<IScanEbikeLottieView>
        implements MvpPresenter<IScanEbikeLottieView> {

    private static final long SCAN_PERIOD = 10000L;
    /**
     * Seconds connectToDevice waits for the SERIAL event before the chain fails with a timeout,
     * which the error handler in startScan turns into a new scan.
     */
    private static final int TIMEOUT_VIN_NUMBER = 20;
    private final PreferencesManager preferences;
    private final RxBleClient bleClient;
    private final GenericRxBus ebikeServiceBus;
    private final BikeModel bikeModel;
    private final OdometerModel odometerModel;
    private final BikeModelController bikeModelController;
    private final NetworkManager networkManager;
    private final CheckLegalContentAcceptedInteract checkLegalContentAcceptedInteract;
    /**
     * Non-null while a scan chain is live; isScanning reads it and clearSubscription sets it back
     * to null.
     */
    private Subscription scanSubscription;
    private Subscription busSubscription;
    private BluetoothDevice currentBluetoothDeviceConnecting;
    private List<BluetoothDevice> bluetoothDevices;
    /**
     * Entries for isAllowedMac, matched with contains anywhere in the address rather than only at
     * its start.
     */
    private List<String> allowedMACs =  Arrays.asList("00:1E:C0","D8:80:39");

    public ScanEbikeLottiePresenter(RxBleClient bleClient, GenericRxBus ebikeServiceBus,
                                    BikeModel bikeModel, BikeModelController bikeModelController,
                                    OdometerModel odometerModel,
                                    PreferencesManager preferences,
                                    NetworkManager networkManager,
                                    CheckLegalContentAcceptedInteract checkLegalContentAcceptedInteract){
        this.preferences = preferences;
        this.bleClient = bleClient;
        this.ebikeServiceBus = ebikeServiceBus;
        this.bikeModel = bikeModel;
        this.odometerModel = odometerModel;
        this.bikeModelController = bikeModelController;
        this.networkManager = networkManager;
        this.checkLegalContentAcceptedInteract = checkLegalContentAcceptedInteract;
    }

    /**
     * Drops any earlier connection, resets the view's bike service and begins scanning, then
     * listens on the service bus for connection results. getView is called here without
     * isViewAttached, so the view is expected to be attached.
     */
    public void initPresenter(){

        cancelConnection();
        getView().resetEBMService();
        startScan();

        // Only ResConnectBikeEvent passes the filter; a non-ERROR result leaves the running chain
        // alone, since success is seen through the bike model events in connectToDevice.
        busSubscription = ebikeServiceBus.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof ResConnectBikeEvent;
                    }
                }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                Timber.d("BT: Res Connection Bike Event Received");
                ResConnectBikeEvent resConnectBikeEvent = (ResConnectBikeEvent)o;
                if(resConnectBikeEvent.result.equals(ResConnectBikeEvent.ConnectBluettothState.ERROR)){
                    Timber.d("BT: Connection Error");
                    // Clearing first unsubscribes and nulls scanSubscription before startScan
                    // builds a fresh chain.
                    clearSubscription();
                    startScan();
                }
            }
        });
    }

    /**
     * Scans in low-latency mode for devices advertising the given service UUID and keeps only
     * those with a non-null, non-empty, allowed MAC. take(1) completes after the first match, and
     * that unsubscribe ends the scan.
     */
    private Observable<ScanResult> findCompatibleDevice() {
        Timber.d("BT: Find Compatible Device");
        return bleClient.scanBleDevices(new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .build(),
                new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")).build()
        ).filter(new Func1<ScanResult, Boolean>() {
            @Override
            public Boolean call(ScanResult scanResult) {
                Timber.d("BT: Scan result %s",scanResult.toString());
                return (scanResult.getBleDevice() != null &&
                        scanResult.getBleDevice().getMacAddress() != null &&
                        !scanResult.getBleDevice().getMacAddress().isEmpty() &&
                        isAllowedMac(scanResult.getBleDevice().getMacAddress()));
            }
        }).take(1);
    }

    /**
     * May be called while a chain is live: the old connection is dropped and the old scan
     * unsubscribed before a new one starts.
     */
    public void startScan(){
        // Cancel old connections and  prepare for new scan if was already scanning
        cancelConnection();

        if(isScanning())
            RxUtils.unsubscribe(scanSubscription);

        Timber.d("BT: START SCANNING");

        if(isViewAttached()){
            getView().showFindingDevice();
        }

        // Any client state other than READY builds no chain and only asks the user to turn
        // Bluetooth on.
        if (bleClient.getState().equals(RxBleClient.State.READY)) {
            Timber.d("BT: BLE Client is Ready");
            scanSubscription = findCompatibleDevice()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<ScanResult, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(final ScanResult scanResult) {
                    Timber.d("BT: Compatible Device Found");
                    if(isViewAttached()){
                        getView().showCompatibleBikeFound();
                    }
                    // connectToDevice emits true once; it is mapped back to this scan result so
                    // the next step can read the MAC again.
                    return connectToDevice(scanResult.getBleDevice().getMacAddress())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Boolean, ScanResult>() {
                    @Override
                    public ScanResult call(Boolean aBoolean) {
                            return scanResult;
                        }
                    }).flatMap(new Func1<ScanResult, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ScanResult scanResult) {
                        Timber.d("BT: Scan Result -> %s, %s ",scanResult.getBleDevice().getName(),
                                          scanResult.getBleDevice().getMacAddress());
                        // Registration runs on the io scheduler and its result is delivered on the
                        // main thread to the subscriber below.
                        return registerBike(scanResult.getBleDevice().getMacAddress())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                            }
                        });
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Timber.d("BT: Connection established");
                        // The Boolean from registerBike is not read; any emission starts the
                        // legal-content check for the bike model's brand prefix.
                        checkLegalContentAcceptedInteract.execute(new CheckLegalContentRequest(bikeModel.getPrefixBrand(), 1), new CheckLegalContentAcceptedSubscriber());
                    }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Timber.e("BT: Connection error process ");
                    Timber.e(throwable);
                    throwable.printStackTrace();
                    // Each error, including the 20-second timeout from connectToDevice, ends in
                    // clearSubscription and a fresh startScan. A BleAlreadyConnectedException also
                    // drops the current connection before the rescan.
                    if (throwable instanceof BleScanException) {
                        handleBleScanException((BleScanException) throwable);
                    }
                    if (isViewAttached())
                        getView().showErrorText();
                    if (throwable instanceof BleAlreadyConnectedException){
                        cancelConnection();
                    }
                    clearSubscription();
                    startScan();
                }
            });
        }else{
            // Ask the user to turn Bluetooth on
            if(isViewAttached()){
                getView().requestUserActivateBluetooth();
            }
        }
    }

    private boolean isScanning() {
        return scanSubscription != null;
    }

    /**
     * On subscription it shows the connecting text, resets the bike model and posts a connect
     * request for mac. CHANGE_STATE_TO_CONNECTED only updates the view, and SERIAL_NOT_FOUND
     * passes the first filter but is dropped by the second. The first SERIAL emits true and
     * completes. For example, CONNECTED then SERIAL shows the connected text twice and emits one
     * true, while no SERIAL within 20 seconds raises a timeout error.
     */
    private Observable<Boolean> connectToDevice(final String mac) {

        Timber.d("BT: CONNECT TO DEVICE -> %s",mac);

        return bikeModel.getBikeModelBus().asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if(isViewAttached()) getView().showConnectingText();
                        bikeModel.reset();
                        Timber.d("BT: INIT CONNECT TO DEVICE -> %s",mac);
                        ebikeServiceBus.post(new ReqConnectBikeEvent(mac));
                    }
                })
                .filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
                    @Override
                    public Boolean call(BikeModel.BikeModelEvents bikeModelEvents) {
                        Timber.d("BT: Event Received -> %s ", bikeModelEvents.name());
                        return (bikeModelEvents.equals(BikeModel.BikeModelEvents.SERIAL) ||
                                bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED) ||
                                bikeModelEvents.equals(BikeModel.BikeModelEvents.SERIAL_NOT_FOUND));
                    }
                })
                .doOnNext(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        if(bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED)) {
                            Timber.d("BT: CONNECTION DONE");
                            if(isViewAttached()) getView().showConnectionEstablishedText();
                        }
                    }
                })
                .filter(new Func1<BikeModel.BikeModelEvents, Boolean>() {
                    @Override
                    public Boolean call(BikeModel.BikeModelEvents bikeModelEvents) {
                        return bikeModelEvents.equals(BikeModel.BikeModelEvents.SERIAL);
                    }
                })
                .take(1)
                .timeout(TIMEOUT_VIN_NUMBER, TimeUnit.SECONDS,  AndroidSchedulers.mainThread())
                .flatMap(new Func1<BikeModel.BikeModelEvents, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(BikeModel.BikeModelEvents bikeModelEvents) {
                if(isViewAttached()) {
                    Timber.d("BT: CONNECTION DONE AND SERIAL OBTAINED");
                    getView().showConnectionEstablishedText();
                }
                return Observable.just(true);
            }
        });
    }

    /**
     * Uses 0 for the odometer when getBikeOdometry is null, and passes it with mac and
     * bikeModel.geteSNComplete() to the controller, whose observable is returned unsubscribed.
     */
    public Observable<Boolean> registerBike(final String mac) {
        int odometry = 0;
        if(odometerModel.getBikeOdometry()!=null){
            odometry = odometerModel.getBikeOdometry().intValue();
        }
        return bikeModelController.registerBike(mac,bikeModel.geteSNComplete(),odometry);
    }

    /**
     * Unsubscribes the scan chain and nulls the field, so isScanning reports false until startScan
     * subscribes again.
     */
    public void clearSubscription() {
        RxUtils.unsubscribe(scanSubscription);
        scanSubscription = null;
    }

    private void handleBleScanException(BleScanException bleScanException) {
        // Only reason 6 has an action; every other reason falls through, and the caller still
        // shows the error text and rescans.
        switch (bleScanException.getReason()) {
            case 6:
                // Turn Bluetooth off for scan failure reason 6
                BluetoothAdapter.getDefaultAdapter().disable();
                break;
            default:
                break;
        }
    }

    @Override
    public void attachView(IScanEbikeLottieView view) {
        super.attachView(view);

    }

    /**
     * With a retained instance both subscriptions keep running across the view recreation;
     * otherwise the scan chain and the bus listener are both unsubscribed.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            RxUtils.unsubscribe(scanSubscription);
            RxUtils.unsubscribe(busSubscription);
        }
    }

    /**
     * Clears the saved bike MAC and asks the bike service over the bus to disconnect; startScan
     * calls this first so each scan begins with no bike connected.
     */
    public void cancelConnection(){

        preferences.setBikeMac("");
        ebikeServiceBus.post(new DisconnectBikeEvent());
    }

    /**
     * Returns true if mac contains any allowed entry, e.g. "00:1E:C0:12:34:56" contains
     * "00:1E:C0". findCompatibleDevice filters out null and empty MACs before calling this.
     */
    private boolean isAllowedMac(String mac){
        for (String allowedMac : allowedMACs){
            if(mac.contains(allowedMac)){
                return true;
            }
        }
        return false;
    }


    /**
     * Receives the legal-content result and reads the brand prefix again from bikeModel when the
     * answer arrives. Each view call is guarded, since the answer may arrive after the view has
     * been detached.
     */
    class CheckLegalContentAcceptedSubscriber extends Subscriber<Boolean> {

        @Override
        public void onCompleted() {
            Timber.d("Check Legal Content Accepted");
        }

        @Override
        public void onError(Throwable e) {

            Timber.e(e);
            if(isViewAttached() && getView()!=null) getView().errorCheckingLicenseTerms();
        }

        @Override
        public void onNext(Boolean accepted) {
            if(isViewAttached() && getView()!=null)
            getView().onLegalContentStatus(bikeModel.getPrefixBrand(),accepted);
        }
    }


}
