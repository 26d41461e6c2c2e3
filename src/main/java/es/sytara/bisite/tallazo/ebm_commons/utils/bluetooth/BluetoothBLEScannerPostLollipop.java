/*
 * Scans for BLE devices through the BluetoothLeScanner API, which needs API 21 or later. initScan
 * prepares the scanner, low-latency settings and an optional service UUID filter, then returns an
 * Observable that starts a scan on subscription. The scan's ScanCallback forwards each result's
 * device to the emitter. Unsubscribing stops the scan and completes the emitter, and stopScan
 * completes the current callback so it drops later results. The callback field is overwritten on
 * each subscription, so it refers to the latest one.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Bluetooth Scanner for post lollipop
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BluetoothBLEScannerPostLollipop extends BluetoothBLEScanner {
    Observable <BluetoothDevice> observable;
    private BluetoothLeScanner mLEScanner;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private LeCallback callback;
    private List<BluetoothDevice> bluetoothDevices;

    public BluetoothBLEScannerPostLollipop(BluetoothAdapter adapter) {
        super(adapter);
    }

    @Override
    public Observable <BluetoothDevice> initScan(final String serviceCharacteristicFilter) {
        // Fetched anew on every call because getBluetoothLeScanner returns null while Bluetooth is
        // off.
        mLEScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Low-latency mode gives the fastest discovery at the cost of more battery use.
        settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        filters = new ArrayList <>();
        bluetoothDevices = new ArrayList <>();
        // Nothing scans until subscription. The LATEST backpressure mode keeps only the newest
        // device when the subscriber falls behind.
        return Observable.create(new Action1 <Emitter <BluetoothDevice>>() {
            @Override
            public void call(final Emitter <BluetoothDevice> subscriber) {
                callback = new LeCallback(subscriber);
                // A null argument leaves the filter list empty, which reports every advertiser.
                // UUID.fromString rejects a malformed string with IllegalArgumentException.
                if (serviceCharacteristicFilter != null) {
                    ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUID.fromString(serviceCharacteristicFilter))).build();
                    filters.add(filter);
                }
                mLEScanner.startScan(filters, settings, callback);
            }
        },Emitter.BackpressureMode.LATEST).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                // The platform stop call is skipped while the adapter is disabled, but the emitter
                // is completed either way.
                if (mLEScanner != null) {
                    if (bluetoothAdapter.isEnabled())
                       mLEScanner.stopScan(callback);
                }
                // Marks the callback completed so that late results are dropped, then completes
                // the emitter.
                callback.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void stopScan() {
        // Completes the latest subscription's emitter. Before any subscription the callback is
        // null, and nothing happens.
        if(callback!=null) {
            callback.onComplete();
        }
    }

    @Override
    public boolean isBluetoothEnable() {
        return bluetoothAdapter.isEnabled();
    }

    private static class LeCallback extends ScanCallback {
        final Emitter <BluetoothDevice> subscriber;
        /**
         * Declared volatile because platform scan callbacks read it, while onComplete or
         * onScanFailed may write it from another thread.
         */
        private volatile boolean isCompleted = false;

        private LeCallback(Emitter <BluetoothDevice> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Each result is forwarded even when the same device was seen before, so subscribers
            // receive repeats.
            if (!isCompleted) {
                subscriber.onNext(result.getDevice());
            }
        }

        @Override
        public void onBatchScanResults(List <ScanResult> results) {
            // Batch results are not forwarded. The settings above set no report delay, so the
            // platform delivers results one at a time through onScanResult.
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // The first failure sets the flag before signalling, so only one error is emitted and
            // any later results are ignored.
            if (!isCompleted) {
                isCompleted = true;
                subscriber.onError(new IllegalStateException("BLE scan failed with error code " + errorCode));
            }
        }

        /**
         * Called from both stopScan and the unsubscribe hook, so it can run more than once for one
         * scan.
         */
        public void onComplete() {
            isCompleted = true;
            if (subscriber != null)
                subscriber.onCompleted();
        }
    }
}
