/*
 * Holds the app-wide fixed values other classes read: continent and subscription codes, Bluetooth
 * service and characteristic UUID strings, OEM ids with a list of them, web service endpoint URLs
 * built on one base, and fragment title keys. Every field is final except the three Boolean flags
 * at the end, which are ordinary mutable shared state. The boxed Integer and Long fields are not
 * compile-time constants; the static initializer sets them in textual order. Several groups reuse
 * the same numbers, so a value only means something together with the group it came from.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.constants;

import java.util.ArrayList;

/**
 * Global constants used in the app.
 */
public class Constants {

    // Continent codes
    public static final String ANTARCTICA = "ANT";
    /**
     * Each continent code is three upper-case letters; the subscription ids further down reuse the
     * same letters in lower case after a common prefix.
     */
    public static final String NORTH_AMERICA = "NAM";
    public static final String SOUTH_AMERICA = "SAM";
    public static final String EUROPA = "EUR";
    public static final String AFRICA = "AFR";
    public static final String ASIA = "ASI";
    public static final String OCEANIA = "OCE";

    /**
     * These two button ids are boxed Integer, while the message ids below are primitive int, so
     * only the int ones are compile-time constants usable as switch case labels.
     */
    public static final Integer BIONX_BIKE_TEXT_TO_SPEECH_BUTTON = 0;
    public static final Integer BIONX_BIKE_NEXT_BUTTON = 1;
    public static final int BIONX_BIKE_MESSAGE_BONJOUR = 2;
    public static final int BIONX_BIKE_MESSAGE_OEM = 44;
    /**
     * At -1 this sits apart from the non-negative message ids, so it cannot be confused with any
     * of them.
     */
    public static final int BIONX_BIKE_MESSAGE_PURGUE_OEM_CONNECTION = -1;

    public static final String TARGET = "TARGET";
    public static final String SOURCE = "SOURCE";
    public static final String DESTINATION = "DESTINATION";

    // Navigation info
    public static final int NO_NAVIGATION = 0;

    // Billing item IDs
    public static final String ITEM_TEST_PURCHASE = "android.test.purchased";
    public static final String ITEM_APP_LICENSE = "application_license";
    public static final String ITEM_MAP = "MAP";
    /**
     * Each id is the prefix subscription_ plus the lower-cased continent code: ANTARCTICA "ANT"
     * gives "subscription_ant", and SUBSCRIPTION_EUR matches EUROPA the same way.
     */
    public static final String SUBSCRIPTION_ANTARCTICA = "subscription_ant";
    public static final String SUBSCRIPTION_NORTH_AMERICA = "subscription_nam";
    public static final String SUBSCRIPTION_SOUTH_AMERICA = "subscription_sam";
    public static final String SUBSCRIPTION_EUR = "subscription_eur";
    public static final String SUBSCRIPTION_AFRICA = "subscription_afr";
    public static final String SUBSCRIPTION_ASIA = "subscription_asi";
    public static final String SUBSCRIPTION_OCEANIA = "subscription_oce";

    /**
     * These hold metadata key names to look up, not the API keys themselves.
     */
    public static final String METADATA_BILLING_KEY = "licensing.API_KEY";
    public static final String METADATA_OPEN_WEATHER_KEY = "openweather.API_KEY";


    public final static String BIONX_BIKE_BUTTON_ACTION = "BIONX_BIKE_BUTTON_ACTION";
    public final static String BIONX_BIKE_BUTTON_PRESSED = "BIONX_BIKE_BUTTON_PRESSED";

    /**
     * The value repeats the identifier exactly, triple N included, so anything matching this text
     * must use the same spelling.
     */
    public static final String BIONX_BIKE_CONNNECTED = "BIONX_BIKE_CONNNECTED";
    public static final String BIONX_BIKE_DISCONNNECTED = "BIONX_BIKE_DISCONNNECTED";

    public final static String TAG_ERROR_WS = "ERROR_WS";
    public final static String TAG_DEBUG_WS = "DEBUG_WS";


