/*
 * Shared table of fixed values: numeric codes for screen origins, filters, bike, route and terrain
 * kinds, chart modes, statuses and bike makers, plus string keys for subscriptions, regions,
 * billing items, metadata and actions, web-service endpoints, Bluetooth identifiers and fragment
 * tags. The int and String members are compile-time constants, so their values are inlined into
 * every use at compile time. The boxed Integer and Long codes, the maker list and the three
 * mutable flags are not constants and are read through the class at run time.
 */
package es.sytara.bisite.tallazo.utils.constants;

import java.util.ArrayList;

public class Constants {
    /**
     * Codes for the screen a view was opened from; FROM_OTHER is -1, outside the 0 to 2 range of
     * the named sources.
     */
    public static final int FROM_OTHER = -1;
    public static final int FROM_ACTIVITIES = 1;
    public static final int FROM_MY_ACTIVITIES = 0;
    public static final int FROM_SAVE_ROUTES = 2;

    public static final String SOURCE = "SOURCE";
    public static final String DESTINATION = "DESTINATION";
    public static final String TARGET = "TARGET";

    /**
     * The combined filter mode is the union of the two single ones: MIN_MAX_FILTER equals
     * MIN_FILTER | MAX_FILTER, since 1 | 2 = 3, and NO_FILTER is 0.
     */
    public static final int NO_FILTER    =   0;
    public static final int MIN_FILTER   =   1;
    public static final int MAX_FILTER   =   2;
    public static final int MIN_MAX_FILTER =   3;

    /**
     * These are result codes matched by value; each one differs from the others in this group, so
     * one returned number maps to at most one of them.
     */
    public static final int VERIFY_ROUTE_NO_CHANGES = 2018;
    public static final int VERIFY_ROUTE_HAS_CHANGED = 2019;
    public static final int ADD_ROUTE_SUCCESS = 2020;
    public static final int DELETE_ROUTE__NOT_FOUND = 2004;
    public static final int DELETE_ROUTE_SUCCESS = 2005;


    /**
     * Bike kinds run from 0 to 2, and the route difficulty codes below reuse the same numbers, so
     * a value only has meaning together with its field.
     */
    public static final int BIKE_MTB = 0;
    public static final int BIKE_MIXED = 1;
    public static final int BIKE_ROAD = 2;

    /**
     * ROUTE_NO_FILTER is -1, outside the difficulty range of 0 to 2, so it never clashes with a
     * real difficulty.
     */
    public static final int ROUTE_EASY = 0;
    public static final int ROUTE_MEDIUM = 1;
    public static final int ROUTE_HARD = 2;
    public static final int ROUTE_NO_FILTER = -1;
    /**
     * Route shape shares 0 and 1 with ROUTE_EASY and ROUTE_MEDIUM, so keep the two sets apart when
     * storing or comparing them.
     */
    public static final int ROUTE_LINEAL = 1;
    public static final int ROUTE_CIRCULAR = 0;

    /**
     * Terrain codes run from 0 to 4, ordered from road in good condition, through tracks, to
     * mountain.
     */
    public static final int TERRAIN_ROAD_WELL_CONDITION = 0;
    public static final int TERRAIN_ROAD_BAD_CONDITION  = 1;
    public static final int TERRAIN_TRACK_WELL_CONDITION = 2;
    public static final int TERRAIN_TRACK_BAD_CONDITION = 3;
    public static final int TERRAIN_MOUNTAIN = 4;

    /**
     * This uses the same bit layout as the min and max filters: FROM_TO_FILTER equals FROM_FILTER
     * | TO_FILTER, since 1 | 2 = 3.
     */
    public static final int NO_NAVIGATION = 0;
    public static final int FROM_FILTER = 1;
    public static final int TO_FILTER = 2;
    public static final int FROM_TO_FILTER = 3;

