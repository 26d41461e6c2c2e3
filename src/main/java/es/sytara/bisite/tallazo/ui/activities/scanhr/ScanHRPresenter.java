/*
 * Runs a timed Bluetooth Low Energy scan for heart-rate devices and connects to the one the user
 * picks, driving IScanHRView. initScan either asks the view to enable Bluetooth or clears the
 * list, subscribes to the scanner and arms a Timer that stops the scan after SCAN_PERIOD. Each
 * device not already in the list is passed to the view as it arrives. connectToDevice stores the
 * address, listens on the shared GenericRxBus for a successful ResConnectHREvent, posts a
 * ReqConnectHREvent and shows a dialog; success hides the dialog and exits. Subscriptions and the
 * timer are released when the view detaches without being retained.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.ReqConnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.ResConnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothBLEScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ScanHRPresenter extends MvpBasePresenter<IScanHRView> implements MvpPresenter<IScanHRView> {

    private final BluetoothBLEScanner bluetoothBLEScanner;
    private final GenericRxBus hrServiceBus;

    /**
     * Scan window in milliseconds: 10 * 1000 = 10000, so a scan stops ten seconds after it starts.
     */
    private static final long SCAN_PERIOD = 10 * 1000;
    /**
     * Pending scan timeout; replaced on each new scan and cancelled on final detach.
     */
    Timer timer;
    private Handler mHandler;
    /**
     * A fresh list for each scan, handed to the view by setData; the duplicate check on each scan
     * result consults it.
     */
    private List<BluetoothDevice> bluetoothDevices;
    private final PreferencesManager preferencesManager;

    /**
     * Live scan subscription; null or unsubscribed means no scan is running, which initScan checks
     * before starting one.
     */
    Subscription subscriptionBluetooth;
    /**
     * Listener for the connection result on the bus; only one is kept at a time.
     */
    Subscription subscriptionService;
    Subscription subscriptionBikeModel;

    /**
     * Errors from the scan or the bus are only printed, so the view is not told of them.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    public ScanHRPresenter(BluetoothBLEScanner bluetoothBLEScanner,
                           GenericRxBus hrServiceBus,
                           PreferencesManager preferencesManager) {
        super();
        this.bluetoothBLEScanner = bluetoothBLEScanner;
        this.hrServiceBus = hrServiceBus;
        this.preferencesManager = preferencesManager;
    }

    public void initPresenter() {
        initScan(false);
    }

    public void initScan(boolean pullToRefresh) {
        if(bluetoothBLEScanner.isBluetoothEnable()) {
            // Loading is shown before the list is cleared, so the view enters its loading state
            // with zero devices.
            getView().showLoading(pullToRefresh);

            bluetoothDevices = new ArrayList<>();
            getView().setData(bluetoothDevices);

            // A refresh during a running scan clears the list but keeps that scan and its timer;
            // only when no scan runs is a new one started with a new ten-second timeout.
            if (subscriptionBluetooth == null || subscriptionBluetooth.isUnsubscribed()) {
                // Escaneamos dispositivos que ofrecen el servicio de frecuencia cardíaca
                subscriptionBluetooth = bluetoothBLEScanner
                    .initScan("0000180d-0000-1000-8000-00805f9b34fb")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BluetoothDevice>() {
                        @Override
                        public void call(BluetoothDevice bluetoothDevice) {

                            // Pasamos a la vista el dispositivo si aún no estaba en la lista
                            if (isViewAttached() && !bluetoothDevices.contains(bluetoothDevice)) {
                                ScanHRPresenter.this.getView().addDevice(bluetoothDevice);
                                ScanHRPresenter.this.getView().showContent();

                            }
                        }
                    }, onError);

                // Cancels any earlier timeout so at most one is pending.
                if (timer != null) {
                    timer.purge();
                    timer.cancel();
                }

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own thread, so the stop and the view
                        // call are moved onto the Android main thread.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                            @Override
                            public void call() {
                                // Stopping first and then showing content means a scan that found
                                // nothing still leaves the loading state after ten seconds.
                                unsubscribeScan();
                                if(isViewAttached()) {
                                    ScanHRPresenter.this.getView().showContent();
                                }
                            }
                        });
                    }
                }, SCAN_PERIOD);
            }
        }else{
            // Solicitamos al usuario activar el bluetooth
            if(isViewAttached()) {
                getView().requestUserActivateBluetooth();
            }
        }
    }

    @Override
    public void attachView(IScanHRView view) {
        super.attachView(view);
        // Presenter attached -> do nothing
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance, for example on rotation, the scan and timer keep running for
        // the view that reattaches; otherwise everything is released.
        if(retainInstance == false) {
            unsubscribe();
            if(timer != null) {
                timer.purge();
                timer.cancel();
            }
        }
    }

    /**
     * Each field is set to null after unsubscribing so initScan and connectToDevice see it as
     * free.
     */
    protected void unsubscribe() {
        if(subscriptionBluetooth != null && ! subscriptionBluetooth.isUnsubscribed()) {
            subscriptionBluetooth.unsubscribe();
        }
        subscriptionBluetooth = null;

        if(subscriptionService != null && ! subscriptionService.isUnsubscribed()) {
            subscriptionService.unsubscribe();
        }
        subscriptionService = null;

        if(subscriptionBikeModel != null && ! subscriptionBikeModel.isUnsubscribed()) {
            subscriptionBikeModel.unsubscribe();
        }
        subscriptionBikeModel = null;
    }

    /**
     * Stops only the scan; the connection listener keeps waiting for its result.
     */
    protected void unsubscribeScan() {
        if(subscriptionBluetooth != null && ! subscriptionBluetooth.isUnsubscribed()) {
            subscriptionBluetooth.unsubscribe();
        }
        subscriptionBluetooth = null;
    }

    public void connectToDevice(BluetoothDevice bluetoothDevice) {

        // Guardamos el último dispositivo enlazado
        preferencesManager.setPrefLastPulsometerConnected(bluetoothDevice.getAddress());

        // Replaces a listener from an earlier tap so only the latest request is watched.
        if(subscriptionService != null && ! subscriptionService.isUnsubscribed()) {
            subscriptionService.unsubscribe();
        }

        // Subscribed before the request is posted, so a reply on the bus after the post already
        // has a listener; onBackpressureLatest keeps only the newest event if delivery falls
        // behind.
        subscriptionService = hrServiceBus
                .asObservable()
                .onBackpressureLatest()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only a ResConnectHREvent whose result is SUCESS acts; any other event or
                        // result is ignored here.
                        if(event instanceof ResConnectHREvent) {
                            if (((ResConnectHREvent) event).result.equals(ResConnectHREvent.ConnectBluettothState.SUCESS)) {
                                if (isViewAttached()) {
                                    getView().hideLoadingDialog();
                                    getView().exitActivity();
                                }
                            }
                        }
                    }
                }, onError);

        // The request identifies the device by its address.
        hrServiceBus.post(new ReqConnectHREvent(bluetoothDevice.getAddress()));

        if (isViewAttached()) {
            // The dialog is shown after the request is posted and is hidden by the success branch
            // above.
            getView().showLoadingDialog();
        }
    }
}