    /**
     * -1 lies outside the 0 to 2 difficulty range, so it can stand for no filter without colliding
     * with a level; the route shape and bike type groups below restart at 0, so their values
     * overlap with these.
     */
    public final static int ROUTE_NO_FILTER = -1;
    public final static int ROUTE_EASY = 0;
    public final static int ROUTE_MEDIUM = 1;
    public final static int ROUTE_HARD = 2;

    public final static int ROUTE_CIRCULAR = 0;
    public final static int ROUTE_LINEAL = 1;

    public final static int BIKE_MTB = 0;
    public final static int BIKE_MIXED = 1;
    public final static int BIKE_ROAD = 2;

    /**
     * Neither value is 0, so an int left at its default matches neither MALE nor FEMALE.
     */
    public final static int MALE = 2;
    public final static int FEMALE = 1;

    public static final String WEB_HELP = "http://cycling-portal.example/help/";

    /**
     * Terrain kinds run from 0 to 4 without gaps, one value per kind.
     */
    public final static int TERRAIN_ROAD_WELL_CONDITION = 0;
    public final static int TERRAIN_ROAD_BAD_CONDITION = 1;
    public final static int TERRAIN_TRACK_WELL_CONDITION = 2;
    public final static int TERRAIN_TRACK_BAD_CONDITION = 3;
    public final static int TERRAIN_MOUNTAIN = 4;

    /**
     * FROM_TO_FILTER is the bitwise OR of the two single filters, 1 | 2 = 3, so a mask test with
     * either bit is true for the combined value too.
     */
    public final static int FROM_FILTER = 1;
    public final static int TO_FILTER = 2;
    public final static int FROM_TO_FILTER = 3;
    public final static int NO_FILTER = 0;
    /**
     * MIN_FILTER and MAX_FILTER follow the same pattern, 1 | 2 = 3 for MIN_MAX_FILTER, and share
     * their numbers with the from/to group.
     */
    public final static int MIN_FILTER = 1;
    public final static int MAX_FILTER = 2;
    public final static int MIN_MAX_FILTER = 3;

    // Bike stats viu options.
    public final static int CHART_ECO = 1;
    public final static int CHART_TOUR = 2;
    public final static int CHART_POWER = 3;
    public final static int CHART_E_BIKE = 4;
    /**
     * A second option set restarts at 1, so CHART_ALTITUDE equals CHART_ECO, CHART_SPEED equals
     * CHART_TOUR and so on; a chart value only means something with the set it belongs to.
     */
    public final static int CHART_ALTITUDE = 1;
    public final static int CHART_SPEED = 2;
    public final static int CHART_HEART_RATE = 3;
    public final static int CHART_CUSTOM = 4;

    /**
     * These status codes are boxed Integer. COMPLETE and ERROR are both -1, and SUCCESS equals
     * PROCESSING and PROCESSED, so the number alone cannot tell them apart. Compare with equals or
     * by unboxing: == compares references, and it only matches here because small values come from
     * the shared Integer cache.
     */
    public static final Integer SUCCESS = 1;
    public static final Integer COMPLETE = -1;
    public static final Integer INCOMPLETE = -2;
    public static final Integer ERROR = -1;

    public static final Integer UPDATED = 0;
    public static final Integer PROCESSING = 1;

    public static final Integer PROCESSED = 1;

    /**
     * Unlike the boxed codes above, these primitive int codes are compile-time constants inlined
     * into callers, so changing one means recompiling every class that uses it.
     */
    public static final int ADD_ROUTE_SUCCESS = 2020;
    public static final int ADD_LICENSE_SUCCESS = 4005;
    public static final int GET_PREMIUM_PACK_SUCCESS = 9000;
    /**
     * VERIFY_ROUTE_HAS_CHANGED and VERIFY_ROUTE_NO_CHANGES differ by one, as do the two delete
     * codes, so each must be matched exactly rather than by range.
     */
    public static final int VERIFY_ROUTE_HAS_CHANGED = 2019;
    public static final int VERIFY_ROUTE_NO_CHANGES = 2018;
    public static final int DELETE_ROUTE_SUCCESS = 2005;
    public static final int DELETE_ROUTE__NOT_FOUND = 2004;


