/*
 * Each test builds the settings screen over this test's preferences, with bicycle "1", the three
 * services bindable and bike state 0. It then works the rows through PreferenceRows and checks the
 * values PreferencesManager returns, which rows are visible, and side effects such as the
 * requested orientation, the muted advice player and the screens started. choose and pick bind the
 * PreferenceRows helpers to this test's fragment.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.preference.Preference;

import com.skobbler.ngx.sdktools.navigationui.SKToolsAdvicePlayer;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentAcceptedByUserViewerActivity;
import es.sytara.bisite.tallazo.ui.activities.settingsalerts.SettingsAlertsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen (J16): each row is shown, changed by the rider and read back through
 * PreferencesManager, where the rest of the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Re-pointed at this test's preference file by preferencesOfThisTest, so values set here are
     * the ones the screen reads and writes.
     */
    private PreferencesManager preferences;
    private SettingsActivity activity;
    private SettingsFragment fragment;
    private BoundServices services;

    @Before
    public void setUp() throws Exception {
        // Comes before any setter below, so nothing is written into an earlier test's file.
        preferences = PreferenceRows.preferencesOfThisTest();
        StandInSession.pointAppAtStandIn();
        preferences.setBicycle("1");
        services = new BoundServices();
        // State 0 keeps the engine rows hidden at the start; the bike rows test raises it to 3.
        BikeModel.getInstance().setState(0);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Runs work posted during setup, so the rows are in their final state before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Destroys the services created in setUp.
        services.destroy();
    }

    @Test
    public void imperialUnits_showAndStoreTheSummaryAdviceDistance() {
        choose("unit_of_measurement", 0);   // Imperial
        // Index 0 is stored as "0", which UnitLocale reads as Imperial.
        assertEquals("0", preferences.getUnitOfMeasurement());
        assertEquals(UnitLocale.Imperial, UnitLocale.getFromPreferences());

        fragment.findPreference("summary_advice_active").performClick();
        Preference every = fragment.findPreference("summary_advice_every");
        assertTrue(preferences.getPrefSummaryAudioAdvice());
        assertTrue(every.isVisible());
        assertEquals("6 mi", every.getSummary().toString());    // the default 10 km

        // Picked in miles from the stored value, kept in whole kilometres: 5 mi = 8.05 km.
        assertEquals(6, pick("summary_advice_every", 5));
        assertEquals(8, preferences.getPrefSummaryAudioAdviceEvery());
        // The summary converts the stored 8 km back, 8 / 1.609 = 4.97 mi, shown as 5 mi, matching
        // what the rider picked.
        assertEquals("5 mi", every.getSummary().toString());

        // Back to Metric: the row and its dialog show the stored 8 km, and OK keeps it.
        choose("unit_of_measurement", 1);
        assertEquals("8 km", every.getSummary().toString());
        // The dialog opens at the stored 8, and pressing OK with 8 keeps 8, so switching units
        // does not make the value drift through rounding.
        assertEquals(8, pick("summary_advice_every", 8));
        assertEquals(8, preferences.getPrefSummaryAudioAdviceEvery());
    }

    @Test
    public void mapAudioAndScreenChoices_areStoredWhereTheAppReadsThem() {
        // Indexes follow each drop-down's order; the asserts show that index 1 of map_style is the
        // night style and index 1 of screen_rotation stores "1".
        choose("map_style", 1);
        choose("heading_mode", 0);
        choose("screen_rotation", 1);
        fragment.findPreference("activeNavigationAudioAdvices").performClick();
        fragment.findPreference("activeShowCompass").performClick();
        fragment.findPreference("auto_pause").performClick();

        assertEquals(PreferencesManager.VALUE_PREF_MAP_STYLE_NIGHT, preferences.getMapStyle());
        assertEquals("0", preferences.getMapHeading());
        assertEquals("1", preferences.getScreenRotation());
        // The stored rotation is applied to the activity right away; 1 is ActivityInfo's portrait
        // orientation.
        assertEquals(1, activity.getRequestedOrientation());
        // The audio advice switch starts on, so one click turns it off, and the advice player is
        // muted to match.
        assertFalse(preferences.getActivePrefNavigationAudioAdvices());
        assertTrue(SKToolsAdvicePlayer.getInstance().isMuted());
        assertTrue(preferences.getActiveShowCompass());
        assertTrue(preferences.getPrefAutoPause());
    }

    @Test
    public void heartRateRows_followTheirSwitches() {
        Preference connection = fragment.findPreference("hr_connection");
        Preference desired = fragment.findPreference("desiredMHR");
        // The connection row stays hidden until the heart-rate switch is turned on.
        assertFalse(connection.isVisible());

        fragment.findPreference("heartRateActive").performClick();
        assertTrue(preferences.getHeartRateActive());
        assertTrue(connection.isVisible());
        // desiredMHR stays hidden until overrideMHR is clicked.
        assertFalse(desired.isVisible());

        fragment.findPreference("overrideMHR").performClick();
        assertTrue(desired.isVisible());
        pick("desiredMHR", 182);
        assertEquals(182, preferences.getDesiredMaximumHrBased());

        // Automatic assistance on and off again leaves the override as the rider set it.
        fragment.findPreference("activeAutoAssist").performClick();
        fragment.findPreference("activeAutoAssist").performClick();
        assertFalse(preferences.getActiveAutomaticAssitanceHrBased());
        assertTrue(preferences.getActivePrefOverrideMhr());
    }

    @Test
    public void bikeRows_needAnEbike_andEngineRowsAConnectedOne() {
        // With state 0 from setUp, the connection row shows but the engine rows do not.
        assertTrue(fragment.findPreference("ebm_connection").isVisible());
        assertFalse(fragment.findPreference("engine_settings").isVisible());

        BikeModel.getInstance().setState(3);
        // The looper is idled so that any reaction posted to the main thread has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.findPreference("engine_settings").isVisible());
        assertTrue(fragment.findPreference("engineering_mode").isVisible());

        choose("bicycle", 0);   // a bike without the e-bike system
        assertEquals("0", preferences.getBicycle());
        // Bicycle "0" hides the e-bike connection row.
        assertFalse(fragment.findPreference("ebm_connection").isVisible());
    }

    @Test
    public void alertAndLegalRows_openTheirScreens() {
        fragment.findPreference("alert_settings").performClick();
        // getNextStartedActivity takes the recorded intents in order, so each assert reads the
        // intent of the click just before it.
        assertEquals(SettingsAlertsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.findPreference("terms_and_conditions").performClick();
        assertEquals(LegalContentAcceptedByUserViewerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Binds this test's fragment to the shared helper.
     */
    private void choose(String key, int index) {
        PreferenceRows.choose(fragment, key, index);
    }

    /**
     * Returns the value the number dialog opened at, before the new one was set.
     */
    private int pick(String key, int value) {
        return PreferenceRows.pick(fragment, key, value);
    }
}
