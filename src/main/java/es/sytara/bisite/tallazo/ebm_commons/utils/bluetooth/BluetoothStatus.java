/*
 * Connection states the client moves through and reports to its listener, each carrying a fixed
 * integer code.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

public enum BluetoothStatus {

    DISCONNECTED(0),
    CONNECTING(1),
    CONNECTED(2),
    CONNECTED_AND_TRANSMITTING(3);

    private final int code;

    BluetoothStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