    /**
     * These UUIDs are kept as text. The EBM ones are upper case and the heart-rate ones lower
     * case, and UUID.toString() yields lower case, so string comparison needs equalsIgnoreCase;
     * parsing with UUID.fromString treats both cases alike.
     */
    public static final String EBM_SERVICE = "0000FFE0-0000-1000-8000-00805F9B34FB";
    public static final String EBM_BUTTON_READ_CHARACTERISTIC = "0000FFE1-0000-1000-8000-00805F9B34FB";
    public static final String EBM_WRITE_CHARACTERISTIC = "0000FFE2-0000-1000-8000-00805F9B34FB";
    public static final String EBM_READ_CHARACTERISTIC = "0000FFD1-0000-1000-8000-00805F9B34FB";

    /**
     * These follow the Bluetooth base UUID form, with a 16-bit number in the first group and the
     * fixed tail after it.
     */
    public static final String HEART_RATE_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
    public static final String HEART_RATE_CHARACTERISTIC = "00002a37-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    // OEM ids
    public static final Long OEM_MISC = -1L;
    /**
     * OEM ids are boxed Long and skip 5, 7, 11, 15 and 20, with OEM_MISC at -1, so an id cannot
     * serve as an index into OEM_LIST.
     */
    public static final Long OEM_BIONX = 0L;
    public static final Long OEM_MATRA = 1L;
    public static final Long OEM_TREK = 2L;
    public static final Long OEM_KTM = 3L;
    public static final Long OEM_OHM = 4L;
    public static final Long OEM_RM = 6L;
    public static final Long OEM_DERBY = 8L;
    public static final Long OEM_WHEELER = 9L;
    public static final Long OEM_STEVENS = 10L;
    public static final Long OEM_PANTHER = 12L;
    public static final Long OEM_PRO_ACTIV = 13L;
    public static final Long OEM_ROSE = 14L;
    public static final Long OEM_BMW = 16L;
    public static final Long OEM_SMART = 17L;
    public static final Long OEM_ORBEA = 18L;
    public static final Long OEM_HP_VELO = 19L;
    public static final Long OEM_GRACE = 21L;
    public static final Long OEM_OXFORD = 22L;
    public static final Long OEM_SEASCAPE = 23L;
    public static final Long OEM_BIONX_WARRIOR = 24L;
    public static final Long OEM_TOBA = 25L;
    public static final Long OEM_DAHON = 26L;
    public static final Long OEM_SPECIALIZED = 27L;
    public static final Long OEM_SOLEX = 28L;
    public static final Long OEM_DRAISIN = 29L;
    public static final Long OEM_INVACARE = 30L;
    public static final Long OEM_SCHUCHMANN = 31L;
    public static final Long OEM_BOBBER = 32L;
    public static final Long OEM_NORCO = 33L;
    public static final Long OEM_DEVINCI = 34L;
    public static final Long OEM_PUBLIC = 35L;
    public static final Long OEM_TRIVEL = 36L;
    public static final Long OEM_ELBY = 37L;