    /**
     * Each subscription code is subscription_ plus the lower-case form of the matching region code
     * below, e.g. EUR gives subscription_eur. All seven pairs follow this rule, so a new region
     * needs both entries.
     */
    public static final String SUBSCRIPTION_EUR = "subscription_eur";
    public static final String SUBSCRIPTION_ASIA = "subscription_asi";
    public static final String SUBSCRIPTION_AFRICA = "subscription_afr";
    public static final String SUBSCRIPTION_NORTH_AMERICA = "subscription_nam";
    public static final String SUBSCRIPTION_SOUTH_AMERICA = "subscription_sam";
    public static final String SUBSCRIPTION_OCEANIA = "subscription_oce";
    public static final String SUBSCRIPTION_ANTARCTICA = "subscription_ant";

    public static final int     FEMALE = 1;
    public static final int     MALE = 2;

    /**
     * Chart mode codes run from 1 to 5 and overlap in value with the chart kind codes below, so
     * each is meaningful only within its own set.
     */
    public static final int     CHART_ECO      = 1;
    public static final int     CHART_TOUR     = 2;
    public static final int     CHART_POWER    = 3;
    public static final int     CHART_E_BIKE   = 4;
    public static final int     CHART_CUSTOM   = 5;

    /**
     * Chart kinds restart at 1, so CHART_ALTITUDE has the same value as CHART_ECO.
     */
    public static final int     CHART_ALTITUDE = 1;
    public static final int     CHART_SPEED    = 2;
    public static final int     CHART_HEART_RATE = 3;

    /**
     * Three-letter region codes that pair with the subscription codes above.
     */
    public static final String EUROPA = "EUR";
    public static final String ANTARCTICA = "ANT";
    public static final String ASIA = "ASI";
    public static final String AFRICA = "AFR";
    public static final String NORTH_AMERICA = "NAM";
    public static final String SOUTH_AMERICA = "SAM";
    public static final String OCEANIA = "OCE";
    /**
     * This int result code sits among the region strings but is unrelated to them.
     */
    public static final int GET_PREMIUM_PACK_SUCCESS = 9000;

    public static final String ITEM_MAP = "MAP";
    public static final String ITEM_APP_LICENSE = "application_license";

    //CONSTANTES RELATIVAS A GOOGLE PLAY BILLING
    public static final String ITEM_TEST_PURCHASE = "android.test.purchased";
    public static final int ADD_LICENSE_SUCCESS = 4005;

    /**
     * These strings are the names under which keys are looked up, not the key values themselves.
     */
    public static final String METADATA_BILLING_KEY = "licensing.API_KEY";
    public static final String METADATA_OPEN_WEATHER_KEY="openweather.API_KEY";
    /**
     * The value of each action string equals its constant name letter for letter, so any code
     * comparing them must use these same constants.
     */
    public static final String BIONX_BIKE_BUTTON_ACTION = "BIONX_BIKE_BUTTON_ACTION";
    public static final String BIONX_BIKE_BUTTON_PRESSED = "BIONX_BIKE_BUTTON_PRESSED";
    public static final String BIONX_BIKE_CONNNECTED = "BIONX_BIKE_CONNNECTED";
    public static final String BIONX_BIKE_DISCONNNECTED = "BIONX_BIKE_DISCONNNECTED";

    /**
     * These button codes are boxed Integers, so compare them with equals or after unboxing,
     * because == on Integer compares references.
     */
    public static final Integer BIONX_BIKE_TEXT_TO_SPEECH_BUTTON = 0;
    public static final Integer BIONX_BIKE_NEXT_BUTTON = 1;
    public static final int BIONX_BIKE_MESSAGE_BONJOUR = 0x02;
    public static final int BIONX_BIKE_MESSAGE_PURGUE_OEM_CONNECTION = 0xFFFFFFFF;
    public static final int BIONX_BIKE_MESSAGE_OEM = 0x2C;

    public static final String WEB_HELP = "https://cycling-portal.example/help/";

