/*
 * Drives the alert settings screen as a rider would. Each test opens the activity, toggles an
 * alert's switch with performClick and sets its value through the PreferenceRows helpers. It then
 * checks the row's visibility and summary and what PreferencesManager holds. The drink test also
 * records what AlertModel's bus emits while the switch and interval change.
 */
package es.sytara.bisite.tallazo.ui.activities.settingsalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.preference.Preference;
import android.widget.SeekBar;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AlertModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.activities.settings.PreferenceRows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ride alerts (J19): each alert's switch shows its value row, and the values are stored where
 * the alert controllers read them; the drink and eat reminders are (re)started and stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAlertsActivityTest {

    private PreferencesManager preferences;
    private SettingsAlertsFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Taken before any activity is built, so a test may change a value and then call open to
        // have the screen read it.
        preferences = PreferenceRows.preferencesOfThisTest();
    }

    private void open() {
        SettingsAlertsActivity activity = Robolectric.buildActivity(SettingsAlertsActivity.class).setup().get();
        fragment = (SettingsAlertsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Runs work posted to the main thread during setup, so row visibility and summaries are
        // settled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drinkReminder_isStartedWithItsInterval_andStopped() {
        open();
        List<AlertModel.AlertEvents> reminders = new ArrayList<>();
        // Subscribed after open, so only events caused by the clicks and the pick below are
        // recorded.
        AlertModel.getInstance().getAlertBus().subscribe(reminders::add);
        Preference interval = fragment.findPreference("timeBetweenAlertsWater");
        assertFalse(interval.isVisible());

        fragment.findPreference("activeTimeBetweenAlertsWater").performClick();
        assertTrue(preferences.getActiveTimeBetweenAlertsWater());
        assertTrue(interval.isVisible());
        PreferenceRows.pick(fragment, "timeBetweenAlertsWater", 45);
        assertEquals(45, preferences.getTimeBetweenAlertsWater());
        assertEquals("45 min", interval.getSummary().toString());

        fragment.findPreference("activeTimeBetweenAlertsWater").performClick();
        assertFalse(preferences.getActiveTimeBetweenAlertsWater());
        assertFalse(interval.isVisible());
        // There are two WATER_ON events: one when the switch is turned on and one when the
        // 45-minute interval is picked, which restarts the reminder. Turning the switch off then
        // sends WATER_OFF.
        assertEquals(Arrays.asList(AlertModel.AlertEvents.WATER_ON, AlertModel.AlertEvents.WATER_ON,
                AlertModel.AlertEvents.WATER_OFF), reminders);
    }

    @Test
    public void distanceAlert_isPickedInMiles_andKeptInKilometres() {
        preferences.setUnitOfMeasurement(PreferencesManager.IMPERIAL_MEASURING_SYSTEM_VALUE);
        open();
        Preference distance = fragment.findPreference("distanceBetweenAlerts");
        assertEquals("1 mi", distance.getSummary().toString());     // the default 2 km

        fragment.findPreference("activeDistanceBetweenAlerts").performClick();
        PreferenceRows.pick(fragment, "distanceBetweenAlerts", 5);
        assertTrue(preferences.getActiveDistanceBetweenAlerts());
        assertEquals(8, preferences.getDistanceBetweenAlerts());    // 5 mi = 8.05 km
        // A fresh screen converts the stored 8 km back: 8 km is 4.97 mi, shown as 5. The summary
        // therefore rounds rather than truncates, as with 2 km, which is 1.24 mi and shows 1.
        open();
        assertEquals("5 mi", fragment.findPreference("distanceBetweenAlerts").getSummary().toString());
        // The dialog opens at the stored 5 mi, and OK keeps 8 km.
        assertEquals(5, PreferenceRows.pick(fragment, "distanceBetweenAlerts", 5));
        // Confirming the value the dialog already shows leaves the kilometres unchanged, so the
        // stored distance does not drift.
        assertEquals(8, preferences.getDistanceBetweenAlerts());
    }

    @Test
    public void pulseAndMotorLimits_areStored() {
        open();
        fragment.findPreference("activeMaximumPulse").performClick();
        PreferenceRows.pick(fragment, "maximumPulse", 185);
        assertTrue(preferences.getActiveMaximumPulse());
        assertEquals(185, preferences.getMaximumPulse());

        fragment.findPreference("activeMaximumMotor").performClick();
        assertTrue(preferences.getActiveMaximumMotor());
        SeekBar motor = PreferenceRows.row(fragment, "maximumMotor")
                .findViewById(es.sytara.bisite.tallazo.ebm_commons.R.id.seekbar);
        assertEquals(80, motor.getProgress());
        motor.setProgress(65);
        // setProgress from code does not reach onStopTrackingTouch, and the value is stored only
        // there, so the test calls the listener as the end of a drag would.
        shadowOf(motor).getOnSeekBarChangeListener().onStopTrackingTouch(motor);
        assertEquals(65, preferences.getMaximumMotor());
    }
}
