/*
 * Contract for the e-bike scan screen: a Mosby loading, content and error view over a list of
 * Bluetooth devices, plus calls to add or update found devices, ask for Bluetooth activation,
 * drive a loading dialog and report connection results.
 */
package es.sytara.bisite.tallazo.ui.activities.scanebike;

import android.bluetooth.BluetoothDevice;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface IScanEbikeView extends MvpLceView<List<BluetoothDevice>> {

    void requestUserActivateBluetooth();

    void addDevice(BluetoothDevice device);

    void updateDevice(BluetoothDevice device) ;

    void exitActivity();

    void hideLoadingDialog();

    void showLoadingDialog();

    void setLoadingDialogContent(Integer content);

    void showSuccessConnectingDialog();

    void showErrorConnectingDialog();
    void showVinNumberErrorDialog();


}
