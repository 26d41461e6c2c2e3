/*
 * Runs the bike scan and the connect-and-register flow behind the scan screen. initScan lists
 * bonded devices whose MAC matches an allowed prefix, then starts one BLE scan that appends or
 * renames devices, and a Timer ends it after SCAN_PERIOD and shows content. connectToDevice
 * listens on the bike model bus, posts a connect request as it subscribes, and reacts to serial,
 * timeout and state events by registering the bike or showing a result dialog. The subscriptions,
 * the device list and the timer are shared fields that detachView clears unless the instance is
 * retained.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothBLEScanner;
import es.sytara.bisite.tallazo.ebm_protocol.event.DisconnectBikeEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.ReqConnectBikeEvent;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ScanEbikePresenter extends MvpBasePresenter<IScanEbikeView> implements MvpPresenter<IScanEbikeView> {
    /**
     * Seconds the bike model bus may stay silent between events before the timeout at 610 switches
     * to a single SERIAL_NOT_FOUND event.
     */
    private static final int TIMEOUT_VIN_NUMBER = 15;
    /**
     * Milliseconds for Timer.schedule, so each scan runs for 10 seconds before it is stopped.
     */
    private static final long SCAN_PERIOD = 10000;
    private List<BluetoothDevice> bluetoothDevices;
    private BluetoothDevice currentBluetoothDeviceConnecting;
    private BluetoothBLEScanner bluetoothBLEScanner;
    private Subscription subscriptionBluetooth;
    private Subscription subscriptionService;
    private Subscription subscriptionBikeModel;
    private Subscription subscriptionInsertBike;
    private Subscription subscriptionUpdateBike;
    private GenericRxBus ebikeServiceBus;
    private BikeModel bikeModel;
    private OdometerModel odometerModel;
    private BikeModelController bikeModelController;
    private Timer timer;

    /**
     * Prefixes matched by isAllowedMac with String.contains; for example "00:1E:C0:12:34:56"
     * contains "00:1E:C0" and is kept.
     */
    private List<String> allowedMACs = Arrays.asList(
            "00:1E:C0",
            "D8:80:39");


    public ScanEbikePresenter(BluetoothBLEScanner bluetoothBLEScanner, GenericRxBus ebikeServiceBus,
                              BikeModel bikeModel, BikeModelController bikeModelController, OdometerModel odometerModel) {
        this.bluetoothBLEScanner = bluetoothBLEScanner;
        this.ebikeServiceBus = ebikeServiceBus;
        this.bikeModel = bikeModel;
        this.odometerModel = odometerModel;
        this.bikeModelController = bikeModelController;

    }

    public void initPresenter() {
        initScan(false);
    }

    /**
     * Does nothing if no view is attached; with Bluetooth off it only asks the view to request
     * enabling, and the fragment's activity result later calls initScan again.
     */
    public void initScan(boolean pullToRefresh) {
        if (isViewAttached()) {
            if (bluetoothBLEScanner.isBluetoothEnable()) {
                getView().showLoading(pullToRefresh);
                // A new list per call, so devices from an earlier scan are dropped before the
                // bonded ones are added again.
                bluetoothDevices = new ArrayList<>();

                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
                List<BluetoothDevice> fakePairedDevices = new ArrayList<>();
                // Bonded devices with an allowed prefix are listed at once, before any scan result
                // arrives.
                if(pairedDevices != null && pairedDevices.size()>0)
                {
                    for(BluetoothDevice bt : pairedDevices)
                        if (isAllowedMac(bt.getAddress())) {
                            bluetoothDevices.add(bt);
                        }
                }
                getView().setData(bluetoothDevices);
                // A new scan starts only when none is running; a refresh during an active scan
                // just re-lists bonded devices and keeps the earlier scan and its pending timer.
                if (subscriptionBluetooth == null || subscriptionBluetooth.isUnsubscribed()) {
                    // Subscribing, unsubscribing and delivery are all on the main thread, so the
                    // callback below may touch the view and the list directly.
                    subscriptionBluetooth = bluetoothBLEScanner.initScan("0000FFE0-0000-1000-8000-00805F9B34FB")
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BluetoothDevice>() {
                                @Override
                                public void call(BluetoothDevice device) {
                                    // on next here is your successfully found bluetooth device
                                    if (isViewAttached()) {
                                        Timber.d("Device: %s MAC: %s", device.getName(), device.getAddress());
                                        if (isAllowedMac(device.getAddress())) {
                                            // Unknown devices are appended and the loading state
                                            // is replaced by content as soon as the first match
                                            // appears.
                                            if (!bluetoothDevices.contains(device)) {
                                                getView().addDevice(device);
                                                getView().showContent();
                                            } else {
                                                // A device already listed is refreshed only when it
                                                // now reports a non-null name different from the
                                                // stored one, as when a name arrives after the
                                                // address.
                                                if (device.getName() != null && !bluetoothDevices.get(bluetoothDevices.indexOf(device)).getName().equals(device.getName())) {
                                                    getView().updateDevice(device);
                                                }

                                            }
                                        }
                                    }
                                }
                            }, onError);
                    // Cancels any earlier stop task so that only one timer is pending at a time.
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's own thread; the scan is stopped there
                                    // and showContent is posted to the main thread because view
                                    // calls belong on the UI thread.
                                    unsubscribeScan();
                                    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                        @Override
                                        public void call() {
                                            if (isViewAttached())
                                                getView().showContent();
                                        }
                                    });
                                }
                            }, SCAN_PERIOD);


                }
            } else {

                if (isViewAttached()) {
                    getView().requestUserActivateBluetooth();
                }
            }
        }
    }

    /**
     * Shared by the scan and registerBike subscriptions; errors are only printed, so no view
     * method is called and a loading state stays as it was.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    @Override
    public void attachView(IScanEbikeView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // On a retained detach, as in a configuration change, the scan, the timer and any connect
        // flow keep running for the next view; otherwise every subscription and the timer are
        // stopped.
        if (!retainInstance) {
            unsubscribe();
            if (timer != null) {
                timer.purge();
                timer.cancel();
            }
        }
    }

    /**
     * Each field is set to null after unsubscribing, so the null check in initScan starts a fresh
     * scan next time.
     */
    protected void unsubscribe() {
        if (subscriptionBluetooth != null && !subscriptionBluetooth.isUnsubscribed()) {
            subscriptionBluetooth.unsubscribe();
        }
        subscriptionBluetooth = null;

        if (subscriptionService != null && !subscriptionService.isUnsubscribed()) {
            subscriptionService.unsubscribe();
        }
        subscriptionService = null;
        if (subscriptionBikeModel != null && !subscriptionBikeModel.isUnsubscribed()) {
            subscriptionBikeModel.unsubscribe();
        }
        subscriptionBikeModel = null;
        if (subscriptionInsertBike != null && !subscriptionInsertBike.isUnsubscribed()) {
            subscriptionInsertBike.unsubscribe();
        }
        subscriptionInsertBike = null;
        if (subscriptionUpdateBike != null && !subscriptionUpdateBike.isUnsubscribed()) {
            subscriptionUpdateBike.unsubscribe();
        }
        subscriptionUpdateBike = null;

    }

    /**
     * Stops only the scan; a connect flow in progress is left running.
     */
    protected void unsubscribeScan() {
        if (subscriptionBluetooth != null && !subscriptionBluetooth.isUnsubscribed()) {
            subscriptionBluetooth.unsubscribe();
        }
        subscriptionBluetooth = null;
    }

    /**
     * The device is stored, the model is reset and the bus subscription is made before the loading
     * dialog shows.
     */
    public void connectToDevice(final BluetoothDevice bluetoothDevice) {
        currentBluetoothDeviceConnecting = bluetoothDevice;

        bikeModel.reset();
        subscriptionService = bikeModel.getBikeModelBus().asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // In case we are subscribing faster than observable can emmit
                .onBackpressureBuffer()
                .timeout(TIMEOUT_VIN_NUMBER, TimeUnit.SECONDS, Observable.just(BikeModel.BikeModelEvents.SERIAL_NOT_FOUND), AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ebikeServiceBus.post(new ReqConnectBikeEvent(bluetoothDevice.getAddress()));

                    }
                })
                .subscribe(new Action1<BikeModel.BikeModelEvents>() {
                    @Override
                    public void call(BikeModel.BikeModelEvents bikeModelEvents) {
                        // With a serial, listening stops and the bike is registered with its
                        // address, full serial and odometer reading.
                        if (bikeModelEvents.equals(BikeModel.BikeModelEvents.SERIAL)) {
                            Timber.d("SERIAL Observable thread " + Thread.currentThread().getName());
                            subscriptionService.unsubscribe();

                            if (isViewAttached()) {
                                getView().setLoadingDialogContent(R.string.connecting_ebm_dialog_fragment_content_check);

                                // Falls back to 0 when the odometer model has no reading yet.
                                int odometry = 0;
                                if (odometerModel.getBikeOdometry() != null) {
                                    odometry = odometerModel.getBikeOdometry().intValue();
                                }

                                subscriptionInsertBike = bikeModelController.registerBike(bluetoothDevice.getAddress(), bikeModel.geteSNComplete(), odometry)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean aBoolean) {
                                                // Any emitted value counts as done; the Boolean
                                                // itself is not checked before success is shown.
                                                subscriptionInsertBike.unsubscribe();

                                                if (isViewAttached()) {
                                                    getView().hideLoadingDialog();
                                                    getView().showSuccessConnectingDialog();
                                                }


                                            }
                                        }, onError);


                            }


                        } else if (bikeModelEvents.equals(BikeModel.BikeModelEvents.SERIAL_NOT_FOUND)) {
                            // If state is connected and the serial is known, the connection succeeded

                            if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED)) {
                                // Connected without a serial gives the VIN error and a disconnect;
                                // connected with a serial counts as success.
                                if (bikeModel.geteSNComplete() == null || bikeModel.geteSNComplete().isEmpty()) {
                                    Timber.d("SERIAL_NOT_FOUND Observable thread " + Thread.currentThread().getName());
                                    if (isViewAttached()) {
                                        getView().hideLoadingDialog();
                                        getView().showVinNumberErrorDialog();
                                        cancelConnection();
                                    }
                                }else {
                                    if (isViewAttached()) {
                                        getView().hideLoadingDialog();
                                        getView().showSuccessConnectingDialog();
                                    }
                                }

                            }else {
                                // Not connected when the timeout fires means the connection
                                // failed, so the error dialog is shown and a disconnect is
                                // requested.
                                Timber.d("SERIAL_NOT_FOUND Observable thread " + Thread.currentThread().getName());

                                if (isViewAttached()) {
                                    getView().hideLoadingDialog();
                                    getView().showErrorConnectingDialog();
                                    cancelConnection();
                                }
                            }

                            // Guarded because this branch can be reached through the timeout
                            // fallback, and a second unsubscribe is skipped.
                            if(subscriptionService != null && !subscriptionService.isUnsubscribed())
                                subscriptionService.unsubscribe();



                        } else if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED)) {


                            Timber.d("CHANGE_STATE Observable thread " + Thread.currentThread().getName());
                            // The connected event only changes the dialog text while the serial is
                            // awaited.
                            if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED)) {
                                if (isViewAttached()) {
                                    getView().setLoadingDialogContent(R.string.connecting_ebm_dialog_fragment_content_serial);
                                }

                            }

                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        // The connect request has already been posted by the time the dialog appears.
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
    }

    /**
     * Called from the dialog's cancel callback and from both failure branches above; it only posts
     * the event on the bus.
     */
    public void cancelConnection() {
        ebikeServiceBus.post(new DisconnectBikeEvent());
    }

    /**
     * Checks if a bluetooth mac contains one of out allowed mac addresses
     *
     * @param mac bluetooth mac address
     * @return isAllowed
     */
    private boolean isAllowedMac(String mac) {
        // contains matches the prefix anywhere in the address, and an empty allowed list would
        // reject every device.
        for (String allowedMac :
                allowedMACs) {
            if (mac.contains(allowedMac)) return true;
        }
        return false;
    }


}
