/*
 * Checked exception raised by the GATT wrapper when an action cannot be sent.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

public class BluetoothGattServerException extends Exception {

    public BluetoothGattServerException(String detailMessage) {
        super(detailMessage);
    }

}