    /**
     * Long fields are not compile-time constants, so the static initializer assigns them in
     * textual order; this list must stay below them, or it would add nulls. The double-brace form
     * builds an anonymous ArrayList subclass whose instance initializer adds each id once, in
     * declaration order: 34 entries from -1 to 37. final fixes only the reference, so an add or
     * remove by any caller changes the list every reader sees.
     */
    public static final ArrayList<Long> OEM_LIST = new ArrayList<Long>() {
        {
            // Position is not the id: OEM_BIONX (0) lands at index 1 because OEM_MISC is added
            // first.
            add(OEM_MISC);
            add(OEM_BIONX);
            add(OEM_MATRA);
            add(OEM_TREK);
            add(OEM_KTM);
            add(OEM_OHM);
            add(OEM_RM);
            add(OEM_DERBY);
            add(OEM_WHEELER);
            add(OEM_STEVENS);
            add(OEM_PANTHER);
            add(OEM_PRO_ACTIV);
            add(OEM_ROSE);
            add(OEM_BMW);
            add(OEM_SMART);
            add(OEM_ORBEA);
            add(OEM_HP_VELO);
            add(OEM_GRACE);
            add(OEM_OXFORD);
            add(OEM_SEASCAPE);
            add(OEM_BIONX_WARRIOR);
            add(OEM_TOBA);
            add(OEM_DAHON);
            add(OEM_SPECIALIZED);
            add(OEM_SOLEX);
            add(OEM_DRAISIN);
            add(OEM_INVACARE);
            add(OEM_SCHUCHMANN);
            add(OEM_BOBBER);
            add(OEM_NORCO);
            add(OEM_DEVINCI);
            add(OEM_PUBLIC);
            add(OEM_TRIVEL);
            add(OEM_ELBY);
        }
    };

    // Web service endpoints
    public static final String WS_BASE_URL = "https://cycling-portal.example/api3";

    /**
     * WS_BASE_URL is a String constant, so each concatenation here is also a compile-time constant
     * inlined into callers; changing the base means recompiling every class that uses these.
     */
    public static final String WS_USER_REGISTER = WS_BASE_URL + "/user/register";
    public static final String WS_USER_UPDATE = WS_BASE_URL + "/user/update";
    public static final String WS_USER_DETAIL = WS_BASE_URL + "/user/detail";
    public static final String WS_LOGIN = WS_BASE_URL + "/user/login";
    public static final String WS_USER_LOGOUT = WS_BASE_URL + "/user/logout";
    public static final String WS_LOST_PASSWORD = WS_BASE_URL + "/user/lostpassword";
    public static final String WS_USER_UPLOADPHOTO = WS_BASE_URL + "/user/uploadphoto";

    public static final String WS_DEVICE_ADD = WS_BASE_URL + "/device/add";

    public static final String WS_ROUTE_ADD = WS_BASE_URL + "/route/add";
    public static final String WS_ROUTE_MY = WS_BASE_URL + "/route/my";
    public static final String WS_ROUTE_SEARCH = WS_BASE_URL + "/route/search";
    /**
     * WS_ROUTE and WS_ROUTE_DETAIL_HASH end in a slash, unlike the other endpoints, so text
     * appended to them becomes a further path segment.
     */
    public static final String WS_ROUTE = WS_BASE_URL + "/route/";
    public static final String WS_ROUTE_DETAIL_HASH = WS_BASE_URL + "/route/detail/";
    public static final String WS_ROUTE_VERIFY = WS_BASE_URL + "/route/verify";

    public static final String WS_BIKE_MY = WS_BASE_URL + "/bike/my";
    public static final String WS_LICENSE_ADD = WS_BASE_URL + "/license/add";

    public static final String WS_LICENSE_VALIDATE = WS_BASE_URL + "/license/validate";
    public static final String WS_ADD_SUBSCRIPTION = WS_BASE_URL + "/subscription/add";
    public static final String WS_GET_SUBSCRIPTIONS = WS_BASE_URL + "/subscription/my";

    public static final String WS_MAP_VALIDATE = WS_BASE_URL + "/map/validate";
    public static final String WS_MAP_GET = WS_BASE_URL + "/map/get";
    public static final String WS_MAP_UPDATE_STATUS = WS_BASE_URL + "/map/update/status";

    // KEYS FOR ACTIONS ON FRAGMENTS

