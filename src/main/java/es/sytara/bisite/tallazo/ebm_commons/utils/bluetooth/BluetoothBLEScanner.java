/*
 * Creates and holds the BLE scanner for the device. The first getInstance call builds one
 * instance, picking the pre- or post-Lollipop subclass by API level, and every later call returns
 * that same object. Callers start a scan with initScan, whose Observable emits the devices found,
 * and end it with stopScan. isBluetoothEnable reports the adapter state so callers can check it
 * before scanning.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

import rx.Observable;

/**
 * Bluetooth scanner factory
 */
public abstract class BluetoothBLEScanner {
    private static volatile BluetoothBLEScanner INSTANCE = null;
    protected final BluetoothAdapter bluetoothAdapter;
    protected List<BluetoothDevice> bluetoothDevices;

    protected BluetoothBLEScanner(BluetoothAdapter adapter) {
        bluetoothAdapter = adapter;
    }

    /**
     * The Application argument is used only on the first call, to fetch the BluetoothManager and
     * its adapter.
     */
    public static BluetoothBLEScanner getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BluetoothBLEScanner.class) {
                if (INSTANCE == null) {
                    final BluetoothManager bluetoothManager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
                    // Below API 21 the adapter's own LE scan calls are used; from API 21 the
                    // BluetoothLeScanner API is available.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        INSTANCE = new BluetoothBLEScannerPreLollipop(bluetoothManager.getAdapter());
                    } else {
                        INSTANCE = new BluetoothBLEScannerPostLollipop(bluetoothManager.getAdapter());
                    }
                }
            }
        }
        return INSTANCE;
    }

    public abstract Observable <BluetoothDevice> initScan(String characteristicsUUID);

    public abstract void stopScan();

    public abstract boolean isBluetoothEnable();

}