    /**
     * Every endpoint is built by constant concatenation, so each is fixed at compile time and
     * changing the base string changes all of them.
     */
    public static final String WS_BASE_URL="https://cycling-portal.example/api3";
    public static final String WS_LOGIN=WS_BASE_URL+"/user/login";
    public static final String WS_USER_REGISTER=WS_BASE_URL+"/user/register";
    public static final String WS_LOST_PASSWORD = WS_BASE_URL +"/user/lostpassword";
    public static final String WS_USER_LOGOUT=WS_BASE_URL+"/user/logout";
    public static final String WS_BIKE_MY=WS_BASE_URL+"/bike/my";
    public static final String WS_ROUTE_VERIFY=WS_BASE_URL+"/route/verify";
    /**
     * WS_ROUTE and WS_ROUTE_DETAIL_HASH end in a slash, so callers append an identifier directly
     * to them.
     */
    public static final String WS_ROUTE=WS_BASE_URL+"/route/";
    public static final String WS_ROUTE_MY=WS_BASE_URL+"/route/my";
    public static final String WS_ROUTE_DETAIL_HASH=WS_BASE_URL+"/route/detail/";
    public static final String WS_ROUTE_ADD=WS_BASE_URL+"/route/add";
    public static final String WS_ROUTE_SEARCH=WS_BASE_URL+"/route/search";
    public static final String WS_LICENSE_ADD=WS_BASE_URL+"/license/add";
    public static final String WS_LICENSE_VALIDATE=WS_BASE_URL+"/license/validate";
    public static final String WS_MAP_UPDATE_STATUS=WS_BASE_URL+"/map/update/status";
    public static final String WS_MAP_GET=WS_BASE_URL+"/map/get";
    public static final String WS_MAP_VALIDATE=WS_BASE_URL+"/map/validate";
    public static final String WS_USER_UPDATE=WS_BASE_URL+"/user/update";
    public static final String WS_USER_UPLOADPHOTO=WS_BASE_URL+"/user/uploadphoto";
    public static final String WS_USER_DETAIL=WS_BASE_URL+"/user/detail";
    public static final String WS_GET_SUBSCRIPTIONS=WS_BASE_URL+"/subscription/my";
    public static final String WS_ADD_SUBSCRIPTION=WS_BASE_URL+"/subscription/add";
    public static final String WS_DEVICE_ADD=WS_BASE_URL+"/device/add";


    /**
     * These are 128-bit UUID strings in the Bluetooth base form that differ only in their 16-bit
     * part. Upper and lower case are mixed across these entries, which UUID.fromString ignores but
     * a plain string comparison would not.
     */
    public static final String EBM_BUTTON_READ_CHARACTERISTIC = "0000FFE1-0000-1000-8000-00805F9B34FB";
    public static final String EBM_READ_CHARACTERISTIC = "0000FFD1-0000-1000-8000-00805F9B34FB";
    public static final String EBM_SERVICE = "0000FFE0-0000-1000-8000-00805F9B34FB";
    public static final String EBM_WRITE_CHARACTERISTIC = "0000FFE2-0000-1000-8000-00805F9B34FB";
    /**
     * The heart-rate service and measurement characteristic use the standard Bluetooth assigned
     * numbers, and the client configuration descriptor is the one written to turn notifications
     * on.
     */
    public static final String HEART_RATE_SERVICE = "0000180d-0000-1000-8000-00805f9b34fb";
    public static final String HEART_RATE_CHARACTERISTIC = "00002a37-0000-1000-8000-00805f9b34fb";
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";


