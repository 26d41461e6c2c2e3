// Stand-in for a BLE peripheral (the base of BikeStandIn and HeartRateStrapStandIn), played
// through Robolectric's Bluetooth shadows; it lives in the test tree because those are test-scope.
package es.sytara.bisite.tallazo.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;

import es.sytara.bisite.tallazo.ebm_commons.utils.RxBleClientFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothBLEScanner;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.utils.ebmprotocol.visitor.IncomingMessageVisitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowBluetoothLeScanner.ScanParams;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Advertises one 16-bit service UUID under a MAC and a name, accepts the GATT connection, offers
 * its services for discovery, and answers writes and notification subscriptions through the
 * subclass. Everything the device sends comes from its own "radio" thread, as a real stack
 * delivers GATT callbacks off the main thread; like real devices, they keep sending their data,
 * since notifications that arrive before the app listens are lost.
 */
public abstract class BleStandIn {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String name;
    private final int advertisedService;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "radio");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> streaming;
    private BluetoothGattService[] services;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile int timesFound;

    protected BleStandIn(String mac, String name, int advertisedService) {
        this.mac = mac;
        this.name = name;
        this.advertisedService = advertisedService;
    }

    /**
     * What the phone must allow before an app can scan: Bluetooth on, location on and granted. The
     * app's Bluetooth singletons left by an earlier test are dropped, as in a new process: the
     * client and the scanner hold that test's adapter, the protocol visitor the models a logout
     * may have replaced since.
     */
    public static void phoneReadyForBle() throws ReflectiveOperationException {
        for (Class<?> singleton : new Class<?>[]{RxBleClientFactory.class, BluetoothBLEScanner.class, IncomingMessageVisitor.class}) {
            Field instance = singleton.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        IncomingMessageVisitorBundle.setIncomingMessageVisitor(IncomingMessageVisitor.getInstance());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    public String getMac() {
        return mac;
    }

    /**
     * Comes into range and advertises every 100 ms to the running scans whose filters match, until
     * the phone connects.
     */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        radio.scheduleAtFixedRate(() -> {
            if (isConnected()) {
                return;
            }
            // A copy, since the app starts and stops scans from other threads.
            ScanParams[] scans = scanner.getActiveScans().toArray(new ScanParams[0]);
            for (ScanParams scan : scans) {
                if (scan.scanFilters() == null || scan.scanFilters().stream().anyMatch(filter -> filter.matches(result))) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    timesFound++;
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /** How many times a scan of the phone has found this device. */
    public int timesFound() {
        return timesFound;
    }

    private boolean isConnected() {
        BluetoothGatt current = gatt;
        return current != null && shadowOf(current).isConnected();
    }

    /** The services this device offers; notifying characteristics get a client config descriptor. */
    protected abstract BluetoothGattService[] createServices();

    /** The phone wrote {@code value} to {@code characteristic}. */
    protected abstract void onWrite(UUID characteristic, byte[] value);

    /** The phone subscribed to notifications of {@code characteristic}. */
    protected abstract void onSubscribed(UUID characteristic);

    /** Sends a notification with {@code value} on {@code characteristic}, if still connected. */
    protected void notifyPhone(final UUID characteristic, final byte[] value) {
        radio.execute(() -> {
            if (!isConnected()) {
                return;
            }
            BluetoothGattCharacteristic c = find(characteristic);
            c.setValue(value);
            app.onCharacteristicChanged(gatt, c);
        });
    }

    /** Sends these frames on {@code characteristic} every half second, until the link ends. */
    @SafeVarargs
    protected final synchronized void stream(final UUID characteristic, final Supplier<byte[]>... frames) {
        stopStreaming();
        streaming = radio.scheduleAtFixedRate(() -> {
            for (Supplier<byte[]> frame : frames) {
                notifyPhone(characteristic, frame.get());
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopStreaming() {
        if (streaming != null) {
            streaming.cancel(false);
        }
    }

    protected static BluetoothGattService service(String uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : characteristics) {
            service.addCharacteristic(c);
        }
        return service;
    }

    protected static BluetoothGattCharacteristic characteristic(String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        services = createServices();
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getDescriptor(CLIENT_CONFIG) != null) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        app = shadow.getGattCallback();
        gatt = newGatt;
        shadow.setGattCallback(new Link());
        radio.execute(() -> shadow.notifyConnection(mac));
    }

    private BluetoothGattCharacteristic find(UUID uuid) {
        for (BluetoothGattService service : services) {
            if (service.getCharacteristic(uuid) != null) {
                return service.getCharacteristic(uuid);
            }
        }
        throw new IllegalArgumentException("No characteristic " + uuid);
    }

    /** Flags, the complete list of 16-bit service UUIDs and the complete local name. */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(new byte[]{3, 0x03, (byte) advertisedService, (byte) (advertisedService >> 8)}, 0, 4);
        byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /** Sits between the phone's GATT callback and the shadow, to see what the phone writes. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                stopStreaming();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
            final UUID uuid = c.getUuid();
            final byte[] value = c.getValue().clone();
            radio.execute(() -> onWrite(uuid, value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
            if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                final UUID uuid = d.getCharacteristic().getUuid();
                radio.execute(() -> onSubscribed(uuid));
            }
        }
    }
}
