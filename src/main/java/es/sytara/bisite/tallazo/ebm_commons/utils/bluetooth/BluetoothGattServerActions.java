/*
 * Kinds of GATT operation an action can request; sendAction switches on them, and getCode exposes
 * each one's fixed number.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

public enum BluetoothGattServerActions {

    READ_CHARACTERISTIC(1),
    WRITE_CHARACTERISTIC(2),
    SET_CHARACTERISTIC_NOTIFICATION(3);

    private final int code;

    BluetoothGattServerActions(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
