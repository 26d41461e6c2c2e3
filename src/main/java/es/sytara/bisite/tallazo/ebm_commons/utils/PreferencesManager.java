/*
 * Keeps the app's saved settings and session data in Android SharedPreferences behind one
 * process-wide instance, which callers obtain through getInstance. Construction opens the default
 * preferences file through a Prefser wrapper with a GsonConverter. It also opens a separate
 * private file for purchases and registers the instance as a change listener on the default file.
 * Most accessors pair a key constant with a default constant: getters return the default when the
 * key is absent, and setters write with apply, while clear, saveUserBrands and setTestName use
 * commit. The user-brand list is stored as a single Jackson JSON string, and the two CurrentUnit
 * getters scale stored integers through UnitLocale when its imperial mode is in effect.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.pwittchen.prefser.library.Prefser;

import es.sytara.bisite.tallazo.ebm_api.models.responses.UserBrandResponse;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Each key below must always be read with the same typed getter it was written with. Android's
 * SharedPreferences throws ClassCastException when, for example, a key holding a String is read
 * with getInt, so changing a key's stored type breaks values already saved on devices.
 */
public class PreferencesManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "preferences_manager";

    //region CONSTANTS

    public static final int TUTORIAL_SHOWED = 1;
    public static final int TUTORIAL_NOT_SHOWED = 0;

    public static final String PREF_IMAGE_VIEW_TITLE = "tallazoTitle";

    /**
     * This key is stored as an int through setIwocConnection and read back by getIwocConnection,
     * which returns VALUE_EBM_CONNECTION (0) when nothing was written.
     */
    public static final String PREF_EBM_CONNECTION = "ebm_connection";
    public static final int VALUE_EBM_CONNECTION = 0;

    public static final String PREF_HR_CONNECTION = "hr_connection";
    public static final int VALUE_HR_CONNECTION = 0;

    public static final String PREF_PRIVACY_POLICY = "privacy_policy";
    public static final String PREF_TERMS_AND_CONDITIONS = "terms_and_conditions";


    public static final String PREF_LAST_PULSOMETER_CONNECTED = "last_pulsometer_connected";
    /**
     * getPrefLastPulsometerConnected uses a literal "" that equals this constant, so changing the
     * constant does not change the getter's fallback.
     */
    public static final String VALUE_LAST_PULSOMETER_CONNECTED = "";


    /**
     * Most alert features below come in pairs. An ACTIVE_ boolean key switches the feature on or
     * off, and a PREF_ int key declared further down holds its threshold, each with its own
     * default.
     */
    public static final boolean VALUE_PREF_POINT_OF_NO_RETURN = false;
    public static final String ACTIVE_PREF_POINT_OF_NO_RETURN = "pointOfNoReturnAlerts";

    public static final int VALUE_PREF_DISTANCE_BETWEEN_ALERTS = 2;

    public static final String ACTIVE_PREF_DISTANCE_BETWEEN_ALERTS = "activeDistanceBetweenAlerts";
    public static final boolean VALUE_PREF_ACTIVE_DISTANCE_BETWEEN_ALERTS = false;

    public static final int VALUE_PREF_MAXIMUM_MOTOR_POWER = 80;

    public static final String ACTIVE_PREF_MAXIMUM_MOTOR = "activeMaximumMotor";
    public static final boolean VALUE_ACTIVE_PREF_MAXIMUM_MOTOR = false;

    public static final int VALUE_PREF_TIME_BETWEEN_ALERTS_WATER = 30;

    public static final String ACTIVE_PREF_TIME_BETWEEN_ALERTS_WATER = "activeTimeBetweenAlertsWater";
    public static final boolean VALUE_ACTIVE_PREF_TIME_BETWEEN_ALERTS_WATER = false;

    public static final int VALUE_PREF_TIME_BETWEEN_ALERTS_FOOD = 30;

    public static final String ACTIVE_PREF_TIME_BETWEEN_ALERTS_FOOD = "activeTimeBetweenAlertsFood";
    public static final boolean VALUE_ACTIVE_PREF_TIME_BETWEEN_ALERTS_FOOD = false;

    public static final int VALUE_PREF_MAXIMUN_PULSE = 170;

    public static final String ACTIVE_PREF_MAXIMUN_PULSE = "activeMaximumPulse";
    public static final boolean VALUE_ACTIVE_PREF_MAXIMUN_PULSE = false;

    public static final boolean VALUE_PREF_AUTOMATIC_TTS_NOTIFICATIONS = false;

    public static final String ACTIVE_PREF_AUTOMATIC_TTS_NOTIFICATIONS = "activeAutomaticTtsNotifications";

    /**
     * This is the default for getNavigationSimulated. Unlike most flags here it is true, so
     * simulated navigation reads as on until setNavigationSimulated(false) is stored.
     */
    private static final boolean VALUE_NAVIGATION_SIMULATED = true;

    public static final String PREF_SCREEN_ROTATION = "screen_rotation";
    /**
     * The value is kept as a String because it is written and read with putString and getString;
     * String.valueOf(4) yields "4".
     */
    public static final String VALUE_SCREEN_ROTATION = String.valueOf(4);

    public static final String PREF_AUTO_PAUSE = "auto_pause";
    public static final boolean VALUE_AUTO_PAUSE = false;

    public static final String PREF_SUMMARY_AUDIO_ADVICE = "summary_advice_active";
    public static final boolean VALUE_SUMMARY_AUDIO_ADVICE = false;

    public static final String PREF_SUMMARY_AUDIO_ADVICE_EVERY = "summary_advice_every";
    public static final int VALUE_SUMMARY_AUDIO_ADVICE_EVERY = 10;

    public static final String PREF_AUTO_ASSIST_SENSIBILITY = "autoAssistSensibility";
    public static final int VALUE_AUTO_ASSIST_SENSIBILITY = 0;

    /**
     * This is the default for getDesiredMaximumHrBased. It has the same number as
     * VALUE_PREF_MAXIMUN_PULSE, but the two live under separate keys and change independently.
     */
    public static final int VALUE_PREF_MHR = 170;

    public static final String ACTIVE_PREF_OVERRIDE_MHR = "overrideMHR";
    public static final boolean VALUE_PREF_OVERRIDE_MHR = false;


    public static final String PREF_MAIN_TUTORIAL_SHOWED = "main_tutorial_showed";
    public static final int VALUE_MAIN_TUTORIAL_SHOWED = 0;
    /**
     * The string values in this block are the names persisted on the device. Renaming a string
     * value, not the Java constant, orphans data already saved under the old name, and the
     * matching getter then falls back to its default.
     */
    private static final String PREF_GM_MONITOR = "gm_monitor";
    public static final String PREF_GUEST_MODE = "guest_mode";
    public static final String PREF_WEAR_ACTIVE = "wear_active";
    private static final String PREF_APP_FIRST_TIME = "app_first_time";
    private static final String PREF_ACTIVE_TOKEN = "active_user_token";
    private static final String PREF_FCM_TOKEN = "active_fcm_token";
    private static final String PREF_APP_ACTIVE = "app_active";
    private static final String PREF_ACTIVE_USER_ID = "active_user_id";
    public static final String PREF_ACTIVE_USER_AGE = "active_user_age";
    private static final String PREF_USER_BRAND_LIST = "user_brands";
    private static final String PREF_ACTIVE_USER_LOGUED_VIA_FB = "active_user_logued_via_fb";
    private static final String PREF_ACTIVE_USER_WEIGHT = "active_user_weight";
    private static final String PREF_ACTIVE_BIKE_ID = "active_bike_id";
    private static final String PREF_BIKE_PART_NUMBER = "bike_part_number";
    private static final String PREF_BIKE_MAC = "bike_mac";
    private static final String PREF_BIKE_AUTOCONNECT = "autoconnect_ebike";
    private static final String PREF_MAP_ZOOM = "autonomy_map_zoom";
    private static final String PREF_NAVEGATION_MAP_ZOOM = "navegation_map_zoom";
    private static final String PREF_SITUATION_MAP_ZOOM = "situation_map_zoom";
    public static final String PREF_ENGINE_SETTINGS = "engine_settings";
    public static final String PREF_DESIRED_MHR = "desiredMHR";
    public static final String PREF_DISTANCE_BETWEEN_ALERTS = "distanceBetweenAlerts";
    public static final String PREF_MAXIMUM_MOTOR_POWER = "maximumMotor";
    public static final String PREF_MAXIMUN_PULSE = "maximumPulse";
    public static final String PREF_TIME_BETWEEN_ALERTS_WATER = "timeBetweenAlertsWater";
    public static final String PREF_TIME_BETWEEN_ALERTS_FOOD = "timeBetweenAlertsFood";

    public static final String PREF_ALERT_SETTINGS = "alert_settings";

    public static final String PREF_CURRENT_DOWNLOADING_MAP_CONTINENT = "current_downloading_map_continent";

    public static final boolean VALUE_GUEST_MODE = false;
    private static final boolean VALUE_APP_FIRST_TIME_DEFAULT = true;
    /**
     * getActiveUser and getActiveBike return -1 when nothing was saved, so a caller cannot tell
     * that case apart from a stored -1.
     */
    public static final long VALUE_ACTIVE_USER_ID_DEFAULT = -1;
    public static final int VALUE_ACTIVE_USER_AGE_DEFAULT = 24;
    private static final boolean VALUE_ACTIVE_USER_LOGUED_VIA_FB = false;
    public static final float VALUE_ACTIVE_USER_WEIGHT_DEFAULT = 0;
    public static final long VALUE_ACTIVE_BIKE_ID_DEFAULT = -1;
    private static final boolean VALUE_APP_ACTIVE = false;
    private static final boolean VALUE_GM_MONITOR = false;
    public static final String VALUE_FCM_TOKEN = "";
    public static final String VALUE_ACTIVE_TOKEN = "";
    public static final String VALUE_BIKE_PART_NUMBER_DEFAULT = "";
    public static final String VALUE_BIKE_MAC_DEFAULT = "";
    public static final boolean VALUE_BIKE_AUTOCONNECT = true;

    /**
     * These codes are compared as strings because the unit preference is written and read with
     * putString and getString.
     */
    public static final String IMPERIAL_MEASURING_SYSTEM_VALUE = "0";
    public static final String MEASUREMENT_METRIC_SYSTEM_VALUE = "1";

    public static final String PREF_HEART_RATE_ACTIVE = "heartRateActive";
    /**
     * This default is a boxed Boolean; passing it to getBoolean auto-unboxes it.
     */
    public static final Boolean VALUE_HEART_RATE_ACTIVE = false;

    public static final String VALUE_PREF_HELP_SETTINGS = "https://www.company.example/help/";

    private static final String PREF_API_BASE_URL = "api_base_url";
    public static final String VALUE_API_BASE_URL = "https://www.ride-platform.example/api3/";

    private static final String PREF_WEATHER_BASE_URL = "weather_base_url";
    public static final String VALUE_WEATHER_BASE_URL = "https://api.openweathermap.org/data/2.5/";

    public static final String PREF_BICYCLE = "bicycle";
    public static final String VALUE_BICYCLE = "0";

    public static final String PREF_BICYCLE_KIND_ACTIVE = "bicycle_kind";
    public static final int VALUE_BICYCLE_KIND_ACTIVE = 0;
    public static final String VALUE_BICYCLE_CONVENTIONAL = "0";
    public static final String VALUE_BICYCLE_EBM_COMPATIBLE = "1";

    public static final String PREF_COMPONENT_ONE = "settings_component_one";
    public static final String VALUE_COMPONENT_ONE = "ALTITUDE";

    public static final String PREF_COMPONENT_TWO = "settings_component_two";
    public static final String VALUE_COMPONENT_TWO = "AVG_SPEED";


    public static final String ACTIVE_PREF_NAVIGATION_AUDIO_ADVICES = "activeNavigationAudioAdvices";
    public static final boolean VALUE_PREF_NAVIGATION_AUDIO_ADVICES = true;

    public static final String ACTIVE_PREF_CONTEXTUAL_AUDIO_ADVICES = "activeContextualAudioAdvices";
    public static final boolean VALUE_PREF_CONTEXTUAL_AUDIO_ADVICES = true;


    public static final String ACTIVE_PREF_SHOW_COMPASS = "activeShowCompass";
    public static final boolean VALUE_PREF_SHOW_COMPASS = false;

    public static final String ACTIVE_PREF_HELP_SETTINGS = "help_support_preference";

    public static final String ACTIVE_PREF_ENGINEERING = "engineering_mode";

    public static final String ACTIVE_PREF_MAP_STYLE = "map_style";
    public static final String VALUE_PREF_MAP_STYLE_NIGHT = "nightstyle";
    public static final String VALUE_PREF_MAP_STYLE_DAY = "grayscalestyle";
    public static final String VALUE_PREF_MAP_STYLE_AUTOMATIC = "automatic";
    public static final String VALUE_PREF_MAP_STYLE_OUTDOOR = "uotdoorstyle";
    /**
     * The default style is the automatic option, so getMapStyle returns
     * VALUE_PREF_MAP_STYLE_AUTOMATIC when no style was saved.
     */
    public static final String VALUE_PREF_MAP_STYLE = VALUE_PREF_MAP_STYLE_AUTOMATIC;



    /**
     * The constructor opens the purchases file by PREF_FILE_NAME_PURCHASES in MODE_PRIVATE. The
     * other keys in this class are read from the default preferences file.
     */
    public static final String PREF_FILE_NAME = "TallazoPreferences";
    public static final String PREF_FILE_NAME_PURCHASES = "TallazoPurchases";

    public static final String PURCHASES = "in_app_purchases";

    public static final String PREF_TEST_NAME = "test_name";

    public static final String PREF_CURRENT_APP_VERSION = "current_version_app";

    public static final String PREF_SOFTWARE_LICENSES = "software_licenses";
    public static final String PREF_TERMS_OF_SERVICE = "terms_of_service";

    private static final String PREF_NAVIGATION_SIMULATED = "app_navigation_simulated";

    public static final String PREF_HR_MAC_ADDRESS = "MAC_HR";
    public static final String VALUE_HR_MAC_ADDRESS = "";

    public static final String PREF_lAST_POSITION = "last_position";
    public static final String VALUE_LAST_POSTION = "";

    /**
     * These boxed Float defaults are unboxed when passed to getFloat, and the zoom getters box the
     * primitive result again on return.
     */
    public static final Float VALUE_MAP_ZOOM = 23.0f;
    public static final Float VALUE_NAVEGATION_MAP_ZOOM = 23.0f;
    public static final Float VALUE_SITUATION_MAP_ZOOM = 17.0f;

    public static final String ACTIVE_PREF_AUTOMATIC_ASSISTANCE_HR_BASED = "activeAutoAssist";
    public static final boolean VALUE_ACTIVE_PREF_AUTOMATIC_ASSISTANCE_HR_BASED = false;
    public static final String PREF_UNIT_OF_MEASUREMENT = "unit_of_measurement";
    public static final String UNIT_OF_MEASUREMENT_DEFAULT_VALUE = "2";

    public static final String BRAND_URL = "brand_url";

    public static final String ACTIVE_PREF_MAP_HEADING = "heading_mode";
    /**
     * getMapHeading uses a literal "1" that equals this constant rather than referencing it.
     */
    public static final String VALUE_PREF_MAP_HEADING = "1";

    public static final String PREF_OEM_LIST = "oem_list";

    public static final String EMAIL_TECHNICAL = "email_technical";
    public static final String EMAIL_TECHNICAL_DEFAULT = "tech-support@company.example";
    public static final String EMAIL_COMERCIAL = "email_commercial";

    /**
     * These keys hold per-brand image URLs and strings. Each getter returns "" when its key is
     * unset, and getPpImages reads most of them in a fixed order.
     */
    public static final String PP_URL_ACTIVITY_EASY_MOUNTAIN = "pp_activity_easy_mountain";
    public static final String PP_URL_ACTIVITY_EASY_ROAD = "pp_activity_easy_road";
    public static final String PP_URL_ACTIVITY_EASY_TRACK = "pp_activity_easy_track";
    public static final String PP_URL_ACTIVITY_HARD_MOUNTAIN = "pp_activity_hard_mountain";
    public static final String PP_URL_ACTIVITY_HARD_ROAD = "pp_activity_hard_road";
    public static final String PP_URL_ACTIVITY_HARD_TRACK = "pp_activity_hard_track";
    public static final String PP_URL_ACTIVITY_MEDIUM_MOUNTAIN = "pp_activity_medium_mountain";
    public static final String PP_URL_ACTIVITY_MEDIUM_ROAD = "pp_activity_medium_road";
    public static final String PP_URL_ACTIVITY_MEDIUM_TRACK = "pp_activity_medium_track";
    public static final String PP_URL_NAVIGATION = "pp_navigation";
    public static final String PP_URL_LAST_POSITION = "pp_last_position";
    public static final String PP_URL_COMMON_DESTINATION = "pp_common_destination";

    public static final String PP_URL_SETTINGS = "pp_settings";
    public static final String PP_URL_ACTIVITIES = "pp_activities";
    public static final String PP_URL_DOWNLOAD_MAPS = "pp_download_maps";
    public static final String PP_BRAND_CODE = "pp_brand_code";

    public static final String PP_URL_LOGO = "pp_logo";
    public static final String PP_URL_PROFILE = "pp_profile";
    public static final String PP_URL_NAME = "pp_name";

    public static final String DEFAULT_CURRENT_DOWNLOADING_MAP_CONTINENT = "";


    //endregion

    private final Prefser mPrefSer;
    /**
     * This is the default preferences object as returned by the Prefser wrapper. Every plain
     * accessor below reads and writes through it, while object storage goes through mPrefSer.
     */
    private final SharedPreferences mPref;
    /**
     * This wrapper covers the separate purchases file. It is reachable only through
     * getmPrefSerPurchases, and clear() leaves it untouched.
     */
    private final Prefser mPrefSerPurchases;
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile PreferencesManager INSTANCE = null;

    /**
     * This field is set once in the constructor and never reassigned in this class. Both
     * CurrentUnit getters therefore use the unit mode resolved at construction.
     */
    private UnitLocale unitLocale;

    private PreferencesManager(Context context) {
        // Prevent form the reflection api.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        // This call runs before getInstance hands the new object to
        // UnitLocale.setPreferencesManager.
        this.unitLocale = UnitLocale.getFromPreferences();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default file wrapped here is the one whose name getDefaultSharedPreferencesName
        // rebuilds.
        mPrefSer = new Prefser(sp, new GsonConverter());
        mPref = mPrefSer.getPreferences();

        SharedPreferences spPurchases = context.getSharedPreferences(PREF_FILE_NAME_PURCHASES, Context.MODE_PRIVATE);
        mPrefSerPurchases = new Prefser(spPurchases, new GsonConverter());

        // Only the default file gets the listener, so changes in the purchases file never reach
        // onSharedPreferenceChanged. SharedPreferences holds listeners weakly, but the static
        // INSTANCE keeps this object reachable, so the registration stays in effect.
        mPref.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The instance is created lazily with double-checked locking. The outer check avoids taking
     * the lock once the instance exists, and the inner check stops two racing threads from both
     * constructing it, which would trip the constructor's IllegalStateException. Only the first
     * caller's context is used; any context passed later is ignored.
     */
    public static PreferencesManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PreferencesManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreferencesManager(context);
                    // This runs once, right after the instance is stored, so UnitLocale is given
                    // the same object that every caller of getInstance receives.
                    UnitLocale.setPreferencesManager(INSTANCE);
                }
            }
        }
        return INSTANCE;
    }

    public SharedPreferences getSharedPreferences() {
        return mPref;
    }
    public Prefser getSharedPreferencesSerializables() {
        return mPrefSer;
    }

    /**
     * This rebuilds the name Android gives the default preferences file, the package name plus
     * "_preferences"; for example, package a.b yields "a.b_preferences".
     */
    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    //region ACCESSORS

    public long getActiveUser() { return mPref.getLong(PREF_ACTIVE_USER_ID, VALUE_ACTIVE_USER_ID_DEFAULT); }
    /**
     * Setters in this region use apply. The in-memory value changes at once and the disk write
     * happens asynchronously, so a getter called right afterwards already sees the new value.
     */
    public void setActiveUser(long value) { mPref.edit().putLong(PREF_ACTIVE_USER_ID, value).apply(); }

    /**
     * The weight defaults to 0 when none has been stored.
     */
    public float getPrefActiveUserWeight() { return mPref.getFloat(PREF_ACTIVE_USER_WEIGHT, VALUE_ACTIVE_USER_WEIGHT_DEFAULT); }
    public void setPrefActiveUserWeight(float value) { mPref.edit().putFloat(PREF_ACTIVE_USER_WEIGHT, value).apply(); }

    /**
     * The token is "" until a login stores one, so an empty result means no token is saved.
     */
    public String getActiveUserToken() {
        return mPref.getString(PREF_ACTIVE_TOKEN, VALUE_ACTIVE_TOKEN);
    }
    public void setActiveUserToken(String token) {
        mPref.edit().putString(PREF_ACTIVE_TOKEN, token).apply();
    }

    public String getFcmToken() {
        return mPref.getString(PREF_FCM_TOKEN, VALUE_FCM_TOKEN);
    }
    public void setFcmToken(String value) {
        mPref.edit().putString(PREF_FCM_TOKEN, value).apply();
    }
    
    public long getActiveBike() { return mPref.getLong(PREF_ACTIVE_BIKE_ID, VALUE_ACTIVE_BIKE_ID_DEFAULT); }
    public void setActiveBike(long value) { mPref.edit().putLong(PREF_ACTIVE_BIKE_ID, value).apply(); }

    public int getActiveUserAge() {
        return mPref.getInt(PREF_ACTIVE_USER_AGE, VALUE_ACTIVE_USER_AGE_DEFAULT);
    }
    public void setActiveUserAge(int value) { mPref.edit().putInt(PREF_ACTIVE_USER_AGE, value).apply(); }

    public boolean getActiveUserLoguedViaFb() {
        return mPref.getBoolean(PREF_ACTIVE_USER_LOGUED_VIA_FB, VALUE_ACTIVE_USER_LOGUED_VIA_FB);
    }
    public void setActiveUserLoguedViaFb(boolean value) { mPref.edit().putBoolean(PREF_ACTIVE_USER_LOGUED_VIA_FB, value).apply(); }

    public boolean getAppActive() {
        return mPref.getBoolean(PREF_APP_ACTIVE, VALUE_APP_ACTIVE);
    }
    public void setAppActive(boolean value) { mPref.edit().putBoolean(PREF_APP_ACTIVE, value).apply(); }

    public boolean getPrefWearActive() { return mPref.getBoolean(PREF_WEAR_ACTIVE, VALUE_WEAR_ACTIVE); }
    public void setPrefWearActive(boolean value) { mPref.edit().putBoolean(PREF_WEAR_ACTIVE, value).apply(); }

    public boolean getGuestModeActive() {
        return mPref.getBoolean(PREF_GUEST_MODE, VALUE_GUEST_MODE);
    }
    public void setPrefGuestMode(boolean value) {
        mPref.edit().putBoolean(PREF_GUEST_MODE, value).apply();
    }

    public int getPrefMainTutorialShowed() {
        return mPref.getInt(PREF_MAIN_TUTORIAL_SHOWED, VALUE_MAIN_TUTORIAL_SHOWED);
    }
    public void setPrefMainTutorialShowed(int mainTutorialShowed) {
        mPref.edit().putInt(PREF_MAIN_TUTORIAL_SHOWED, mainTutorialShowed).apply();
    }

    /**
     * This defaults to true, so the app reports a first run until setAppFirstTime(false) is
     * stored, and again after clear().
     */
    public boolean getAppFirtTime() {
        return mPref.getBoolean(PREF_APP_FIRST_TIME, VALUE_APP_FIRST_TIME_DEFAULT);
    }
    public void setAppFirstTime(boolean value) { mPref.edit().putBoolean(PREF_APP_FIRST_TIME, value).apply(); }

    public boolean getMonitorGMEnabled() { return mPref.getBoolean(PREF_GM_MONITOR, VALUE_GM_MONITOR); }
    public void setMonitorGMEnabled(boolean value) { mPref.edit().putBoolean(PREF_GM_MONITOR, value).apply(); }

    /**
     * getFloat returns a primitive that is boxed into Float here. setSituationZoom unboxes its
     * Float argument, so passing null throws NullPointerException.
     */
    public Float getSituationZoom() {
        return mPref.getFloat(PREF_SITUATION_MAP_ZOOM, VALUE_SITUATION_MAP_ZOOM);
    }
    public void setSituationZoom(Float value) { mPref.edit().putFloat(PREF_SITUATION_MAP_ZOOM, value).apply(); }

    /**
     * The autonomy map zoom falls back to VALUE_MAP_ZOOM (23.0f) when no zoom has been stored.
     */
    public Float getCurrentZoom() {
        return mPref.getFloat(PREF_MAP_ZOOM, VALUE_MAP_ZOOM);
    }
    public void setCurrentZoom(float value) { mPref.edit().putFloat(PREF_MAP_ZOOM, value).apply(); }

    public Float getNavegationZoom() {
        return mPref.getFloat(PREF_NAVEGATION_MAP_ZOOM, VALUE_NAVEGATION_MAP_ZOOM);
    }
    public void setNavegationZoom(float value) { mPref.edit().putFloat(PREF_NAVEGATION_MAP_ZOOM, value).apply(); }

    public String getBicycle() { return mPref.getString(PREF_BICYCLE, VALUE_BICYCLE); }
    public void setBicycle(String value) { mPref.edit().putString(PREF_BICYCLE, value).apply(); }

    public String getUnitOfMeasurement() { return mPref.getString(PREF_UNIT_OF_MEASUREMENT, UNIT_OF_MEASUREMENT_DEFAULT_VALUE); }
    public void setUnitOfMeasurement(String value) { mPref.edit().putString(PREF_UNIT_OF_MEASUREMENT, value).apply(); }

    public int getBicycleKindActive() { return mPref.getInt(PREF_BICYCLE_KIND_ACTIVE, VALUE_BICYCLE_KIND_ACTIVE); }
    public void setBicycleKindActive(int value) { mPref.edit().putInt(PREF_BICYCLE_KIND_ACTIVE, value).apply(); }


    /**
     * This stores whatever style string is passed, not only the night style. getMapStyle returns
     * that string verbatim, or VALUE_PREF_MAP_STYLE when nothing is stored.
     */
    public void setMapStyle(String nightstyle) {
        mPref.edit().putString(ACTIVE_PREF_MAP_STYLE, nightstyle).apply();
    }
    public String getMapStyle() {
        return mPref.getString(ACTIVE_PREF_MAP_STYLE, VALUE_PREF_MAP_STYLE);
    }

    /**
     * The literal "1" fallback equals VALUE_PREF_MAP_HEADING.
     */
    public String getMapHeading() {
        return mPref.getString(ACTIVE_PREF_MAP_HEADING, "1");
    }

    public void setMapHeading(String value) {
        mPref.edit().putString(ACTIVE_PREF_MAP_HEADING, value).apply();
    }

    public void setActivePrefNavigationAudioAdvices(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_NAVIGATION_AUDIO_ADVICES, isActive).apply();
    }
    /**
     * The returned Boolean is never null because getBoolean yields a primitive. The literal
     * default true equals VALUE_PREF_NAVIGATION_AUDIO_ADVICES.
     */
    public Boolean getActivePrefNavigationAudioAdvices() {
        return mPref.getBoolean(ACTIVE_PREF_NAVIGATION_AUDIO_ADVICES, true);
    }
    public void setActivePrefContextualAudioAdvices(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_CONTEXTUAL_AUDIO_ADVICES, isActive).apply();
    }
    /**
     * The literal default true equals VALUE_PREF_CONTEXTUAL_AUDIO_ADVICES.
     */
    public Boolean getActivePrefContextualAudioAdvices() {
        return mPref.getBoolean(ACTIVE_PREF_CONTEXTUAL_AUDIO_ADVICES, true);
    }

    public void setActiveShowCompass(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_SHOW_COMPASS, isActive).apply();
    }
    /**
     * The literal default false equals VALUE_PREF_SHOW_COMPASS.
     */
    public Boolean getActiveShowCompass() {
        return mPref.getBoolean(ACTIVE_PREF_SHOW_COMPASS, false);
    }

    public Boolean getHeartRateActive() {
        return mPref.getBoolean(PREF_HEART_RATE_ACTIVE, VALUE_HEART_RATE_ACTIVE);
    }
    public void setHeartRateActive(boolean isActive) {
        mPref.edit().putBoolean(PREF_HEART_RATE_ACTIVE, isActive).apply();
    }

    public void setActiveAutomaticAssitanceHrBased(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_AUTOMATIC_ASSISTANCE_HR_BASED, isActive).apply();
    }
    public Boolean getActiveAutomaticAssitanceHrBased() {
        return mPref.getBoolean(ACTIVE_PREF_AUTOMATIC_ASSISTANCE_HR_BASED, VALUE_ACTIVE_PREF_AUTOMATIC_ASSISTANCE_HR_BASED);
    }

    public void setActivePrefOverrideMhr(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_OVERRIDE_MHR, isActive).apply();
    }
    public Boolean getActivePrefOverrideMhr() {
        return mPref.getBoolean(ACTIVE_PREF_OVERRIDE_MHR, VALUE_PREF_OVERRIDE_MHR);
    }

    /**
     * The desired maximum heart rate is kept apart from the ACTIVE_PREF_OVERRIDE_MHR flag, and the
     * getter falls back to 170.
     */
    public void setDesiredMaximumHrBased(int desiredMHR) {
        mPref.edit().putInt(PREF_DESIRED_MHR, desiredMHR).apply();
    }
    public int getDesiredMaximumHrBased() {
        return mPref.getInt(PREF_DESIRED_MHR, VALUE_PREF_MHR);
    }

    /**
     * The sensibility is a plain int with no range check here; the getter returns 0 when it is
     * unset.
     */
    public void setAutoAssistanceSensibility(int autoAssistanceSensibility) {
        mPref.edit().putInt(PREF_AUTO_ASSIST_SENSIBILITY, autoAssistanceSensibility).apply();
    }

    public int getAutoAssistanceSensibility() {
        return mPref.getInt(PREF_AUTO_ASSIST_SENSIBILITY, VALUE_AUTO_ASSIST_SENSIBILITY);
    }

    public void setHRMac(String macAddress) {
        mPref.edit().putString(PREF_HR_MAC_ADDRESS, macAddress).apply();
    }
    public String getHRMac() {
        return mPref.getString(PREF_HR_MAC_ADDRESS, VALUE_HR_MAC_ADDRESS);
    }

    public void setPrefSummaryAudioAdvice(boolean summaryAudioAdvice) {
        mPref.edit().putBoolean(PREF_SUMMARY_AUDIO_ADVICE, summaryAudioAdvice).apply();
    }
    public boolean getPrefSummaryAudioAdvice() {
        return mPref.getBoolean(PREF_SUMMARY_AUDIO_ADVICE, VALUE_SUMMARY_AUDIO_ADVICE);
    }

    /**
     * This stores the raw integer. getPrefSummaryAudioAdviceEvery returns it unchanged, while
     * getPrefSummaryAudioAdviceEveryCurrentUnit converts it.
     */
    public void setPrefSummaryAudioAdviceEvery(int summaryAudioAdviceEvery) {
        mPref.edit().putInt(PREF_SUMMARY_AUDIO_ADVICE_EVERY, summaryAudioAdviceEvery).apply();
    }

    /**
     * This reads the stored integer, default 10, as a float. When unitLocale equals
     * UnitLocale.Imperial the value is passed through UnitLocale.milesToKms; otherwise it is
     * returned as is, so the default gives 10.0f in the non-imperial case.
     */
    public float getPrefSummaryAudioAdviceEveryCurrentUnit() {
        return this.unitLocale.equals(UnitLocale.Imperial) ?
                UnitLocale.milesToKms(Float.valueOf(mPref.getInt(PREF_SUMMARY_AUDIO_ADVICE_EVERY, VALUE_SUMMARY_AUDIO_ADVICE_EVERY))).floatValue() :
                Float.valueOf(mPref.getInt(PREF_SUMMARY_AUDIO_ADVICE_EVERY, VALUE_SUMMARY_AUDIO_ADVICE_EVERY)).floatValue();
    }
    public int getPrefSummaryAudioAdviceEvery() {
        return mPref.getInt(PREF_SUMMARY_AUDIO_ADVICE_EVERY, VALUE_SUMMARY_AUDIO_ADVICE_EVERY);
    }

    public void setPrefAutoPause(boolean value) { mPref.edit().putBoolean(PREF_AUTO_PAUSE, value).apply(); }
    public boolean getPrefAutoPause() { return mPref.getBoolean(PREF_AUTO_PAUSE, VALUE_AUTO_PAUSE); }

    /**
     * The rotation falls back to "4" as a string, matching how setScreenRotation stores it.
     */
    public String getScreenRotation() {
        return mPref.getString(PREF_SCREEN_ROTATION, VALUE_SCREEN_ROTATION);
    }

    public void setScreenRotation(String screenRotation) {
        mPref.edit().putString(PREF_SCREEN_ROTATION, screenRotation).apply();
    }

    public Boolean getNavigationSimulated() {
        return mPref.getBoolean(PREF_NAVIGATION_SIMULATED, VALUE_NAVIGATION_SIMULATED);
    }
    public void setNavigationSimulated(boolean navigationSimulated) {
        mPref.edit().putBoolean(PREF_NAVIGATION_SIMULATED, navigationSimulated).apply();
    }

    public void setActivePrefAutomaticTtsNotifications(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_AUTOMATIC_TTS_NOTIFICATIONS, isActive).apply();
    }
    public Boolean getActivePrefAutomaticTtsNotifications() {
        return mPref.getBoolean(ACTIVE_PREF_AUTOMATIC_TTS_NOTIFICATIONS, VALUE_PREF_AUTOMATIC_TTS_NOTIFICATIONS);
    }

    /**
     * The on/off flag is stored separately from the threshold under PREF_MAXIMUN_PULSE.
     */
    public void setActiveMaximumPulse(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_MAXIMUN_PULSE, isActive).apply();
    }
    public Boolean getActiveMaximumPulse() {
        return mPref.getBoolean(ACTIVE_PREF_MAXIMUN_PULSE, VALUE_ACTIVE_PREF_MAXIMUN_PULSE);
    }

    /**
     * The threshold is stored apart from its flag, so turning the flag off keeps the last saved
     * value for when it is turned back on. The default is 170.
     */
    public void setMaximumPulse(int maximunPulse) {
        mPref.edit().putInt(PREF_MAXIMUN_PULSE, maximunPulse).apply();
    }
    public int getMaximumPulse() {
        return mPref.getInt(PREF_MAXIMUN_PULSE, VALUE_PREF_MAXIMUN_PULSE);
    }

    public void setActiveTimeBetweenAlertsWater(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_TIME_BETWEEN_ALERTS_WATER, isActive).apply();
    }
    public Boolean getActiveTimeBetweenAlertsWater() {
        return mPref.getBoolean(ACTIVE_PREF_TIME_BETWEEN_ALERTS_WATER, VALUE_ACTIVE_PREF_TIME_BETWEEN_ALERTS_WATER);
    }
    /**
     * This stores the water alert interval; the getter returns 30 when it is unset. The food pair
     * below works the same way.
     */
    public void setTimeBetweenAlertsWater(int timeBetweenAlertsWater) {
        mPref.edit().putInt(PREF_TIME_BETWEEN_ALERTS_WATER, timeBetweenAlertsWater).apply();
    }
    public int getTimeBetweenAlertsWater() {
        return mPref.getInt(PREF_TIME_BETWEEN_ALERTS_WATER, VALUE_PREF_TIME_BETWEEN_ALERTS_WATER);
    }

    public void setActiveTimeBetweenAlertsFood(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_TIME_BETWEEN_ALERTS_FOOD, isActive).apply();
    }
    public Boolean getActiveTimeBetweenAlertsFood() {
        return mPref.getBoolean(ACTIVE_PREF_TIME_BETWEEN_ALERTS_FOOD, VALUE_ACTIVE_PREF_TIME_BETWEEN_ALERTS_FOOD);
    }
    public void setTimeBetweenAlertsFood(int timeBetweenAlertsFood) {
        mPref.edit().putInt(PREF_TIME_BETWEEN_ALERTS_FOOD, timeBetweenAlertsFood).apply();
    }
    public int getTimeBetweenAlertsFood() {
        return mPref.getInt(PREF_TIME_BETWEEN_ALERTS_FOOD, VALUE_PREF_TIME_BETWEEN_ALERTS_FOOD);
    }

    /**
     * This writes the ACTIVE_PREF_MAXIMUM_MOTOR flag, which getActiveMaximumMotor reads back.
     */
    public void setActiveMaximumTorque(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_MAXIMUM_MOTOR, isActive).apply();
    }
    public Boolean getActiveMaximumMotor() {
        return mPref.getBoolean(ACTIVE_PREF_MAXIMUM_MOTOR, VALUE_ACTIVE_PREF_MAXIMUM_MOTOR);
    }
    /**
     * The motor limit is a plain int, defaulting to 80, and is kept apart from its on/off flag.
     */
    public void setMaximumMotor(int value) {
        mPref.edit().putInt(PREF_MAXIMUM_MOTOR_POWER, value).apply();
    }
    public int getMaximumMotor() {
        return mPref.getInt(PREF_MAXIMUM_MOTOR_POWER, VALUE_PREF_MAXIMUM_MOTOR_POWER);
    }

    public void setActiveDistanceBetweenAlerts(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_DISTANCE_BETWEEN_ALERTS, isActive).apply();
    }
    public Boolean getActiveDistanceBetweenAlerts() {
        return mPref.getBoolean(ACTIVE_PREF_DISTANCE_BETWEEN_ALERTS, VALUE_PREF_ACTIVE_DISTANCE_BETWEEN_ALERTS);
    }
    /**
     * This stores the raw alert distance. getDistanceBetweenAlerts returns it unchanged, and
     * getDistanceBetweenAlertsCurrentUnit converts it.
     */
    public void setDistanceBetweenAlerts(int value) {
        mPref.edit().putInt(PREF_DISTANCE_BETWEEN_ALERTS, value).apply();
    }

    /**
     * This applies the same conversion as getPrefSummaryAudioAdviceEveryCurrentUnit to the alert
     * distance. The default 2 becomes 2.0f when unitLocale is not Imperial, and milesToKms(2.0f)
     * otherwise.
     */
    public float getDistanceBetweenAlertsCurrentUnit() {
        return this.unitLocale.equals(UnitLocale.Imperial) ?
                UnitLocale.milesToKms(Float.valueOf(mPref.getInt(PREF_DISTANCE_BETWEEN_ALERTS, VALUE_PREF_DISTANCE_BETWEEN_ALERTS))).floatValue() :
                Float.valueOf(mPref.getInt(PREF_DISTANCE_BETWEEN_ALERTS, VALUE_PREF_DISTANCE_BETWEEN_ALERTS)).floatValue();
    }

    public int getDistanceBetweenAlerts() {
        return mPref.getInt(PREF_DISTANCE_BETWEEN_ALERTS, VALUE_PREF_DISTANCE_BETWEEN_ALERTS);
    }

    public void setActivePrefPointOfNoReturn(boolean isActive) {
        mPref.edit().putBoolean(ACTIVE_PREF_POINT_OF_NO_RETURN, isActive).apply();
    }
    public Boolean getActivePrefPointOfNoReturn() {
        return mPref.getBoolean(ACTIVE_PREF_POINT_OF_NO_RETURN, VALUE_PREF_POINT_OF_NO_RETURN);
    }

    /**
     * The boxed Integer is unboxed for putInt, so passing null throws NullPointerException. The
     * getter boxes the stored int back, defaulting to 0.
     */
    public void setIwocConnection(Integer connected) {
        mPref.edit().putInt(PREF_EBM_CONNECTION, connected).apply();
    }

    public Integer getIwocConnection() {
        return mPref.getInt(PREF_EBM_CONNECTION, VALUE_EBM_CONNECTION);
    }

    /**
     * This mirrors setIwocConnection for the heart-rate connection state, with the same null
     * unboxing rule.
     */
    public void setHrConnection(Integer connected) {
        mPref.edit().putInt(PREF_HR_CONNECTION, connected).apply();
    }

    public Integer getHrConnection() {
        return mPref.getInt(PREF_HR_CONNECTION, VALUE_HR_CONNECTION);
    }

    public void setPrefLastPulsometerConnected(String mac) {
        mPref.edit().putString(PREF_LAST_PULSOMETER_CONNECTED, mac).apply();
    }
    public String getPrefLastPulsometerConnected() {
        return mPref.getString(PREF_LAST_PULSOMETER_CONNECTED, "");
    }


    /**
     * This removes every key in the default preferences file synchronously through commit and
     * returns commit's success flag. Afterwards every getter falls back to its default; for
     * example, getActiveUser() gives -1 and getAppFirtTime() gives true. The purchases file is not
     * touched.
     */
    public boolean clear() {
        boolean result = mPref.edit().clear().commit();
        return result;
    }

    public void setEmailTechnical(String email) {
        mPref.edit().putString(EMAIL_TECHNICAL, email).apply();
    }

    /**
     * This falls back to EMAIL_TECHNICAL_DEFAULT, whereas the commercial email below falls back to
     * "".
     */
    public String getEmailTechnical() {
        return mPref.getString(EMAIL_TECHNICAL, EMAIL_TECHNICAL_DEFAULT);
    }

    public void setEmailComercial(String email) {
        mPref.edit().putString(EMAIL_COMERCIAL, email).apply();
    }

    public String getEmailComercial() {
        return mPref.getString(EMAIL_COMERCIAL, "");
    }

    public void setBrrandUrl(String brandUrl) {
        mPref.edit().putString(BRAND_URL, brandUrl).apply();
    }

    public String getBrrandUrl() {
        return mPref.getString(BRAND_URL, "");
    }

    /**
     * Each pp setter and getter pair from here on stores one string under its PP_ key through
     * apply, and each getter returns "" when that key is unset.
     */
    public void setPpUrlActivityEasyMountain(String ppUrlActivityEasyMountain) {
        mPref.edit().putString(PP_URL_ACTIVITY_EASY_MOUNTAIN, ppUrlActivityEasyMountain).apply();
    }

    public String getPpUrlActivityEasyMountain() {
        return mPref.getString(PP_URL_ACTIVITY_EASY_MOUNTAIN, "");
    }

    public void setPpUrlActivityEasyRoad(String ppUrlActivityEasyRoad) {
        mPref.edit().putString(PP_URL_ACTIVITY_EASY_ROAD, ppUrlActivityEasyRoad).apply();
    }

    public String getPpUrlActivityEasyRoad() {
        return mPref.getString(PP_URL_ACTIVITY_EASY_ROAD, "");
    }

    public void setPpUrlActivityEasyTrack(String ppUrlActivityEasyTrack) {
        mPref.edit().putString(PP_URL_ACTIVITY_EASY_TRACK, ppUrlActivityEasyTrack).apply();
    }

    public String getPpUrlActivityEasyTrack() {
        return mPref.getString(PP_URL_ACTIVITY_EASY_TRACK, "");
    }

    public void setPpUrlActivityHardMountain(String ppUrlActivityHardMountain) {
        mPref.edit().putString(PP_URL_ACTIVITY_HARD_MOUNTAIN, ppUrlActivityHardMountain).apply();
    }

    public String getPpUrlActivityHardMountain() {
        return mPref.getString(PP_URL_ACTIVITY_HARD_MOUNTAIN, "");
    }

    public void setPpUrlActivityHardRoad(String ppUrlActivityHardRoad) {
        mPref.edit().putString(PP_URL_ACTIVITY_HARD_ROAD, ppUrlActivityHardRoad).apply();
    }

    public String getPpUrlActivityHardRoad() {
        return mPref.getString(PP_URL_ACTIVITY_HARD_ROAD, "");
    }

    public void setPpUrlActivityHardTrack(String ppUrlActivityHardTrack) {
        mPref.edit().putString(PP_URL_ACTIVITY_HARD_TRACK, ppUrlActivityHardTrack).apply();
    }

    public String getPpUrlActivityHardTrack() {
        return mPref.getString(PP_URL_ACTIVITY_HARD_TRACK, "");
    }

    public void setPpUrlActivityMediumMountain(String ppUrlActivityMediumMountain) {
        mPref.edit().putString(PP_URL_ACTIVITY_MEDIUM_MOUNTAIN, ppUrlActivityMediumMountain).apply();
    }

    public String getPpUrlActivityMediumMountain() {
        return mPref.getString(PP_URL_ACTIVITY_MEDIUM_MOUNTAIN, "");
    }

    public void setPpUrlActivityMediumRoad(String ppUrlActivityMediumRoad) {
        mPref.edit().putString(PP_URL_ACTIVITY_MEDIUM_ROAD, ppUrlActivityMediumRoad).apply();
    }

    public String getPpUrlActivityMediumRoad() {
        return mPref.getString(PP_URL_ACTIVITY_MEDIUM_ROAD, "");
    }

    public void setPpUrlActivityMediumTrack(String ppUrlActivityMediumTrack) {
        mPref.edit().putString(PP_URL_ACTIVITY_MEDIUM_TRACK, ppUrlActivityMediumTrack).apply();
    }

    public String getPpUrlActivityMediumTrack() {
        return mPref.getString(PP_URL_ACTIVITY_MEDIUM_TRACK, "");
    }

    public void setPpUrlNavigation(String ppUrlNavigation) {
        mPref.edit().putString(PP_URL_NAVIGATION, ppUrlNavigation).apply();
    }

    public String getPpUrlNavigation() {
        return mPref.getString(PP_URL_NAVIGATION, "");
    }

    public void setPpUrlLastPosition(String ppUrlLastPosition) {
        mPref.edit().putString(PP_URL_LAST_POSITION, ppUrlLastPosition).apply();
    }

    public String getPpUrlLastPosition() {
        return mPref.getString(PP_URL_LAST_POSITION, "");
    }

    public void setPpUrlCommonDestination(String ppUrlCommonDestination) {
        mPref.edit().putString(PP_URL_COMMON_DESTINATION, ppUrlCommonDestination).apply();
    }

    public String getPpUrlCommonDestination() {
        return mPref.getString(PP_URL_COMMON_DESTINATION, "");
    }

    /**
     * Base URL of the platform API, read once when EbmApiFactory is built; a run may point it at
     * another server (ending in "/").
     */
    public String getApiBaseUrl() { return mPref.getString(PREF_API_BASE_URL, VALUE_API_BASE_URL); }
    public void setApiBaseUrl(String value) { mPref.edit().putString(PREF_API_BASE_URL, value).apply(); }

    /**
     * Base URL of the OpenWeather API, read once when OpenWeatherApiFactory is built; a run may
     * point it at another server (ending in "/").
     */
    public String getWeatherBaseUrl() { return mPref.getString(PREF_WEATHER_BASE_URL, VALUE_WEATHER_BASE_URL); }
    public void setWeatherBaseUrl(String value) { mPref.edit().putString(PREF_WEATHER_BASE_URL, value).apply(); }

    /**
     * The help URL falls back to VALUE_PREF_HELP_SETTINGS and can be replaced through setHelpUrl.
     */
    public String getHelpUrl() {
        return mPref.getString(ACTIVE_PREF_HELP_SETTINGS, VALUE_PREF_HELP_SETTINGS);
    }

    public void setHelpUrl(String helpUrl) {
        mPref.edit().putString(ACTIVE_PREF_HELP_SETTINGS, helpUrl).apply();
    }


    public void setPpUrlSettings(String ppUrlSettings) {
        mPref.edit().putString(PP_URL_SETTINGS, ppUrlSettings).apply();
    }

    public String getPpUrlSettings() {
        return mPref.getString(PP_URL_SETTINGS, "");
    }

    public void setPpUrlActivities(String ppUrlActivities) {
        mPref.edit().putString(PP_URL_ACTIVITIES, ppUrlActivities).apply();
    }

    public String getPpUrlActivities() {
        return mPref.getString(PP_URL_ACTIVITIES, "");
    }

    public void setPpUrlDownloadMaps(String ppUrlDownloadMaps) {
        mPref.edit().putString(PP_URL_DOWNLOAD_MAPS, ppUrlDownloadMaps).apply();
    }

    public String getPpUrlDownloadMaps() {
        return mPref.getString(PP_URL_DOWNLOAD_MAPS, "");
    }

    public void setPpBrandCode(String ppBrandCode) {
        mPref.edit().putString(PP_BRAND_CODE, ppBrandCode).apply();
    }

    public String getPpBrandCode() {
        return mPref.getString(PP_BRAND_CODE, "");
    }

    public void setPpUrlLogo(String ppUrlLogo) {
        mPref.edit().putString(PP_URL_LOGO, ppUrlLogo).apply();
    }

    public String getPpUrlLogo() {
        return mPref.getString(PP_URL_LOGO, "");
    }

    public void setPpUrlProfile(String ppUrlProfile) {
        mPref.edit().putString(PP_URL_PROFILE, ppUrlProfile).apply();
    }

    public String getPpUrlProfile() {
        return mPref.getString(PP_URL_PROFILE, "");
    }

    public void setPpUrlName(String ppUrlName) {
        mPref.edit().putString(PP_URL_NAME, ppUrlName).apply();
    }

    public String getPpUrlName() {
        return mPref.getString(PP_URL_NAME, "");
    }

    /**
     * The part number is stored as a String and defaults to "".
     */
    public void setBikePartNumber(String partNumber) { mPref.edit().putString(PREF_BIKE_PART_NUMBER, partNumber).apply(); }
    public String getBikePartNumber() {  return mPref.getString(PREF_BIKE_PART_NUMBER, VALUE_BIKE_PART_NUMBER_DEFAULT); }

    /**
     * This serializes the whole list into one JSON string with Jackson and stores it under
     * PREF_USER_BRAND_LIST, replacing any earlier list. If writeValue throws, putString is skipped
     * and the stored value stays as it was.
     */
    public void saveUserBrands(List<UserBrandResponse> brands) {
        SharedPreferences.Editor editor = mPref.edit();
        // StringWriter.close has no effect but declares IOException, which is why finally needs
        // its own try.
        final StringWriter sw = new StringWriter();
        try {
            final ObjectMapper mapper = new ObjectMapper();
            mapper.writeValue(sw, brands);
            editor.putString(PREF_USER_BRAND_LIST, sw.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                sw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // commit runs even after a serialization failure, and with no pending change it leaves the
        // stored list untouched. The write completes on the calling thread.
        editor.commit();
    }

    /**
     * This returns an empty ArrayList when no list was saved or when the stored JSON fails to
     * parse. Otherwise Jackson builds a fresh list on every call, so edits to the returned list
     * are not saved unless saveUserBrands is called.
     */
    public List<UserBrandResponse> getUserBrands() {
        List<UserBrandResponse> list = new ArrayList<>();
        // A null default separates "never saved" from a saved empty list, which is stored as "[]"
        // and parses to an empty list.
        String jsonList = mPref.getString(PREF_USER_BRAND_LIST, null);
        if (jsonList != null) {
            final ObjectMapper mapper = new ObjectMapper();
            try {
                // The anonymous TypeReference keeps the element type, so Jackson creates
                // UserBrandResponse objects instead of generic maps.
                list = mapper.readValue(jsonList, new TypeReference<List<UserBrandResponse>>(){});
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return list;
    }


    /**
     * The bike MAC is stored as a String and defaults to "".
     */
    public void setBikeMac(String bikeMac) { mPref.edit().putString(PREF_BIKE_MAC, bikeMac).apply(); }
    public String getBikeMac() {  return mPref.getString(PREF_BIKE_MAC, VALUE_BIKE_MAC_DEFAULT); }

    /**
     * Autoconnect defaults to true, so it stays on until false is stored.
     */
    public void setPrefBikeAutoconnect(boolean value) { mPref.edit().putBoolean(PREF_BIKE_AUTOCONNECT, value).apply(); }
    public boolean getPrefBikeAutoconnect() {  return mPref.getBoolean(PREF_BIKE_AUTOCONNECT, VALUE_BIKE_AUTOCONNECT); }

    /**
     * This is used by getPrefWearActive. Static initialization finishes before any instance
     * exists, so declaring it this far down does not leave that getter without a default.
     */
    public static final Boolean VALUE_WEAR_ACTIVE = false;

    /**
     * This collects 17 values in a fixed order: logo, activities, the nine activity variants,
     * common destination, download maps, last position, navigation, profile and settings. Any
     * unset key contributes "". PP_URL_NAME and PP_BRAND_CODE are not included, and callers that
     * index into the array depend on this order.
     */
    public String[] getPpImages() {
        return new String[]{
                mPref.getString(PP_URL_LOGO, ""),
                mPref.getString(PP_URL_ACTIVITIES, ""),
                mPref.getString(PP_URL_ACTIVITY_EASY_MOUNTAIN, ""),
                mPref.getString(PP_URL_ACTIVITY_EASY_ROAD, ""),
                mPref.getString(PP_URL_ACTIVITY_EASY_TRACK, ""),
                mPref.getString(PP_URL_ACTIVITY_HARD_MOUNTAIN, ""),
                mPref.getString(PP_URL_ACTIVITY_HARD_ROAD, ""),
                mPref.getString(PP_URL_ACTIVITY_HARD_TRACK, ""),
                mPref.getString(PP_URL_ACTIVITY_MEDIUM_MOUNTAIN, ""),
                mPref.getString(PP_URL_ACTIVITY_MEDIUM_ROAD, ""),
                mPref.getString(PP_URL_ACTIVITY_MEDIUM_TRACK, ""),
                mPref.getString(PP_URL_COMMON_DESTINATION, ""),
                mPref.getString(PP_URL_DOWNLOAD_MAPS, ""),
                mPref.getString(PP_URL_LAST_POSITION, ""),
                mPref.getString(PP_URL_NAVIGATION, ""),
                mPref.getString(PP_URL_PROFILE, ""),
                mPref.getString(PP_URL_SETTINGS, "")
        };
    }

    /**
     * commit finishes the write on the calling thread before returning, and its boolean result is
     * discarded.
     */
    public void setTestName(String name) {
        mPref.edit().putString(PREF_TEST_NAME, name).commit();
    }

    public String getTestName() {
        return mPref.getString(PREF_TEST_NAME, "");
    }

    /**
     * This is called only for changes in the default file, where the constructor registered this
     * instance.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    public void setDataChangeBackup() {
    }


    //endregion


    public Prefser getmPrefSer() {
        // This is the same Prefser object that getSharedPreferencesSerializables returns.
        return mPrefSer;
    }

    /**
     * This is the only way in this class to reach the purchases file, which clear() leaves intact.
     */
    public Prefser getmPrefSerPurchases() {
        return mPrefSerPurchases;
    }

    public void setPrefComponentOne(String componentOne) {
        mPref.edit().putString(PREF_COMPONENT_ONE, componentOne).apply();
    }

    /**
     * The component defaults to "ALTITUDE"; the second component below defaults to "AVG_SPEED".
     */
    public String getPrefComponentOne() {
        return mPref.getString(PREF_COMPONENT_ONE, VALUE_COMPONENT_ONE);
    }
    public void setPrefComponentTwo(String componentTwo) {
        mPref.edit().putString(PREF_COMPONENT_TWO, componentTwo).apply();
    }

    public String getPrefComponentTwo() {
        return mPref.getString(PREF_COMPONENT_TWO, VALUE_COMPONENT_TWO);
    }

    /**
     * The continent code is stored as given. The getter returns "" when none is stored, which is
     * also the value it gives after clear().
     */
    public void setPrefCurrentDownloadingMapContinent(String continentCode) {
        mPref.edit().putString(PREF_CURRENT_DOWNLOADING_MAP_CONTINENT, continentCode).apply();
    }

    public String getPrefCurrentDownloadingMapContinent() {
        return mPref.getString(PREF_CURRENT_DOWNLOADING_MAP_CONTINENT, DEFAULT_CURRENT_DOWNLOADING_MAP_CONTINENT);
    }
}
