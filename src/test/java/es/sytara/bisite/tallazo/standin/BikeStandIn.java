// Stand-in for the e-bike's BLE unit (the EBM/iWoc controller): advertises service FFE0 and
// answers the app's ebm_protocol frames. Test tree, because it plays through Robolectric shadows.
package es.sytara.bisite.tallazo.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Once the phone listens on FFE1 the bike keeps reporting its system status, its EBM status
 * (odometer, autonomy, lights, status code) and its motor (with the speed it rides at); it answers
 * the VIN request with its brand prefix and VIN, reads and writes its five engine maps, and keeps
 * every frame it was sent (LED commands among them).
 */
public class BikeStandIn extends BleStandIn {

    /** The bike unit's MAC: its vendor prefix is one the app's scan accepts. */
    public static final String MAC = "00:1E:C0:4A:2B:7C";
    public static final String PREFIX_BRAND = "TZ";
    public static final String VIN = "000000000004217";
    /** Odometer (1234.5 km) and autonomy (45.6 km) in tenths of a metre, as the app reads the EBM status frame. */
    public static final int ODOMETER_TENTHS = 12345000;
    public static final int AUTONOMY_TENTHS = 456000;
    /** EBMStatus NO_ERROR. */
    public static final int STATUS = 0;

    private static final UUID DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final List<String> received = new ArrayList<>();
    /** Map number -> five speed/power pairs followed by the power used without points (255: none, a motor map). */
    private final Map<Integer, byte[]> engineMaps = new HashMap<>();
    /** The speed its motor frames report, in tenths of a km/h. */
    private volatile int speedTenths;

    public BikeStandIn() {
        this(MAC);
    }

    public BikeStandIn(String mac) {
        super(mac, "EBM " + mac.substring(mac.length() - 5), 0xFFE0);
        for (int map = 1; map <= 5; map++) {
            engineMaps.put(map, new byte[]{5, 40, 10, 60, 15, 80, 20, 100, 25, (byte) (100 + map), (byte) 255});
        }
    }

    /** The bike rides at this speed from now on. */
    public void ride(float kmh) {
        speedTenths = Math.round(kmh * 10);
    }

    /** Every frame the phone has written, as text (binary payload bytes come out as they are). */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    @Override
    protected BluetoothGattService[] createServices() {
        return new BluetoothGattService[]{
                service("0000ffe0-0000-1000-8000-00805f9b34fb",
                        characteristic("0000ffe1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY),
                        characteristic("0000ffe2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE)),
                service("0000ffd0-0000-1000-8000-00805f9b34fb",
                        characteristic("0000ffd1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        };
    }

    @Override
    protected void onSubscribed(UUID characteristic) {
        if (DATA.equals(characteristic)) {
            stream(DATA, this::systemStatus, this::ebmStatus, this::motor);
        }
    }

    @Override
    protected void onWrite(UUID characteristic, byte[] frame) {
        String text = new String(frame, ASCII);
        synchronized (this) {
            received.add(text);
        }
        if (text.startsWith("$S$V#")) {
            notifyPhone(DATA, ("$s$V#" + PREFIX_BRAND + VIN + "#@").getBytes(ASCII));
        } else if (text.startsWith("$M$M#R")) {
            // Read all maps (R0, the only read the app sends): one frame per map, then Done.
            for (Map.Entry<Integer, byte[]> map : engineMaps.entrySet()) {
                ByteBuffer reply = ByteBuffer.allocate(20).put("$m$M#W".getBytes(ASCII)).put((byte) ('0' + map.getKey()));
                reply.put(map.getValue()).put("#@".getBytes(ASCII));
                notifyPhone(DATA, reply.array());
            }
            notifyPhone(DATA, "$m$M#OK#@".getBytes(ASCII));
        } else if (text.startsWith("$M$M#W")) {
            // The app writes a motor map's points with 0 last; the bike keeps the map a motor map (255).
            byte[] written = Arrays.copyOfRange(frame, 7, 18);
            byte[] held = engineMaps.get(frame[6] - '0');
            if (held != null && held[10] == (byte) 255) {
                written[10] = (byte) 255;
            }
            engineMaps.put(frame[6] - '0', written);
            notifyPhone(DATA, "$m$M#OK#@".getBytes(ASCII));
        }
    }

    /** $s$S#, the unit's MAC in binary, HMI Display, brand Orbea, controller EBM, #@. */
    private byte[] systemStatus() {
        ByteBuffer frame = ByteBuffer.allocate(16).put("$s$S#".getBytes(ASCII));
        for (String part : getMac().split(":")) {
            frame.put((byte) Integer.parseInt(part, 16));
        }
        return frame.put((byte) 4).put((byte) 1).put((byte) 1).put("#@".getBytes(ASCII)).array();
    }

    /** $m$Z#, assist level 2, 30 °C, 5.0 A, the speed, cadence 60, torque 20, 25.0 A at most, torque 80 at most, #@. */
    private byte[] motor() {
        return ByteBuffer.allocate(18).put("$m$Z#".getBytes(ASCII)).put((byte) 2).put((byte) 30).putShort((short) 50)
                .putShort((short) speedTenths).put((byte) 60).put((byte) 20).putShort((short) 250).put((byte) 80)
                .put("#@".getBytes(ASCII)).array();
    }

    /** $j$Z#, odometer and autonomy (big-endian tenths of a metre), lights off, status code, #@. */
    private byte[] ebmStatus() {
        return ByteBuffer.allocate(17).put("$j$Z#".getBytes(ASCII)).putInt(ODOMETER_TENTHS).putInt(AUTONOMY_TENTHS)
                .put((byte) 0).put((byte) STATUS).put("#@".getBytes(ASCII)).array();
    }
}
