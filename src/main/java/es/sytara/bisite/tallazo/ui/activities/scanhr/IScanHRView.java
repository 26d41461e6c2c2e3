/*
 * View the scan presenter drives: loading, content and error states over a device list, plus
 * single-device additions, a Bluetooth-enable prompt, a connecting dialog and exit.
 */
package es.sytara.bisite.tallazo.ui.activities.scanhr;

import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface IScanHRView extends MvpLceView<List<BluetoothDevice>> {
    void requestUserActivateBluetooth();

    void addDevice(BluetoothDevice bluetoothDevice);

    void showLoadingDialog ();

    void hideLoadingDialog ();

    void exitActivity();
}