    /**
     * Log tags that separate web-service debug output from web-service errors.
     */
    public static final String TAG_DEBUG_WS    = "DEBUG_WS";
    public static final String TAG_ERROR_WS      = "ERROR_WS";
    /**
     * These status codes share values: SUCCESS, PROCESSING and PROCESSED are all 1, and ERROR and
     * COMPLETE are both -1, so a code can only be read in the context that produced it. As boxed
     * Integers, they should be compared with equals.
     */
    public static final Integer SUCCESS    =    1;
    public static final Integer ERROR      =    -1;
    public static final Integer INCOMPLETE =    -2;
    public static final Integer COMPLETE   =    -1;
    public static final Integer UPDATED    =    0;
    public static final Integer PROCESSING =    1;
    public static final Integer PROCESSED  =    1;
    /**
     * Maker ids are boxed Longs running from -1 up to 37, with unused gaps such as 5, 7 and 11.
     * Compare them with equals, because == on Long compares references.
     */
    public static final Long OEM_MISC= Long.valueOf(-1);
    public static final Long OEM_BIONX = Long.valueOf(0);
    public static final Long OEM_MATRA = Long.valueOf(1);
    public static final Long OEM_TREK = Long.valueOf(2);
    public static final Long OEM_KTM =  Long.valueOf(3);
    public static final Long OEM_OHM = Long.valueOf(4);
    public static final Long OEM_RM = Long.valueOf(6);
    public static final Long OEM_DERBY = Long.valueOf(8);
    public static final Long OEM_WHEELER = Long.valueOf(9);
    public static final Long OEM_STEVENS = Long.valueOf(10);
    public static final Long OEM_PANTHER = Long.valueOf(12);
    public static final Long OEM_PRO_ACTIV = Long.valueOf(13);
    public static final Long OEM_ROSE = Long.valueOf(14);
    public static final Long OEM_BMW = Long.valueOf(16);
    public static final Long OEM_SMART = Long.valueOf(17);
    public static final Long OEM_ORBEA = Long.valueOf(18);
    public static final Long OEM_HP_VELO = Long.valueOf(19);
    public static final Long OEM_GRACE = Long.valueOf(21);
    public static final Long OEM_OXFORD = Long.valueOf(22);
    public static final Long OEM_SEASCAPE = Long.valueOf(23);
    public static final Long OEM_BIONX_WARRIOR = Long.valueOf(24);
    public static final Long OEM_TOBA = Long.valueOf(25);
    public static final Long OEM_DAHON = Long.valueOf(26);
    public static final Long OEM_SPECIALIZED = Long.valueOf(27);
    public static final Long OEM_SOLEX = Long.valueOf(28);
    public static final Long OEM_DRAISIN = Long.valueOf(29);
    public static final Long OEM_INVACARE = Long.valueOf(30);
    public static final Long OEM_SCHUCHMANN = Long.valueOf(31);
    public static final Long OEM_BOBBER = Long.valueOf(32);
    public static final Long OEM_NORCO = Long.valueOf(33);
    public static final Long OEM_DEVINCI = Long.valueOf(34);
    public static final Long OEM_PUBLIC = Long.valueOf(35);
    public static final Long OEM_TRIVEL = Long.valueOf(36);
    public static final Long OEM_ELBY = Long.valueOf(37);

    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass, which is why the serial
     * warning is suppressed. The list holds each of the 34 maker ids once, in ascending order from
     * -1. The field is final but the list is not, so adding or removing through it changes it for
     * every user.
     */
    @SuppressWarnings("serial")
    public static final ArrayList<Long> OEM_LIST = new ArrayList<Long>() {{
        add(Constants.OEM_MISC);
        add(Constants.OEM_BIONX);
        add(Constants.OEM_MATRA);
        add(Constants.OEM_TREK);
        add(Constants.OEM_KTM);
        add(Constants.OEM_OHM);
        add(Constants.OEM_RM);
        add(Constants.OEM_DERBY);
        add(Constants.OEM_WHEELER);
        add(Constants.OEM_STEVENS);
        add(Constants.OEM_PANTHER);
        add(Constants.OEM_PRO_ACTIV);
        add(Constants.OEM_ROSE);
        add(Constants.OEM_BMW);
        add(Constants.OEM_SMART);
        add(Constants.OEM_ORBEA);
        add(Constants.OEM_HP_VELO);
        add(Constants.OEM_GRACE);
        add(Constants.OEM_OXFORD);
        add(Constants.OEM_SEASCAPE);
        add(Constants.OEM_BIONX_WARRIOR);
        add(Constants.OEM_TOBA);
        add(Constants.OEM_DAHON);
        add(Constants.OEM_SPECIALIZED);
        add(Constants.OEM_SOLEX);
        add(Constants.OEM_DRAISIN);
        add(Constants.OEM_INVACARE);
        add(Constants.OEM_SCHUCHMANN);
        add(Constants.OEM_BOBBER);
        add(Constants.OEM_NORCO);
        add(Constants.OEM_DEVINCI);
        add(Constants.OEM_PUBLIC);
        add(Constants.OEM_TRIVEL);
        add(Constants.OEM_ELBY);
    }};

