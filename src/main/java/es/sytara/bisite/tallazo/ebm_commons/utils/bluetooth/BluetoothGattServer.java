package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import es.sytara.bisite.tallazo.ebm_protocol.models.Data;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * Wraps one BluetoothGatt handle. After close() the handle is null: connection and discovery calls
 * return false, getSupportedGattServices returns null, and sendAction throws.
 */
public class BluetoothGattServer {

    private final static String TAG = "BlueToothGattServer";

    private BluetoothGatt mBluetoothGatt;

    public BluetoothGattServer(BluetoothGatt bluetoothGatt) {
        this.mBluetoothGatt = bluetoothGatt;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return A wrapper around the new {@code BluetoothGatt}. The connection
     * result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */

    public static BluetoothGattServer getConnection(Context context, BluetoothAdapter bluetoothAdapter, String address, BluetoothGattCallback bluetoothGattCallback) throws BluetoothGattServerException {

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if (device == null) {
            throw new BluetoothGattServerException("EBIKE: Device not found.  Unable to getConnection.");
        }

        BluetoothGatt bluetoothGatt;
        // From Android M the LE transport is requested explicitly. autoConnect is false in both
        // branches, so a direct connection attempt is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            bluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);

        } else {
            bluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback);
        }

        return new BluetoothGattServer(bluetoothGatt);
    }

    public void sendAction(BluetoothGattAction<?> action) throws BluetoothGattServerException {

        // The client catches this, logs it and leaves the action unsent.
        if (mBluetoothGatt == null) {
            Log.e(TAG, "lost connection");
            throw new BluetoothGattServerException("lost connection");
        }

        BluetoothGattService gattService = mBluetoothGatt.getService(UUID.fromString(action.getService()));

        // An action naming a service or characteristic the device does not offer throws, so the
        // client goes on with the next action.
        if (gattService != null) {
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(action.getCharacteristic()));

            if (gattCharacteristic == null) {
                throw new BluetoothGattServerException("Characteristic not found");
            }

            // The payload must match the type: Data for writes, Boolean for notifications. Any
            // other payload fails the cast.
            switch (action.getType()) {

                case READ_CHARACTERISTIC:
                    readCharacteristic(gattCharacteristic);
                    break;
                case WRITE_CHARACTERISTIC:
                    writeCharacteristicValue(gattCharacteristic, ((Data) action.getData()).getData());
                    break;
                case SET_CHARACTERISTIC_NOTIFICATION:
                    setCharacteristicNotification(gattCharacteristic, (Boolean) action.getData());
                    break;
                default:
                    throw new BluetoothGattServerException("Action Unrecognized");
            }

        } else {
            throw new BluetoothGattServerException("Service not found");
        }
    }

    /**
      * Retrieves a list of supported GATT services on the connected device. This should be
      * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
      *
      * @return A {@code List} of supported services.
      */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) return null;

        return mBluetoothGatt.getServices();
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {

        mBluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a given characteristic.
     * <p>
     * If the local setting succeeds, every descriptor of the characteristic is written with
     * ENABLE_NOTIFICATION_VALUE or DISABLE_NOTIFICATION_VALUE, following {@code enabled}.
     *
     * @param characteristic Characteristic to configure.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    private boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                  boolean enabled) {

        // Descriptor writes are issued back to back and their boolean results are dropped, as is
        // this method's return value in sendAction.
        if (mBluetoothGatt.setCharacteristicNotification(characteristic, enabled)) {
            for (BluetoothGattDescriptor eachDescriptor : characteristic.getDescriptors()) {

                eachDescriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

                mBluetoothGatt.writeDescriptor(eachDescriptor);
            }

            return true;

        } else {
            return false;
        }
    }

    private boolean writeCharacteristicValue(BluetoothGattCharacteristic characteristic, byte[] message) {

        // The bytes are decoded with the platform charset only for the log line.
        Timber.d("Write:%s on CHAR:%s", new String(message), characteristic.toString());

        characteristic.setValue(message);

        return mBluetoothGatt.writeCharacteristic(characteristic);

    }

    /**
     * Asks the existing handle to reconnect; returns false once the handle is closed.
     */
    public boolean getConnection() {
        if (mBluetoothGatt != null) {

            return mBluetoothGatt.connect();
        }

        return false;
    }

    /**
     * Nulling the handle makes repeated close calls harmless.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    public boolean discoverServices() {
        if (mBluetoothGatt != null) {

            return mBluetoothGatt.discoverServices();
        }

        return false;
    }

}
