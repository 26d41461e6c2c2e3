package es.sytara.bisite.tallazo.ebm_commons.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and data helpers shared by the app modules.
 */
public final class Utils {

    private static final String SUBSCRIPTION_PREFIX = "subscription_";
    // UUID base de Bluetooth, para completar los UUID cortos (16 y 32 bits) de los anuncios BLE
    private static final String BASE_UUID_FORMAT = "%08x-0000-1000-8000-00805f9b34fb";

    private Utils() {
    }

    /**
     * The device's ANDROID_ID; null or empty when the system gives none.
     */
    public static String getDeviceIdUnique(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Continent code of a map subscription product id, e.g. "subscription_nam" gives "NAM";
     * null for a product that is not a map subscription.
     */
    public static String getContinentCodeFromSubscriptionId(String subscriptionId) {
        if (subscriptionId == null || !subscriptionId.startsWith(SUBSCRIPTION_PREFIX)) {
            return null;
        }
        return subscriptionId.substring(SUBSCRIPTION_PREFIX.length()).toUpperCase(Locale.US);
    }

    /**
     * Service UUIDs advertised in a BLE scan record (16, 32 and 128-bit lists).
     */
    public static List<UUID> parseUuids(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        if (scanRecord == null) {
            return uuids;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0 || length > buffer.remaining()) {
                break;
            }
            int type = buffer.get() & 0xFF;
            length--;
            switch (type) {
                case 0x02: // 16-bit, lista incompleta
                case 0x03: // 16-bit, lista completa
                    for (; length >= 2; length -= 2) {
                        uuids.add(UUID.fromString(String.format(BASE_UUID_FORMAT, buffer.getShort() & 0xFFFF)));
                    }
                    break;
                case 0x04: // 32-bit
                case 0x05:
                    for (; length >= 4; length -= 4) {
                        uuids.add(UUID.fromString(String.format(BASE_UUID_FORMAT, buffer.getInt() & 0xFFFFFFFFL)));
                    }
                    break;
                case 0x06: // 128-bit
                case 0x07:
                    for (; length >= 16; length -= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                    }
                    break;
                default:
                    break;
            }
            buffer.position(buffer.position() + length);
        }
        return uuids;
    }
}