    /**
     * These are mutable static flags, false when the class loads and shared by the whole process;
     * each keeps whatever value code last assigned to it.
     */
    public static Boolean userInterfaceDataSent = false;
    public static Boolean batteryDataSent = false;
    public static Boolean engineDataSent = false;



    /**
     * Fragment tag values do not always match their constant names in case or suffix, so refer to
     * the constant rather than retyping the text.
     */
    public static final String activitiesMapFragmentTitle="activitiesMapFragment";
    public static final String activitiesSummaryFragmentTitle="activitiesSummaryFragment";
    public static final String activitiesGraphFragmentTitle="activitiesGraphFragment";
    public static final String detailtMapFragmentTitle="detailtMapFragmentTitle";
    public static final String myActivitiesFragmentTitle="myActivitiesFragment";
    public static final String downloadedActivitiesFragmentTitle="downloadedActivitiesFragment";
    public static final String lastPositionInfoFragmentTitle="lastPositionInfoFragment";
    public static final String searchActivitiesListFragmentTitle="searchActivitiesListFragment";
    public static final String searchActivitiesFragmentTitle="searchActivitiesFragment";
    public static final String lastBikeConnectedFragmentTitle="lastBikeConnectedFragment";
    public static final String lastheartrateConnectedFragmentTitle="lastheartrateConnectedFragment";
    public static final String bikeConnectedFragmentTitle="bikeConnectedFragment";
    public static final String scanBikeFragmentTitle="scanBikeFragment";
    public static final String scanHeartrateFragmentTitle="scanHeartrateFragment";
    public static final String nearActivitiesFragmentTitle="NearActivitiesFragment";
    public static final String commonDestinationFragmentTitle="commonDestinationFragment";
    public static final String commonNavigationFragmentTitle="CommonNavigationFragment";
    public static final String settingsFragmentTitle="settingsFragment";
    public static final String stopNavigationFragmentTitle="stopNavigationFragment";
    public static final String settingsHelpFragmentTitle="settingsHelpFragment";
    public static final String settingsHelpWebFragmentTitle="settingsHelpWebFragment";
    public static final String settingsConfigureAlertsFragmentTitle="settingsConfigureAlertsFragment";
    public static final String settingsVisibleScreensFragmentTitle="settingsVisibleScreensFragment";

    public static final String citytMapListFragmentTitle="citytMapListFragmentTitle";
    public static final String continentMapListFragmentTitle="continentMapListFragmentTitle";
    public static final String countrytMapListFragmentTitle="countrytMapListFragmentTitle";
    public static final String downloadMapsFragmentTitle="downloadMapsFragment";
    public static final String selectPositionMapFragmentTitle="selectPositionMapFragmentTitle";
    public static final String selectPositionFragmentTitle="selectPositionFragmentTitle";
    public static final String onlineGeocodingAddressFragmentTitle="onlineGeocodingAddressFragmentTitle";
    public static final String navigationFragmentTitle="navigationFragmentTitle";
    public static final String calculateRouteFragmentTitle="CalculateRouteFragmentTitle";
    public static final String saveRouteFragmentTitle="saveRouteFragmentTitle";

    public static final String monitorAutonomyMapFragmentTitle="MonitorAutonomyMapFragment";
    public static final String monitorSituationMapFragmentTitle="MonitorSituationMapFragment";
    public static final String monitorWeatherFragmentTitle="MonitorWeatherFragment";
    public static final String monitorMusicFragmentTitle="MonitorMusicFragment";
    public static final String monitorHeartRateFragmentTitle="MonitorHeartRateFragment";
    public static final String monitorAltimetryFragmentTitle ="MonitorAltimetryFragment";

    public static final String updateProfileFragmentTitle="updateProfileFrament";

}
