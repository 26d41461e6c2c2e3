/*
 * Keeps one BLE GATT connection to a stored device address and drives it from Android callbacks.
 * connectTo stores the address and either makes one attempt or starts a periodic task that calls
 * establishConnection. establishConnection serializes attempts on a static semaphore and either
 * reuses the current wrapper or posts creation of a new one to the main looper. The inner callback
 * updates bluetoothStatus, reports it to the status listener, starts service discovery and queues
 * a notification request for each configured characteristic. Queued GATT actions go out one at a
 * time, each write, descriptor-write or read callback sending the next, and notifications are
 * decoded and passed to the message listener.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BluetoothGattClient {
    /**
     * Set by the connection code and by the GATT callback; connectTo and establishConnection
     * branch on it, and the status listener receives it after each connection change.
     */
    private BluetoothStatus bluetoothStatus = BluetoothStatus.DISCONNECTED;

    /**
     * Wrapper around the current BluetoothGatt, replaced on each new connection; after its close
     * the inner handle is dropped, so sendAction throws until a new wrapper is made.
     */
    private es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothGattServer mBluetoothGatt;
    BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    /**
     * At most one subscription is live because initReconnectionTask cancels the previous one
     * first; it is cancelled once service discovery has started.
     */
    Subscription reconnectionSubscription;

    private Context mContext;

    /**
     * One fair permit shared by every instance, so only one establishConnection call runs its
     * check-and-connect step at a time.
     */
    public static final Semaphore bluetoothSemaphoreConnection = new Semaphore(1, true);

    private BluetoothGattServerCallback gattServerCallback = new BluetoothGattServerCallback();

    private OnIncomingMessageListener incomingMessageListener;
    private OnConnectionStatusListener connectionStatusListener;

    /**
     * Pending GATT operations; items leave only through sendNextAction, one per completed
     * callback.
     */
    private ConcurrentLinkedQueue<BluetoothGattAction> gattActionsQueue = new ConcurrentLinkedQueue<>();

    private Handler handler = new Handler();

    /**
     * Set while a connection runnable is posted but has not yet run, so repeated calls in that
     * window do not create two GATT connections.
     */
    private boolean creatingGattServer = false;
    /**
     * True from sending an action until the queue is found empty; pushBleGattAction sends directly
     * only when this is false and the queue is empty.
     */
    private boolean actionInProgress = false;
    /**
     * Read when STATE_DISCONNECTED arrives: if true, a new reconnection task starts with no delay.
     */
    private boolean reconnectionEnabled = true;
    /**
     * Time in milliseconds of the last non-heart-rate notification, reset to 0 on disconnect.
     */
    private long lastEBMMessageReceived;
    private long MESSAGE_EBM_TIMEOUT = 2000;

    /**
     * Service and characteristic UUID strings used to build the notification actions after
     * discovery; each must parse with UUID.fromString when the action is sent.
     */
    private String service;
    private String[] characteristics;

    /**
     * Does no Bluetooth work; the adapter is obtained lazily by connectTo or connectToGattServer.
     */
    public BluetoothGattClient(Context context, String service, String[] characteristics) {

        mContext = context;
        this.service = service;
        this.characteristics = characteristics;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if an existing connection is being reused and its reconnection was
     * initiated. The connection result is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    private boolean connectToGattServer(String address) {

        // Stays false on every path that creates a new connection, since that work is posted and
        // its result arrives later through the callback.
        boolean result = false;

        if (mBluetoothAdapter == null) {
            try {
                // A failure is only logged; the adapter then stays null and the not-initialized
                // branch below is taken.
                this.initBluetoothAdapter();
            } catch (BluetoothGattClientException e) {
                e.printStackTrace();
            }
        }

        if (address != null && mBluetoothAdapter != null) {

            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
            // Keeps 0, which is BluetoothProfile.STATE_DISCONNECTED, when the device is null or
            // the query throws, so those cases lead to a fresh connection.
            int connectionState = 0;

            if (device != null) {
                try {
                    connectionState = mBluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A fresh connection is made when the device is not connected on the GATT profile and
            // no attempt is in progress; otherwise the existing wrapper is reused, but only if it
            // targets the same address.
            if (connectionState == 0 && this.bluetoothStatus != BluetoothStatus.CONNECTING) {

                executeThreadConnection();

            } else if (mBluetoothDeviceAddress != null && address
                    .equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
                Timber.d("BLE: Trying to use an existing mBluetoothGatt for connection.");

                // Tries connect() on the old handle; if it refuses, the handle is disconnected,
                // closed and replaced rather than kept.
                if (mBluetoothGatt.getConnection()) {

                    bluetoothStatus = BluetoothStatus.CONNECTING;
                    result = true;

                } else {

                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                    bluetoothStatus = BluetoothStatus.DISCONNECTED;
                    executeThreadConnection();
                }

            }

        } else {
            if (address == null) {
                Timber.d("BLE: Unspecified address.");
            } else {
                Timber.d("BLE: BluetoothAdapter not initialized .");
            }
        }
        return result;
    }

    void executeThreadConnection() {

        // The flag is cleared in the runnable's finally, so a second call before the runnable runs
        // returns here, and a later call can post again once it has run, even after a failure.
        if (creatingGattServer) return;
        creatingGattServer = true;
        android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());

        // connectGatt runs on the main looper; bluetoothStatus becomes CONNECTING only when the
        // address is present and getConnection does not throw.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mBluetoothDeviceAddress != null && !mBluetoothDeviceAddress.isEmpty()) {

                        mBluetoothGatt = BluetoothGattServer.getConnection(mContext, mBluetoothAdapter, mBluetoothDeviceAddress, gattServerCallback);

                        Timber.d("BLE: Trying to create a new connection %s:", mBluetoothDeviceAddress);
                        bluetoothStatus = BluetoothStatus.CONNECTING;
                    } else {
                        Timber.d("BLE: MAC ADDRESS IS EMPTY");
                    }

                } catch (BluetoothGattServerException e) {
                    e.printStackTrace();
                } finally {
                    creatingGattServer = false;
                }
            }
        });
    }

    /**
     * Closes the wrapper's handle but keeps the wrapper, so queued actions sent afterwards fail
     * with lost connection and are skipped.
     */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    /**
     * The flag is stored before disconnecting because the STATE_DISCONNECTED callback reads it to
     * decide whether to restart the reconnection task; the disconnect itself is skipped when the
     * adapter is missing or off.
     */
    public void disconnect(boolean reconnectionEnabled) {

        this.reconnectionEnabled = reconnectionEnabled;

        if (mBluetoothGatt != null && mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
            mBluetoothGatt.disconnect();
    }

    /**
     * Order matters: cancelling first and disconnecting with false stop any retry, and clearing
     * the address makes later reconnection tasks abort.
     */
    public void disconnectAndDeleteCurrentDevice() {
        cancelReconnectionTask();
        disconnect(false);

        mBluetoothDeviceAddress = null;

    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @throws BluetoothGattClientException if the BluetoothManager or the adapter cannot be obtained.
     */
    private void initBluetoothAdapter() throws BluetoothGattClientException {

        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager == null) {
            Timber.e("BLE: Unable to initBluetoothAdapter BluetoothManager.");
            throw new BluetoothGattClientException("BLE: Unable to initBluetoothAdapter BluetoothManager.");
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Timber.e("BLE: Unable to obtain a BluetoothAdapter.");
            throw new BluetoothGattClientException("BLE: Unable to obtain a BluetoothAdapter.");
        }
    }

    /**
     * Precondition: mBluetoothAdapter must already be set, as connectTo ensures. Only DISCONNECTED
     * or CONNECTING lead to an attempt, and connectToGattServer then decides whether to reuse or
     * create a connection.
     */
    public void establishConnection() {
        try {

            bluetoothSemaphoreConnection.acquire();

            if ((bluetoothStatus.equals(BluetoothStatus.DISCONNECTED) || bluetoothStatus.equals(BluetoothStatus.CONNECTING))
                    && mBluetoothAdapter.isEnabled()) {
                Timber.d("INIT RECONNECTION TASK TO : %s", mBluetoothDeviceAddress);
                connectToGattServer(mBluetoothDeviceAddress);

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Released in finally so a failed attempt does not block every later caller.
            bluetoothSemaphoreConnection.release();
        }

    }

    /**
     * Sends the head of the queue, or clears actionInProgress when the queue is empty.
     * Notification actions are delayed 500 ms by sleeping on the calling thread. A failed send is
     * logged and the next action is sent.
     */
    private void sendNextAction() {
        if (!gattActionsQueue.isEmpty()) {
            try {

                BluetoothGattAction nextAction = gattActionsQueue.poll();
                actionInProgress = true;
                if (nextAction.getType().equals(BluetoothGattServerActions.SET_CHARACTERISTIC_NOTIFICATION)) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Returns without waiting; the matching callback later calls sendNextAction again,
                // which keeps one operation outstanding.
                mBluetoothGatt.sendAction(nextAction);

            } catch (BluetoothGattServerException e) {
                e.printStackTrace();
                // The recursion skips the failed action at once, so a run of failing actions, for
                // example ones naming a service the device lacks, is drained within this one call.
                sendNextAction();
            }
        } else actionInProgress = false;
    }

    /**
     * Does nothing while CONNECTED; CONNECTING and CONNECTED_AND_TRANSMITTING still go ahead. Any
     * existing link is disconnected before the new address is stored. With reconnection on,
     * initReconnectionTask(3) makes an attempt at once, then at 3 s and every 30 s after until
     * service discovery starts; otherwise a single attempt is made.
     */
    public void connectTo(String mac, boolean enableReconnection) throws BluetoothGattClientException {

        if (!bluetoothStatus.equals(BluetoothStatus.CONNECTED)) {

            if (mBluetoothAdapter == null) this.initBluetoothAdapter();

            this.disconnect(enableReconnection);

            mBluetoothDeviceAddress = mac;
            reconnectionEnabled = enableReconnection;

            if (reconnectionEnabled)
                initReconnectionTask(3);
            else this.establishConnection();
        }
    }

    /**
     * Aborts when no address is stored. startWith sits after observeOn, so the first
     * establishConnection runs at once on the subscribing thread; interval ticks then come at
     * delay seconds and every 30 s after, delivered on the main thread. Example: delay 0 gives an
     * attempt right away, another from the first tick, then 30 s, 60 s and so on.
     */
    private void initReconnectionTask(long delay) {

        cancelReconnectionTask();

        if (mBluetoothDeviceAddress != null) {
            if (reconnectionSubscription != null && !reconnectionSubscription.isUnsubscribed()) {
                reconnectionSubscription.unsubscribe();
            }
            reconnectionSubscription = Observable.interval(delay, 30, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith((long) 1)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            establishConnection();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else
            Timber.d("Aborting reconnection task to null");

    }

    public void cancelReconnectionTask() {
        if (reconnectionSubscription != null && !reconnectionSubscription.isUnsubscribed())
            reconnectionSubscription.unsubscribe();
    }

    public void setOnIncomingMessageListener(OnIncomingMessageListener listener) {
        incomingMessageListener = listener;
    }


    public void setOnConnectionStatusListener(OnConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /**
     * Sends at once only when nothing is queued or outstanding; otherwise the action waits for the
     * callback of the current one.
     */
    public void pushBleGattAction(BluetoothGattAction<?> action) {

        if (gattActionsQueue.isEmpty() && !actionInProgress) {
            this.gattActionsQueue.add(action);
            sendNextAction();
        } else this.gattActionsQueue.add(action);
    }

    /**
     * Delete stored bond information of the given device through the hidden removeBond method.
     */
    public static void deleteBondInformation(BluetoothDevice btDevice) {

        try {

            // Any failure, including a missing method, is only logged and the bond is left as it
            // was.
            Method m = btDevice.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(btDevice, (Object[]) null);

        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
    }

    public interface OnConnectionStatusListener {
        void onConnectionChange(BluetoothStatus status);
    }

    /**
     * Used raw: it receives an Integer for heart-rate notifications and an IncomingMessage for all
     * others.
     */
    public interface OnIncomingMessageListener<T> {
        void onIncomingMessage(T message);
    }

    /**
     * Each callback below sets status or advances the action queue, and the sleeps in these
     * methods block the thread that delivers GATT callbacks.
     */
    public class BluetoothGattServerCallback extends BluetoothGattCallback {

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Success or failure, the queue moves on; a failed write is not retried.
            super.onCharacteristicWrite(gatt, characteristic, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                Timber.d("onCharacteristicWrite SUCCESS");
            } else {
                Timber.d("onCharacteristicWrite Error");
            }

            sendNextAction();

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // As with writes, a failed descriptor write is logged and the next action is sent.
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Timber.d("onDescriptorWrite SUCCESS");
            } else {
                Timber.d("onDescriptorWrite Error");
            }

            sendNextAction();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // Status 133 is checked before newState. Both handles are closed and status becomes
            // DISCONNECTED, but no reconnection task is started here, so only a task that is
            // already running will retry.
            if (status == 133) {
                Timber.d("BLE: Got the bluetoothStatus 133 bug, closing gatt: %s", mBluetoothDeviceAddress);

                try {
                    gatt.disconnect();
                    gatt.close();
                    mBluetoothGatt.close();
                    close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bluetoothStatus = BluetoothStatus.DISCONNECTED;
                lastEBMMessageReceived = 0;

            } else if (newState == BluetoothProfile.STATE_CONNECTED) {

                bluetoothStatus = BluetoothStatus.CONNECTED;

                try {
                    // Waits 1 s on this thread, and cancels any scan, before starting discovery.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.cancelDiscovery();
                }

                // Reconnection stops only once discovery has started; if it cannot start, status
                // reverts to DISCONNECTED and the link is dropped and closed with reconnection
                // left enabled.
                if (mBluetoothGatt != null && mBluetoothGatt.discoverServices()) {
                    Timber.d("BLE: Connected to GATT server. Status = %d NewState: %d", status, newState);
                    cancelReconnectionTask();
                } else {
                    Timber.d("BLE: ERROR discovering services. Status = %d", status);
                    bluetoothStatus = BluetoothStatus.DISCONNECTED;
                    disconnect(true);
                    close();
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                bluetoothStatus = BluetoothStatus.DISCONNECTED;

                Timber.d("BLE: Disconnected from GATT server.");
                Timber.d("BLE: STATE_DISCONNECTED");

                // Closes the handle Android passed in; reconnection restarts with no delay if
                // still enabled, and the message timestamp resets.
                gatt.close();
                if (reconnectionEnabled)
                    initReconnectionTask(0);
                lastEBMMessageReceived = 0;
            }

            // Reached from every branch, including other newState values for which bluetoothStatus
            // is left unchanged.
            if (connectionStatusListener != null) {
                connectionStatusListener.onConnectionChange(bluetoothStatus);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Every action gets the same start time, now plus 1000 ms, and the 500 ms pause in
                // sendNextAction spaces them. Example: 3 characteristics queue 3 actions, each
                // sent after the previous one's descriptor write completes.
                long startTime = 1000;

                for (String eachCharacteristic : characteristics) {
                    BluetoothGattAction<Boolean> action = new BluetoothGattAction<>();
                    action.setType(BluetoothGattServerActions.SET_CHARACTERISTIC_NOTIFICATION);
                    action.setService(service);
                    action.setCharacteristic(eachCharacteristic);
                    action.setData(true);
                    action.setStartTime(System.currentTimeMillis() + startTime);
                    gattActionsQueue.add(action);
                }

                // Cleared so the chain restarts even if an action from an earlier link was left
                // outstanding.
                actionInProgress = false;
                sendNextAction();

            } else {
                Timber.d("BLE: onServicesDiscovered received: %d", status);
                Timber.d("onServicesDiscovered received: %d", status);
                try {
                    // Failed discovery waits 1 s and retries with no limit.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mBluetoothGatt.discoverServices();
            }
        }

        @Override
        public void onCharacteristicRead(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic,
                int status) {

            // The read value is not used; this callback only advances the queue.
            sendNextAction();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            try {
                // Heart rate measurement characteristic
                if (UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid())) {
                    // Bit 0 of the flags byte of the value picks a 16- or 8-bit value, which is
                    // read from offset 1, past the first byte.
                    int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                    // Example: value bytes 0x00 0x48 give flag 0, so UINT8 is read at offset 1,
                    // giving 72; with flag 0x01, bytes 1 and 2 are read as a little-endian UINT16.
                    int format = -1;
                    if ((flag & 0x01) != 0) {
                        format = BluetoothGattCharacteristic.FORMAT_UINT16;
                        Timber.d("Heart rate format UINT16.");
                    } else {
                        format = BluetoothGattCharacteristic.FORMAT_UINT8;
                        Timber.d("Heart rate format UINT8.");
                    }
                    Integer res = characteristic.getIntValue(format, 1);

                    if (incomingMessageListener != null)
                        incomingMessageListener.onIncomingMessage(res);

                } else {
                    byte[] msgReceived = characteristic.getValue();

                    // Stamped before parsing, so it moves even when parsing fails.
                    lastEBMMessageReceived = System.currentTimeMillis();

                    // A parse failure jumps to the catch, so the listener is not called and the
                    // status is not promoted.
                    IncomingMessage res = TallazoProtocol.parseMessage(msgReceived);

                    if (incomingMessageListener != null)
                        incomingMessageListener.onIncomingMessage(res);


                }

                // Only the first notification after CONNECTED changes status and notifies the
                // listener; later ones find CONNECTED_AND_TRANSMITTING and skip this.
                if (bluetoothStatus == BluetoothStatus.CONNECTED) {
                    bluetoothStatus = BluetoothStatus.CONNECTED_AND_TRANSMITTING;
                    if (connectionStatusListener != null)
                        connectionStatusListener.onConnectionChange(bluetoothStatus);
                }

            } catch (TallazoProcolException e1) {
                e1.printStackTrace();
            }
        }

    }

}
