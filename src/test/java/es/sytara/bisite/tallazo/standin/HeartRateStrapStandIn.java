// Stand-in for a Bluetooth heart-rate chest strap (standard Heart Rate service 0x180D). Test tree,
// because it plays through Robolectric's Bluetooth shadows.
package es.sytara.bisite.tallazo.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Once the phone subscribes, keeps sending Heart Rate Measurements (flags 0: one unsigned byte of
 * beats per minute) of the wearer's current heart rate.
 */
public class HeartRateStrapStandIn extends BleStandIn {

    public static final String MAC = "C4:7C:8D:6A:11:22";

    private static final UUID MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    private volatile int bpm;

    public HeartRateStrapStandIn(int bpm) {
        super(MAC, "HRM strap", 0x180D);
        this.bpm = bpm;
    }

    public void setHeartRate(int newBpm) {
        bpm = newBpm;
    }

    @Override
    protected BluetoothGattService[] createServices() {
        return new BluetoothGattService[]{
                service("0000180d-0000-1000-8000-00805f9b34fb",
                        characteristic("00002a37-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        };
    }

    @Override
    protected void onSubscribed(UUID characteristic) {
        stream(MEASUREMENT, this::measurement);
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] value) {
        // A strap takes no commands.
    }

    private byte[] measurement() {
        return new byte[]{0, (byte) bpm};
    }
}
