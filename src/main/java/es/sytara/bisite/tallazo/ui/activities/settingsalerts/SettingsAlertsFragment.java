/*
 * Shows the alert settings screen, built from the settings_alerts XML, and keeps it in step with
 * PreferencesManager. In onViewCreated, each alert's switch is loaded from the stored flag and its
 * value row from the stored value, and each value row is shown only while its switch is on. Every
 * edit goes to onPreferenceChange, which saves the value by preference key and shows or hides the
 * matching value row. Water and food changes also tell the presenter to set or cancel their
 * alarms. Distance is kept in km and converted for imperial display, and number pickers open their
 * own dialog fragment.
 */
package es.sytara.bisite.tallazo.ui.activities.settingsalerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AlertModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.NumberPickerPreference;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.NumberPickerPreferenceDialogFragmentCompat;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.SeekBarPreference;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import icepick.Icepick;

public class SettingsAlertsFragment extends BaseSettingAlertsMvpFragment<ISettingsAlertsView, SettingsAlertsPresenter>
        implements ISettingsAlertsView,
        Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Tag checked in onDisplayPreferenceDialog, so a tap while a dialog with this tag is already
     * showing opens no second one.
     */
    private static final String DIALOG_FRAGMENT_TAG =
            "android.support.v7.preference.PreferenceFragment.DIALOG";

    /**
     * Filled by injectDependencies at the start of onViewCreated. onResume and onPause read it and
     * rely on that having run first.
     */
    private PreferencesManager preferencesManager;
    private IntentStarter intentStarter;
    /**
     * Created by ButterKnife.bind in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        // Every key that onViewCreated and onPreferenceChange look up with findPreference must
        // exist in this XML. Otherwise the cast yields null and the next call on it throws
        // NullPointerException.
        addPreferencesFromResource(R.xml.settings_alerts);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps this instance, its presenter and its fields across
        // configuration changes such as rotation, instead of being rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes this fragment's annotated fields into outState after the superclass has
        // saved its own state.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public ViewState createViewState() {
        return new SettingsAlertsViewState();
    }

    @Override protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no view state was restored, so initPresenter runs on a fresh
        // start and not on a restore.
        presenter.initPresenter();
    }

    @Override
    public SettingsAlertsPresenter createPresenter() {
        // The presenter works on the shared AlertModel singleton, not on a model owned by this
        // fragment.
        AlertModel alertModel = AlertModel.getInstance();
        return new SettingsAlertsPresenter(alertModel);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs before super.onViewCreated and before any use of preferencesManager or
        // intentStarter below, so neither is null when read.
        injectDependencies();
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the preference list sits inside a FrameLayout with this id; any other
        // container type throws ClassCastException.
        FrameLayout layout = (FrameLayout) view.findViewById(android.R.id.list_container);
        layout.setBackgroundResource(R.drawable.fondo_lastposition);
        intentStarter.setOrientation(getActivity());
        unbinder = ButterKnife.bind(this, view);
        setDividerPreferences(17);
        //Ponemos manualmente los ajustes que realiazamos previamente
        SwitchPreferenceCompat maximum_pulse_active = (SwitchPreferenceCompat) findPreference("activeMaximumPulse");
        maximum_pulse_active.setOnPreferenceChangeListener(this);
        NumberPickerPreference maximum_pulse_value = (NumberPickerPreference) findPreference("maximumPulse");
        maximum_pulse_value.setOnPreferenceChangeListener(this);
        maximum_pulse_active.setChecked(preferencesManager.getActiveMaximumPulse());
        maximum_pulse_value.setSubtitleText(getString(R.string.unit_beats_per_minute));
        // The summary is the number placeholder followed by the unit label, giving for example
        // "120 " plus the beats-per-minute string.
        maximum_pulse_value.setSummaryFormat("%d "+getString(R.string.unit_beats_per_minute));
        maximum_pulse_value.setValue(preferencesManager.getMaximumPulse());
        if (preferencesManager.getActiveMaximumPulse()) {
            maximum_pulse_value.setVisible(true);
        } else {
            maximum_pulse_value.setVisible(false);
        }
        SwitchPreferenceCompat water_active = (SwitchPreferenceCompat) findPreference("activeTimeBetweenAlertsWater");
        water_active.setOnPreferenceChangeListener(this);
        NumberPickerPreference water_value = (NumberPickerPreference) findPreference("timeBetweenAlertsWater");
        water_value.setOnPreferenceChangeListener(this);
        water_active.setChecked(preferencesManager.getActiveTimeBetweenAlertsWater());
        water_value.setSubtitleText(getString(R.string.unit_minutes));
        water_value.setSummaryFormat("%d "+getString(R.string.unit_minutes));
        water_value.setValue(preferencesManager.getTimeBetweenAlertsWater());
        if (preferencesManager.getActiveTimeBetweenAlertsWater()) {
            water_value.setVisible(true);
        } else {
            water_value.setVisible(false);
        }
        SwitchPreferenceCompat food_active = (SwitchPreferenceCompat) findPreference("activeTimeBetweenAlertsFood");
        food_active.setOnPreferenceChangeListener(this);
        NumberPickerPreference food_value = (NumberPickerPreference) findPreference("timeBetweenAlertsFood");
        food_value.setOnPreferenceChangeListener(this);
        food_active.setChecked(preferencesManager.getActiveTimeBetweenAlertsFood());
        food_value.setSubtitleText(getString(R.string.unit_minutes));
        food_value.setSummaryFormat("%d "+getString(R.string.unit_minutes));
        food_value.setValue(preferencesManager.getTimeBetweenAlertsFood());
        if (preferencesManager.getActiveTimeBetweenAlertsFood()) {
            food_value.setVisible(true);
        } else {
            food_value.setVisible(false);
        }
        SwitchPreferenceCompat motor_active = (SwitchPreferenceCompat) findPreference("activeMaximumMotor");
        motor_active.setOnPreferenceChangeListener(this);
        // The motor limit uses a seek bar, set through setProgress, so it has no unit subtitle or
        // summary format.
        SeekBarPreference motor_value = (SeekBarPreference) findPreference("maximumMotor");
        motor_value.setOnPreferenceChangeListener(this);
        motor_active.setChecked(preferencesManager.getActiveMaximumMotor());
        motor_value.setProgress(preferencesManager.getMaximumMotor());
        if (preferencesManager.getActiveMaximumMotor()) {
            motor_value.setVisible(true);
        } else {
            motor_value.setVisible(false);
        }
        SwitchPreferenceCompat distance_alert = (SwitchPreferenceCompat) findPreference("activeDistanceBetweenAlerts");
        distance_alert.setOnPreferenceChangeListener(this);
        distance_alert.setChecked(preferencesManager.getActiveDistanceBetweenAlerts());
        NumberPickerPreference distance_value = (NumberPickerPreference) findPreference("distanceBetweenAlerts");
        distance_value.setOnPreferenceChangeListener(this);
        // The unit system is read again each time the view is created, so a change made elsewhere
        // shows up on the next visit.
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        // The distance is stored in km and shown in miles for imperial units
        Float distance =(float) preferencesManager.getDistanceBetweenAlerts();
        String unit  = getString(R.string.unit_km);
        if(currentLocaleUnit.equals(UnitLocale.Imperial)){
            unit  = getString(R.string.unit_miles);
            distance = UnitLocale.kmsToMiles(distance);
        }
        // Rounded to the nearest whole unit, so 8 km is shown as 5 mi.
        String summary = Math.round(distance)+" "+unit;
        // Summary format and subtitle use the display unit, km or miles, not the stored one.
        distance_value.setSummaryFormat("%d "+unit);
        distance_value.setSubtitleText(unit);
        distance_value.setSummary(summary);
        // The picker starts at the rounded display value. For example, 10 km stored in imperial
        // mode gives about 6.2 mi, so the picker shows 6.
        distance_value.setValue(Math.round(distance));
        if (preferencesManager.getActiveDistanceBetweenAlerts()) {
            distance_value.setVisible(true);
        } else {
            distance_value.setVisible(false);
        }
        SwitchPreferenceCompat no_return = (SwitchPreferenceCompat) findPreference("pointOfNoReturnAlerts");
        // This switch has no value row, so it only gets the change listener here.
        no_return.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a view destroyed before onViewCreated reached ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener stays registered only while the fragment is resumed, paired with the
        // unregister in onPause.
        preferencesManager.getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        preferencesManager.getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    protected void injectDependencies() {
        // The application context, not the activity, is passed to the PreferencesManager
        // singleton.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(appContext);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false reports the click as not handled.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if(preference.getKey().equals("activeMaximumPulse")){
            preferencesManager.setActiveMaximumPulse((Boolean) newValue);
            SwitchPreferenceCompat maximum_pulse_active = (SwitchPreferenceCompat) findPreference("activeMaximumPulse");
            maximum_pulse_active.setOnPreferenceChangeListener(this);
            NumberPickerPreference maximum_pulse_value = (NumberPickerPreference) findPreference("maximumPulse");
            maximum_pulse_value.setOnPreferenceChangeListener(this);
            maximum_pulse_value.setSubtitleText(getString(R.string.unit_beats_per_minute));
            // Visibility comes from reading the flag back after the write, so the row matches what
            // was stored.
            if (preferencesManager.getActiveMaximumPulse()) {
                maximum_pulse_value.setVisible(true);
            } else {
                maximum_pulse_value.setVisible(false);
            }
        }else if(preference.getKey().equals("maximumPulse")){
            preferencesManager.setMaximumPulse((Integer)newValue);
        }else if (preference.getKey().equals("activeTimeBetweenAlertsWater")) {
            preferencesManager.setActiveTimeBetweenAlertsWater((Boolean) newValue);
            NumberPickerPreference water_value = (NumberPickerPreference) findPreference("timeBetweenAlertsWater");
            water_value.setSubtitleText(getString(R.string.unit_minutes));
            if (preferencesManager.getActiveTimeBetweenAlertsWater()) {
                water_value.setVisible(true);
            } else {
                water_value.setVisible(false);
            }
            // Turning water alerts on schedules the water alarm through the presenter, and turning
            // them off cancels it.
            if (!preferencesManager.getActiveTimeBetweenAlertsWater()) {
                presenter.cancelWaterAlarm();
            } else {
                presenter.setWaterAlarm();
            }
        }else if (preference.getKey().equals("timeBetweenAlertsWater")) {
            preferencesManager.setTimeBetweenAlertsWater((Integer)newValue);
            // A new interval reschedules the alarm only while water alerts are on. When they are
            // off, the value is just stored, and it takes effect when the switch is turned on and
            // setWaterAlarm runs.
            if (preferencesManager.getActiveTimeBetweenAlertsWater()) {
                presenter.setWaterAlarm();
            }
        }else if (preference.getKey().equals("activeTimeBetweenAlertsFood")) {
            preferencesManager.setActiveTimeBetweenAlertsFood((Boolean) newValue);
            SwitchPreferenceCompat compat = (SwitchPreferenceCompat) findPreference("activeTimeBetweenAlertsFood");
            NumberPickerPreference food_value = (NumberPickerPreference) findPreference("timeBetweenAlertsFood");
            food_value.setSubtitleText(getString(R.string.unit_minutes));
            if (preferencesManager.getActiveTimeBetweenAlertsFood()) {
                food_value.setVisible(true);
            } else {
                food_value.setVisible(false);
            }
            // Same rule as water: the switch state decides whether the food alarm is cancelled or
            // scheduled.
            if (!preferencesManager.getActiveTimeBetweenAlertsFood()) {
                presenter.cancelFoodAlarm();
            } else {
                presenter.setFoodAlarm();
            }
        }else if (preference.getKey().equals("timeBetweenAlertsFood")) {
            preferencesManager.setTimeBetweenAlertsFood((Integer)newValue);
            // The food interval reschedules only while food alerts are on, as with water.
            if (preferencesManager.getActiveTimeBetweenAlertsFood()) {
                presenter.setFoodAlarm();
            }
        }else if (preference.getKey().equals("activeMaximumMotor")) {
            preferencesManager.setActiveMaximumTorque((Boolean) newValue);
            SwitchPreferenceCompat compat = (SwitchPreferenceCompat) findPreference("activeMaximumMotor");
            SeekBarPreference motor_value = (SeekBarPreference) findPreference("maximumMotor");
            // Row visibility follows the motor flag read back from the manager.
            if (preferencesManager.getActiveMaximumMotor()) {
                motor_value.setVisible(true);
            } else {
                motor_value.setVisible(false);
            }
        }else if(preference.getKey().equals("maximumMotor")){
            preferencesManager.setMaximumMotor((Integer)newValue);
        }else if (preference.getKey().equals("activeDistanceBetweenAlerts")) {
            preferencesManager.setActiveDistanceBetweenAlerts((Boolean) newValue);
            SwitchPreferenceCompat compat = (SwitchPreferenceCompat) findPreference("activeDistanceBetweenAlerts");
            NumberPickerPreference distance_value = (NumberPickerPreference) findPreference("distanceBetweenAlerts");
            // The distance row is shown or hidden only; distance alerts have no presenter call
            // here.
            if (preferencesManager.getActiveDistanceBetweenAlerts()) {
                distance_value.setVisible(true);
            } else {
                distance_value.setVisible(false);
            }
        }else if(preference.getKey().equals("distanceBetweenAlerts")){
            // The picker value is in the display unit. Imperial values are converted to km before
            // storing, rounded to whole km.
            NumberPickerPreference distance_value = (NumberPickerPreference) findPreference("distanceBetweenAlerts");
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            String unit = getString(R.string.unit_km);
            if(currentLocaleUnit.equals(UnitLocale.Imperial)){
                unit = getString(R.string.unit_miles);
                // Example: picking 5 in imperial mode gives about 8.05 km, which rounds to 8 km
                // for storage.
                preferencesManager.setDistanceBetweenAlerts(Math.round(UnitLocale.milesToKms(Integer.valueOf((Integer)newValue).floatValue())));
            }else{
                preferencesManager.setDistanceBetweenAlerts((Integer)newValue);
            }
            // The summary uses the picked value in the display unit, not the stored km value.
            String summary = ((Integer)newValue)+" "+unit;
            distance_value.setSummaryFormat(summary);
        }else if(preference.getKey().equals("pointOfNoReturnAlerts")){
            // Only the flag is stored; no alarm is set or cancelled for this alert.
            preferencesManager.setActivePrefPointOfNoReturn((Boolean) newValue);
            SwitchPreferenceCompat no_return = (SwitchPreferenceCompat) findPreference("pointOfNoReturnAlerts");
            no_return.setOnPreferenceChangeListener(this);
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // If a dialog with DIALOG_FRAGMENT_TAG is already attached, the request is ignored.
        if (getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
            if (preference instanceof NumberPickerPreference) {
                final DialogFragment f = NumberPickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                // Setting this fragment as target lets the dialog reach back to it to find the
                // preference named by the key.
                f.setTargetFragment(this, 0);
                f.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            }else{
                // Preferences other than number pickers use the superclass's standard dialog
                // handling.
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }
}