    public static final String scanBikeFragmentTitle = "scanBikeFragment";
    /**
     * Only the string value counts when these serve as keys, and several values differ from their
     * identifier: calculateRouteFragmentTitle holds a capital C, and updateProfileFragmentTitle
     * holds updateProfileFrament.
     */
    public static final String lastBikeConnectedFragmentTitle = "lastBikeConnectedFragment";
    public final static String bikeConnectedFragmentTitle = "bikeConnectedFragment";
    public final static String scanHeartrateFragmentTitle = "scanHeartrateFragment";
    public final static String lastheartrateConnectedFragmentTitle = "lastheartrateConnectedFragment";

    /**
     * From here some values end in Title and some do not, so a key cannot be derived from the
     * field name by any fixed rule.
     */
    public final static String saveRouteFragmentTitle = "saveRouteFragmentTitle";
    public static final String onlineGeocodingAddressFragmentTitle = "onlineGeocodingAddressFragmentTitle";
    public static final String selectPositionFragmentTitle = "selectPositionFragmentTitle";
    public static final String selectPositionMapFragmentTitle = "selectPositionMapFragmentTitle";
    public static final String calculateRouteFragmentTitle = "CalculateRouteFragmentTitle";
    public static final String navigationFragmentTitle = "navigationFragmentTitle";
    public static final String lastPositionInfoFragmentTitle = "lastPositionInfoFragment";
    public static final String continentMapListFragmentTitle = "continentMapListFragmentTitle";
    public static final String countrytMapListFragmentTitle = "countrytMapListFragmentTitle";
    public static final String citytMapListFragmentTitle = "citytMapListFragmentTitle";
    public static final String detailtMapFragmentTitle = "detailtMapFragmentTitle";
    public static final String commonDestinationFragmentTitle = "commonDestinationFragment";
    public static final String stopNavigationFragmentTitle = "stopNavigationFragment";
    public static final String downloadMapsFragmentTitle = "downloadMapsFragment";
    public static final String searchActivitiesFragmentTitle = "searchActivitiesFragment";
    public static final String searchActivitiesListFragmentTitle = "searchActivitiesListFragment";
    public static final String myActivitiesFragmentTitle = "myActivitiesFragment";
    public static final String downloadedActivitiesFragmentTitle = "downloadedActivitiesFragment";
    public static final String activitiesSummaryFragmentTitle = "activitiesSummaryFragment";
    public static final String activitiesMapFragmentTitle = "activitiesMapFragment";
    public static final String activitiesDetailFragmentTitle = "activitiesDetailFragment";
    public static final String activitiesGraphFragmentTitle = "activitiesGraphFragment";
    public static final String settingsFragmentTitle = "settingsFragment";
    public static final String settingsHelpFragmentTitle = "settingsHelpFragment";
    public static final String settingsHelpWebFragmentTitle = "settingsHelpWebFragment";
    public static final String settingsConfigureAlertsFragmentTitle = "settingsConfigureAlertsFragment";
    public static final String settingsVisibleScreensFragmentTitle = "settingsVisibleScreensFragment";
    /**
     * These keys start with an upper-case letter, unlike most keys above, and lookups are
     * case-sensitive.
     */
    public static final String commonNavigationFragmentTitle = "CommonNavigationFragment";
    public static final String monitorWeatherFragmentTitle = "MonitorWeatherFragment";
    public static final String monitorMusicFragmentTitle = "MonitorMusicFragment";
    public static final String monitorSituationMapFragmentTitle = "MonitorSituationMapFragment";
    public static final String monitorAutonomyMapFragmentTitle = "MonitorAutonomyMapFragment";
    public static final String monitorAltimetryFragmentTitle = "MonitorAltimetryFragment";
    public static final String nearActivitiesFragmentTitle = "NearActivitiesFragment";
    public static final String monitorHeartRateFragmentTitle = "MonitorHeartRateFragment";
    public static final String updateProfileFragmentTitle = "updateProfileFrament";

    /**
     * These three flags are not final: they start false and are mutable state shared by every
     * class that reads them. Without volatile or locking, a write on one thread is not guaranteed
     * to be seen on another.
     */
    public static Boolean userInterfaceDataSent = false;
    public static Boolean batteryDataSent = false;
    public static Boolean engineDataSent = false;
}
