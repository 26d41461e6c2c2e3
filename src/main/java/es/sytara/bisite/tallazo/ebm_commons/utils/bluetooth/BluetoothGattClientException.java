/*
 * Checked exception raised when the Bluetooth manager or adapter cannot be obtained.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

public class BluetoothGattClientException extends Exception {

    public BluetoothGattClientException(String detailMessage) {
        super(detailMessage);
    }

}
