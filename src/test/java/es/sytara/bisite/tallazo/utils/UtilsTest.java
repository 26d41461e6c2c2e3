/*
 * Calls static helpers of Utils and StringUtil with fixed inputs and checks exact results. The
 * menu test reads a resource array through the application instance, so it needs Robolectric.
 */
package es.sytara.bisite.tallazo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks and conversions the register, route, maps and select-location code rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void registerChecks_mailAndPassword() {
        assertTrue(Utils.isValidEmail("rider@tallazo.es"));
        assertFalse(Utils.isValidEmail("rider@"));
        assertFalse(Utils.isValidEmail(""));

        assertTrue(Utils.isValidPassword("secret"));
        // "secret" has six characters and passes, "12345" has five and fails, and null gives false
        // rather than an exception.
        assertFalse(Utils.isValidPassword("12345"));
        assertFalse(Utils.isValidPassword(null));
    }

    @Test
    public void distance_inKilometresNauticalMilesAndMiles() {
        // One degree of latitude.
        assertEquals(111.19, Utils.distance(40.0, -5.0, 41.0, -5.0, "K"), 0.01);
        // The unit letter picks the scale: one degree is 111.19 km, 60 nautical miles or 69.09
        // statute miles.
        assertEquals(60.0, Utils.distance(40.0, -5.0, 41.0, -5.0, "N"), 0.01);
        assertEquals(69.09, Utils.distance(40.0, -5.0, 41.0, -5.0, "M"), 0.01);
        // Precise at a few metres too: common destinations within 100 m count as the same place.
        assertEquals(0.0, Utils.distance(40.96, -5.66, 40.96, -5.66, "K"), 0.0);
        // Moving 0.0009 degrees north gives 0.1001 km, matching 111.19 km per degree.
        assertEquals(0.1001, Utils.distance(40.96, -5.66, 40.9609, -5.66, "K"), 0.0001);
    }

    @Test
    public void formats_sizesAndSubscriptionsAndCsv() {
        assertEquals("0 B", Utils.convertBytesToStringRepresentation(0));
        // Sizes use powers of 1024: 1536 bytes is 1.5 KB, and 250 × 1024 × 1024 bytes is 250 MB,
        // with no decimals when the value is whole.
        assertEquals("1.5 KB", Utils.convertBytesToStringRepresentation(1536));
        assertEquals("250 MB", Utils.convertBytesToStringRepresentation(250L * 1024 * 1024));
        // The continent code appears lowercased after a fixed prefix.
        assertEquals("subscription_eur", Utils.getSubscriptionIdFromContinentCode("EUR"));
        // Values are joined with a comma and no space.
        assertEquals("1,2", StringUtil.toCsv(Arrays.asList(1, 2)));
    }

    @Test
    public void selectLocationMenu_hasOneRowPerOption() {
        List<Map<String, Object>> menu = Utils.getMenuFromResources(BaseApplication.getInstance(), R.array.select_location_menu_items);

        // Rows follow the order of the resource array, each with an id and a title.
        assertEquals(3, menu.size());
        assertEquals(R.id.search_address, menu.get(0).get("id"));
        assertEquals(R.id.select_from_map, menu.get(1).get("id"));
        assertEquals(R.id.current_location, menu.get(2).get("id"));
        assertFalse(((String) menu.get(2).get("title")).isEmpty());
    }
}
