package es.sytara.bisite.tallazo.ui.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.preference.Preference;

import com.skobbler.ngx.sdktools.navigationui.SKToolsAdvicePlayer;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.HeartRateServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.standin.StandInSession;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentAcceptedByUserViewerActivity;
import es.sytara.bisite.tallazo.ui.activities.settingsalerts.SettingsAlertsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The settings screen (J16): each row is shown, changed by the rider and read back through
 * PreferencesManager, where the rest of the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private PreferencesManager preferences;
    private SettingsActivity activity;
    private SettingsFragment fragment;

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        preferences = PreferenceRows.freshPreferences();
        StandInSession.pointAppAtStandIn();
        preferences.setBicycle("1");
        // The services as the system runs them once the app binds them.
        BaseApplication app = BaseApplication.getInstance();
        for (Class<? extends Service> service : Arrays.asList(SpeakService.class, HeartRateServiceRx.class, TallaZoServiceRx.class)) {
            ServiceController<? extends Service> controller = Robolectric.buildService(service).create();
            services.add(controller);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                    new ComponentName(app, service), controller.get().onBind(null));
        }
        BikeModel.getInstance().setState(0);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    @Test
    public void imperialUnits_showAndStoreTheSummaryAdviceDistance() {
        choose("unit_of_measurement", 0);   // Imperial
        assertEquals("0", preferences.getUnitOfMeasurement());
        assertEquals(UnitLocale.Imperial, UnitLocale.getFromPreferences());

        fragment.findPreference("summary_advice_active").performClick();
        Preference every = fragment.findPreference("summary_advice_every");
        assertTrue(preferences.getPrefSummaryAudioAdvice());
        assertTrue(every.isVisible());
        assertEquals("6 mi", every.getSummary().toString());    // the default 10 km

        // Picked in miles, kept in whole kilometres: 5 mi = 8.05 km.
        pick("summary_advice_every", 5);
        assertEquals(8, preferences.getPrefSummaryAudioAdviceEvery());
        assertEquals("5 mi", every.getSummary().toString());
    }

    @Test
    public void mapAudioAndScreenChoices_areStoredWhereTheAppReadsThem() {
        choose("map_style", 1);
        choose("heading_mode", 0);
        choose("screen_rotation", 1);
        fragment.findPreference("activeNavigationAudioAdvices").performClick();
        fragment.findPreference("activeShowCompass").performClick();
        fragment.findPreference("auto_pause").performClick();

        assertEquals(PreferencesManager.VALUE_PREF_MAP_STYLE_NIGHT, preferences.getMapStyle());
        assertEquals("0", preferences.getMapHeading());
        assertEquals("1", preferences.getScreenRotation());
        assertEquals(1, activity.getRequestedOrientation());
        assertFalse(preferences.getActivePrefNavigationAudioAdvices());
        assertTrue(SKToolsAdvicePlayer.getInstance().isMuted());
        assertTrue(preferences.getActiveShowCompass());
        assertTrue(preferences.getPrefAutoPause());
    }

    @Test
    public void heartRateRows_followTheirSwitches() {
        Preference connection = fragment.findPreference("hr_connection");
        Preference desired = fragment.findPreference("desiredMHR");
        assertFalse(connection.isVisible());

        fragment.findPreference("heartRateActive").performClick();
        assertTrue(preferences.getHeartRateActive());
        assertTrue(connection.isVisible());
        assertFalse(desired.isVisible());

        fragment.findPreference("overrideMHR").performClick();
        assertTrue(desired.isVisible());
        pick("desiredMHR", 182);
        assertEquals(182, preferences.getDesiredMaximumHrBased());
    }

    @Test
    public void bikeRows_needAnEbike_andEngineRowsAConnectedOne() {
        assertTrue(fragment.findPreference("ebm_connection").isVisible());
        assertFalse(fragment.findPreference("engine_settings").isVisible());

        BikeModel.getInstance().setState(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.findPreference("engine_settings").isVisible());
        assertTrue(fragment.findPreference("engineering_mode").isVisible());

        choose("bicycle", 0);   // a bike without the e-bike system
        assertEquals("0", preferences.getBicycle());
        assertFalse(fragment.findPreference("ebm_connection").isVisible());
    }

    @Test
    public void alertAndLegalRows_openTheirScreens() {
        fragment.findPreference("alert_settings").performClick();
        assertEquals(SettingsAlertsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.findPreference("terms_and_conditions").performClick();
        assertEquals(LegalContentAcceptedByUserViewerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void choose(String key, int index) {
        PreferenceRows.choose(fragment, key, index);
    }

    private void pick(String key, int value) {
        PreferenceRows.pick(fragment, key, value);
    }
}
