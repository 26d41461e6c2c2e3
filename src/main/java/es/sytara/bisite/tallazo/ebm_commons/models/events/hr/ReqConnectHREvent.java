package es.sytara.bisite.tallazo.ebm_commons.models.events.hr;

/**
 * Connect Heart Rate request Event
 * This event contains the MAC of the Bluetooth device to connect.
 */
public class ReqConnectHREvent implements IHREvent {

    /**
     * MAC of the device to connect, stored exactly as given with no format check.
     */
    private final String bluetoothDeviceMac;

    public ReqConnectHREvent(String bluetoothDevice) {
        this.bluetoothDeviceMac = bluetoothDevice;
    }

    public String getBluetoothDeviceMac() {
        return bluetoothDeviceMac;
    }
}
