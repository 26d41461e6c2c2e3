package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

/**
 * One queued GATT operation: what to do (read, write or notify), on which service and
 * characteristic, with its data (the bytes to write, or whether to notify), and when it was
 * queued.
 */
public class BluetoothGattAction<T> {

    private BluetoothGattServerActions type;
    private String service;
    private String characteristic;
    private T data;
    private long startTime;

    public BluetoothGattServerActions getType() {
        return type;
    }

    public void setType(BluetoothGattServerActions type) {
        this.type = type;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
