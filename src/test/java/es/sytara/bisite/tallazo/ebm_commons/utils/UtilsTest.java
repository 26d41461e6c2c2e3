package es.sytara.bisite.tallazo.ebm_commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared helpers the BLE scan and the map purchases rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void scanRecord_givesTheAdvertisedServices() {
        // Flags, then the complete 16-bit list with the heart rate service (0x180D), then a
        // 128-bit UUID, then the local name.
        byte[] record = {
                2, 0x01, 0x06,
                3, 0x03, 0x0D, 0x18,
                17, 0x07, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10,
                4, 0x09, 'E', 'B', 'M',
                0, 0, 0};

        assertEquals(Arrays.asList(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("100f0e0d-0c0b-0a09-0807-060504030201")), Utils.parseUuids(record));
    }

    @Test
    public void continentOfAMapPurchase() {
        assertEquals("NAM", Utils.getContinentCodeFromSubscriptionId("subscription_nam"));
        assertNull(Utils.getContinentCodeFromSubscriptionId("android.test.purchased"));
    }
}
