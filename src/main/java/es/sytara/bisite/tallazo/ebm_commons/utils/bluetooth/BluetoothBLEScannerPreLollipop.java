/*
 * Scans for BLE devices with the adapter's startLeScan and stopLeScan calls, the path used below
 * API 21. Those calls take no filter, so initScan parses the optional service UUID once, and the
 * callback checks it against the UUIDs read from each advertisement record. Subscribing starts a
 * scan, unsubscribing stops it and completes the emitter, and stopScan completes the latest
 * callback so it stops forwarding devices.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import es.sytara.bisite.tallazo.ebm_commons.utils.Utils;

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
 * Bluetooth scanner for Prelollipop.
 */
public class BluetoothBLEScannerPreLollipop extends BluetoothBLEScanner {
    Observable <BluetoothDevice> observable;
    private BluetoothLeScanner mLEScanner;
    private ScanSettings settings;
    private List<ScanFilter> filters;
    private LeCallback callback;
    private List<BluetoothDevice> bluetoothDevices;

    public BluetoothBLEScannerPreLollipop(BluetoothAdapter adapter) {
        super(adapter);
    }

    @Override
    public Observable <BluetoothDevice> initScan(final String serviceCharacteristicFilter) {
        bluetoothDevices = new ArrayList <>();
        // Parsed before the Observable is built, so a malformed string throws
        // IllegalArgumentException from initScan itself. Null means no filtering.
        final UUID serviceCharacteristicFilterUUID = serviceCharacteristicFilter != null ? UUID.fromString(serviceCharacteristicFilter) : null;
        return Observable.create(new Action1 <Emitter <BluetoothDevice>>() {
            @Override
            public void call(Emitter <BluetoothDevice> bluetoothDeviceEmitter) {
                // Overwrites the shared field, so stopScan and the unsubscribe hook act on the
                // most recent subscription's callback.
                callback = new LeCallback(bluetoothDeviceEmitter,serviceCharacteristicFilterUUID);
                bluetoothAdapter.startLeScan(callback);
            }
        },Emitter.BackpressureMode.LATEST).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                // Stops the platform scan first so no more callbacks arrive, then marks the
                // callback completed and completes the emitter.
                bluetoothAdapter.stopLeScan(callback);
                callback.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void stopScan() {
        // Before any subscription the callback is null, and nothing happens.
        if(callback!=null)
            callback.onComplete();
    }

    @Override
    public boolean isBluetoothEnable() {
        return bluetoothAdapter.isEnabled();
    }

    private static class LeCallback implements BluetoothAdapter.LeScanCallback {
        final Emitter <BluetoothDevice> subscriber;
        /**
         * Null means every scanned device is emitted without checking its record.
         */
        UUID serviceCharacteristicFilterUUID;

        /**
         * Declared volatile because scan callbacks read it, while onComplete may write it from
         * another thread.
         */
        private volatile boolean isCompleted = false;

        private LeCallback(Emitter <BluetoothDevice> subscriber,UUID serviceCharacteristicFilterUUID) {
            this.subscriber = subscriber;
            this.serviceCharacteristicFilterUUID = serviceCharacteristicFilterUUID;
            this.isCompleted = false;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
            if(!isCompleted) {
                // The list that Utils.parseUuids returns for the raw record is searched for the
                // filter UUID, and a device is emitted only on a match. Parsing runs on every
                // callback, even when no filter is set.
                List<UUID> uuids = Utils.parseUuids(scanRecord);
                if(serviceCharacteristicFilterUUID!=null) {
                    if(uuids.contains(serviceCharacteristicFilterUUID))
                        subscriber.onNext(device);
                }else{
                    subscriber.onNext(device);
                }
            }
        }

        /**
         * Reached from both stopScan and the unsubscribe hook, so it may run twice for one scan.
         */
        public void onComplete () {
            isCompleted = true;
            if(subscriber!=null)
                subscriber.onCompleted();
        }
    }
}
