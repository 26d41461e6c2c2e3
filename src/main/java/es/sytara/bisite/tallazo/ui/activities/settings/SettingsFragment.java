/*
 * Runs the app's settings screen. It loads the preference rows from an XML resource, makes this
 * fragment the click or change listener of most of them, and stores most changes through
 * PreferencesManager. It also shows or hides rows that depend on others: the e-bike rows follow
 * the bicycle choice, and the heart-rate rows follow the heart-rate switch. A Mosby presenter
 * supplies connection states, where 3 counts as connected, the saved OEM and the OEM list. Through
 * the ISettingsView methods, new states, OEM results and engine-check outcomes are pushed into the
 * view, and connection states are also recorded in a SettingsViewState. injectDependencies must
 * run before any row is wired, and the shared-preferences listener is registered only between
 * onResume and onPause.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.skobbler.ngx.sdktools.navigationui.SKToolsAdvicePlayer;

import de.psdev.licensesdialog.LicensesDialogFragment;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.Oem;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.BasePreference;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.ConnectionPreference;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.NumberPickerPreference;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.NumberPickerPreferenceDialogFragmentCompat;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.SeekBarPreference;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences.SpinnerDropdownPreference;
import es.sytara.bisite.tallazo.interactors.enginesettings.CheckEngineInteract;
import es.sytara.bisite.tallazo.interactors.enginesettings.exceptions.EngineSettingsMessageErrors;
import es.sytara.bisite.tallazo.interactors.enginesettings.exceptions.UnknownSettingsException;
import es.sytara.bisite.tallazo.interactors.oem.CheckOemListInteract;
import es.sytara.bisite.tallazo.interactors.oem.ListOemUtil;
import es.sytara.bisite.tallazo.interactors.oem.SetDefaultOemInteract;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;
import es.sytara.bisite.tallazo.models.events.PreferenceChangeEvent;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.utils.Utils;
import es.sytara.bisite.tallazo.utils.controls.preferences.ImageViewPreference;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import icepick.Icepick;

import java.util.List;

import timber.log.Timber;

/**
 * One object listens for clicks and changes on every wired row. onPreferenceClick and
 * onPreferenceChange tell the rows apart by their key strings, so a key renamed in the XML must
 * also be renamed in those branches.
 */
public class SettingsFragment extends BaseSettingMvpFragment<ISettingsView, SettingsPresenter>
        implements ISettingsView, Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * This is the same tag string that the support preference library uses for its own preference
     * dialogs. So the check in onDisplayPreferenceDialog also sees a dialog the base class opened,
     * and never opens a second one on top.
     */
    private static final String DIALOG_FRAGMENT_TAG =
            "android.support.v7.preference.PreferenceFragment.DIALOG";

    /**
     * Tag of the engine-check progress dialog, which is added to the activity's framework fragment
     * manager rather than to this fragment's manager.
     */
    private static final String TAG_CHECK_DIALOG = "check_dialog";

    /**
     * injectDependencies fills these helpers from singletons. They stay null until onViewCreated
     * calls it, so every method that reads them relies on the view having been created first.
     */
    private IntentStarter intentStarter;
    private PreferencesManager preferencesManager;
    private PremiumPackImagesManager premiumPackImagesManager;
    private GenericRxBus genericRxBus;
    /**
     * The logo row at the top of the list. onViewCreated, onResume and refreshPremiumPack each
     * look it up again and reload it from the stored logo URL.
     */
    ImageViewPreference imageViewPreference;
    private Unbinder unbinder;
    /**
     * Holds the most recent engine-check progress dialog so hideCheckEngineCapabilitiesDialog can
     * dismiss it. A retry from the error dialog replaces it with a new one.
     */
    FragmentDialogWrapper basicDialog;

    /**
     * Counts taps on the version row. Because of setRetainInstance the count survives rotation,
     * but each new fragment instance starts again at zero.
     */
    int countGMMonitor = 0;

    /* *****************************************
    *             Lifecycle                    *
    * ******************************************/

    @Override
    public void onCreatePreferencesFix(Bundle bundle, String rootKey) {
        Timber.d("On Create Preferences Fix called ...");
        // With readAgain set to true, the library reads the XML defaults on every call but writes
        // only keys that have no stored value yet, so existing choices are kept. Running it before
        // inflating means the rows bind to values that are already populated.
        PreferenceManager.setDefaultValues(getContext(), R.xml.settings, true);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes such as rotation, and with it the
        // presenter and the fields here; only the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes this fragment's annotated fields into the bundle after the base class has
        // saved its own state.
        Icepick.saveInstanceState(this, outState);
    }


    @NonNull
    @Override
    public ViewState createViewState() {
        // The view state records the last e-bike and heart-rate connection states given to
        // setIwocConnection and setHRConnection, so they can be restored together with the view.
        return new SettingsViewState();
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void onNewViewStateInstance() {
        // Mosby calls this only when no earlier view state exists. So initPresenter runs on first
        // creation but not after a restore.
        presenter.initPresenter();
    }

    @NonNull
    @Override
    public SettingsPresenter createPresenter() {
        // All collaborators are singletons fetched with the application context, so none of them
        // is handed this fragment's activity. The presenter receives them all through its
        // constructor.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        BikeModel bikeModel = BikeModel.getInstance();
        PulsometerModel pulsometerModel = PulsometerModel.getInstance(appContext);
        RouteModelController routeModelController = RouteModelController.
                getInstance(appContext);
        CheckEngineInteract checkEngineInteract = CheckEngineInteract.getInstance();
        CheckOemListInteract checkOemListInteract = CheckOemListInteract.getInstance(appContext);
        SetDefaultOemInteract setDefaultOemInteract = SetDefaultOemInteract.getInstance();
        EngineSettingsModel engineSettingsModel = EngineSettingsModel.getInstance();
        GenericRxBus rxBus = GenericRxBus.getInstance();
        return new SettingsPresenter(bikeModel, pulsometerModel, routeModelController,
                checkEngineInteract, checkOemListInteract, setDefaultOemInteract,
                engineSettingsModel, rxBus);
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        // Runs before super.onViewCreated and before any row is wired, because the rest of this
        // method reads preferencesManager and intentStarter.
        injectDependencies();
        super.onViewCreated(view, savedInstanceState);
        intentStarter.setOrientation(getActivity());

        unbinder = ButterKnife.bind(this, view);

        // Configure the dividers between preferences
        setDividerPreferences(17);

        // Retrieve imageViewPreference
        imageViewPreference = (ImageViewPreference) findPreference("tallazoTitle");
        // The logo source is the URL stored in preferences, and refresh redraws the row with it.
        imageViewPreference.setResource(preferencesManager.getPpUrlLogo());
        imageViewPreference.refresh();

        // Each findPreference cast assumes the key exists in R.xml.settings with exactly this row
        // type. A missing key or a different type fails right here with an exception.
        SpinnerDropdownPreference bikeTypePreference =
                (SpinnerDropdownPreference)    findPreference("bicycle");
        bikeTypePreference.setOnPreferenceChangeListener(this);

        SpinnerDropdownPreference unitOfMeasurementTypePreference =
                (SpinnerDropdownPreference) findPreference("unit_of_measurement");
        unitOfMeasurementTypePreference.setOnPreferenceChangeListener(this);

        // Set on preference click listener to ebike connection and engine settings
        BasePreference ebm_connection = (BasePreference) findPreference("ebm_connection");
        ebm_connection.setOnPreferenceClickListener(this);

        BasePreference engine_settings = (BasePreference) findPreference("engine_settings");
        engine_settings.setOnPreferenceClickListener(this);

        BasePreference engineering_mode = (BasePreference) findPreference("engineering_mode");
        engineering_mode.setOnPreferenceClickListener(this);

        // Engineering mode starts hidden. The connection check further down shows it again when
        // the e-bike state is 3.
        engineering_mode.setVisible(false);

        // On first build the OEM row stays hidden in every branch. It becomes visible only later,
        // through showOemListPreference or onResume.
        BasePreference oemList = (BasePreference) findPreference("oem_list");
        oemList.setVisible(false);

        // A bicycle value of "0" is the no-bike case; any other value takes the e-bike branch.
        if (preferencesManager.getBicycle().equals("0")) {
            // There is no bike selected

            // Hide connection and engine settings preferences
            ebm_connection.setVisible(false);
            engine_settings.setVisible(false);

            // Keep the oem list preference hidden, but listen to clicks if there is an oem list
            if (presenter.getListOem() != null) {
                // This branch is entered only when the presenter already holds an OEM list. The
                // row stays hidden but gets its click listener now; otherwise
                // showOemListPreference attaches the listener later.
                oemList.setVisible(false);

                // Set on click listener
                oemList.setOnPreferenceClickListener(this);
            }

            // Check if there is oem configured
            Oem oem = presenter.getSelectedOem();
            // The summary shows the saved brand name only when it is not empty; otherwise the row
            // keeps its XML summary.
            if (oem != null && !oem.getBrandName().isEmpty()) {
                oemList.setSummary(oem.getBrandName());
            }
        } else {
            // An electric bycicle is selected

            // Show connection and engine settings preferences
            ebm_connection.setVisible(true);
            engine_settings.setVisible(true);

            // Hide oem list preference
            oemList.setVisible(false);
        }

        // 3 is the connected state
        if (presenter.getIwocState() == 3){
            // The connection check runs after the bicycle branch and overrides it. With state 3,
            // engine settings and engineering mode are shown even when the bicycle is "0". With
            // any other state both are hidden even when an e-bike is selected.
            ebm_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.green_tallazo));

            //Show engineering mode if iwoc is connected
            engineering_mode.setVisible(true);

            //Show engine settings if iwoc is connected
            engine_settings.setVisible(true);
        } else {
            ebm_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));

            //Hide engineering mode
            engineering_mode.setVisible(false);

            //Set engine settings disabled
            engine_settings.setVisible(false);
        }


        SwitchPreferenceCompat voiceNavigationAdvices =
                (SwitchPreferenceCompat) findPreference("activeNavigationAudioAdvices");
        // The default handed to the switch is the stored navigation-advice flag.
        voiceNavigationAdvices.setDefaultValue(preferencesManager.getActivePrefNavigationAudioAdvices());
        voiceNavigationAdvices.setOnPreferenceChangeListener(this);


        SwitchPreferenceCompat contextualVoiceAdvices =
                (SwitchPreferenceCompat) findPreference("activeContextualAudioAdvices");
        contextualVoiceAdvices.setDefaultValue(preferencesManager.getActivePrefContextualAudioAdvices());
        contextualVoiceAdvices.setOnPreferenceChangeListener(this);

        SwitchPreferenceCompat activeShowCompass = (SwitchPreferenceCompat) findPreference("activeShowCompass");

        // The compass switch is set directly to the stored value, before its change listener is
        // attached.
        if (preferencesManager.getActiveShowCompass()) {
            activeShowCompass.setChecked(true);
        } else {
            activeShowCompass.setChecked(false);
        }

        activeShowCompass.setOnPreferenceChangeListener(this);


        // Get map style preference
        SpinnerDropdownPreference mapStyle =
                (SpinnerDropdownPreference) findPreference("map_style");

        mapStyle.setOnPreferenceChangeListener(this);

        // Set the map heading mode preference
        SpinnerDropdownPreference mapHeading = (SpinnerDropdownPreference) findPreference("heading_mode");
        mapHeading.setOnPreferenceChangeListener(this);

        // Set Heart Rate preferences
        SwitchPreferenceCompat hr_active = (SwitchPreferenceCompat) findPreference("heartRateActive");
        hr_active.setDefaultValue(preferencesManager.getHeartRateActive());
        hr_active.setOnPreferenceChangeListener(this);


        BasePreference hr_connection = (BasePreference) findPreference("hr_connection");
        hr_connection.setOnPreferenceClickListener(this);

        SwitchPreferenceCompat override_mhr = (SwitchPreferenceCompat) findPreference("overrideMHR");
        override_mhr.setOnPreferenceChangeListener(this);

        NumberPickerPreference desired_mhr = (NumberPickerPreference) findPreference("desiredMHR");

        SwitchPreferenceCompat hr_auto_assistance = (SwitchPreferenceCompat) findPreference("activeAutoAssist");
        hr_auto_assistance.setOnPreferenceChangeListener(this);

        SeekBarPreference hr_sensibility = (SeekBarPreference) findPreference("autoAssistSensibility");

        // The heart-rate rows form a tree. With heart rate off, every dependent row is hidden.
        // With it on, sensibility follows the auto-assist flag and desired MHR follows the
        // override flag. onPreferenceChange applies the same rule when the switch is toggled.
        if (preferencesManager.getHeartRateActive()) {

            hr_connection.setVisible(true);
            hr_auto_assistance.setVisible(true);

            if (preferencesManager.getActiveAutomaticAssitanceHrBased()) {
                hr_sensibility.setVisible(true);
            } else {
                hr_sensibility.setVisible(false);
            }

            override_mhr.setVisible(true);

            if (preferencesManager.getActivePrefOverrideMhr()) {
                desired_mhr.setVisible(true);
            } else {
                desired_mhr.setVisible(false);
            }

        } else {
            hr_connection.setVisible(false);
            hr_auto_assistance.setVisible(false);
            hr_sensibility.setVisible(false);
            override_mhr.setVisible(false);
            desired_mhr.setVisible(false);
        }

        // Unlike the e-bike row at this point, the heart-rate row gets both its text and its
        // colour from the presenter's state.
        if (presenter.getHrState() == 3) {
            hr_connection.setSummary(getString(R.string.settings_connected));
            hr_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.green_tallazo));
        } else {
            hr_connection.setSummary(getString(R.string.settings_disconnected));
            hr_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));
        }


        SpinnerDropdownPreference screen_orientation =
                (SpinnerDropdownPreference) findPreference("screen_rotation");
        screen_orientation.setOnPreferenceChangeListener(this);


        SwitchPreferenceCompat summary_audio_advice =
                (SwitchPreferenceCompat) findPreference("summary_advice_active");
        summary_audio_advice.setOnPreferenceChangeListener(this);

        NumberPickerPreference summary_audio_advice_every =
                (NumberPickerPreference) findPreference("summary_advice_every");
        summary_audio_advice_every.setOnPreferenceChangeListener(this);

        /************************** Summary Audio Advices ***************************/
        UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
        // The stored interval is in kilometres and is converted for display only. For example,
        // with imperial units, if kmsToMiles(10) returns about 6.21, the row shows 6 and the
        // picker starts at 6.
        Float distance = Float.valueOf(preferencesManager.getPrefSummaryAudioAdviceEvery());
        String unit = getString(R.string.unit_km);
        if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
            distance = UnitLocale.kmsToMiles(distance);
            unit = getString(R.string.unit_miles);
        }

        // Unit label shown beside the picker's number.
        summary_audio_advice_every.setSubtitleText(unit);

        // Rounded to the nearest whole unit, so 8 km shows as "5" miles.
        String summary = String.valueOf(Math.round(distance)) + " " + unit;
        summary_audio_advice_every.setSummary(summary);
        // The picker value is the same rounded number as the summary, so opening the picker shows
        // what the row already reads.
        summary_audio_advice_every.setValue(Math.round(distance));

        // The interval row is visible only while the summary-advice switch is stored as on.
        if (preferencesManager.getPrefSummaryAudioAdvice()) {
            summary_audio_advice_every.setVisible(true);
        } else {
            summary_audio_advice_every.setVisible(false);
        }

        /**
         * End Summary Audio Advices
         */


        SwitchPreferenceCompat auto_pause =
                (SwitchPreferenceCompat) findPreference("auto_pause");
        auto_pause.setOnPreferenceChangeListener(this);

        // Alert Settings
        Preference alert_settings = (BasePreference) findPreference("alert_settings");
        alert_settings.setOnPreferenceClickListener(this);

        // Help Settings
        Preference help = (BasePreference) findPreference("help_support_preference");
        help.setOnPreferenceClickListener(this);

        // Software Licenses Settings
        BasePreference licenses = (BasePreference) findPreference("software_licenses");
        licenses.setOnPreferenceClickListener(this);

        // This row is used only as a plain Preference, so no cast is needed.
        findPreference("terms_and_conditions").setOnPreferenceClickListener(this);

        BasePreference version = (BasePreference) findPreference("current_version_app");
        version.setOnPreferenceClickListener(this);
        // The summary is the fixed string from getCurrentVersionApp.
        version.setSummary(getCurrentVersionApp());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the e-bike part of onViewCreated on every resume. This way the rows reflect any
        // change to the bicycle choice or connection state made while the fragment was paused.
        BasePreference ebm_connection = (BasePreference) findPreference("ebm_connection");
        BasePreference engine_settings = (BasePreference) findPreference("engine_settings");
        Preference engineering_mode = (BasePreference) findPreference("engineering_mode");
        BasePreference oemList = (BasePreference) findPreference("oem_list");

        if (preferencesManager.getBicycle().equals("0")) {
            // There is no bike selected

            // Hide connection and engine settings preferences
            ebm_connection.setVisible(false);
            engine_settings.setVisible(false);

            // Check if there is oem configured
            Oem oem = presenter.getSelectedOem();
            if (oem != null && !oem.getBrandName().isEmpty()) {
                // Unlike onViewCreated, this makes the OEM row visible when no e-bike is selected
                // and a brand with a non-empty name is saved.
                oemList.setVisible(true);
                oemList.setSummary(oem.getBrandName());
            }
        } else {
            // An electric bycicle is selected

            // Show connection and engine settings preferences
            ebm_connection.setVisible(true);
            engine_settings.setVisible(true);

            // Hide oem list
            oemList.setVisible(false);
        }

        // As in onViewCreated, the connection state runs last and decides the final visibility of
        // engine settings and engineering mode.
        if (presenter.getIwocState() == 3){
            ebm_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.green_tallazo));

            //Show engineering mode if iwoc is connected
            engineering_mode.setVisible(true);

            //Set engine settings enabled
            engine_settings.setVisible(true);
        } else {
            ebm_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));

            //Hide engineering mode
            engineering_mode.setVisible(false);

            //Set engine settings disabled
            engine_settings.setVisible(false);
        }

        // Registered here and removed in onPause, so the listener is active only while the screen
        // is in the foreground.
        preferencesManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Reloads the logo, which may have changed while the fragment was paused.
        imageViewPreference = (ImageViewPreference) findPreference("tallazoTitle");
        imageViewPreference.setResource(preferencesManager.getPpUrlLogo());
        imageViewPreference.refresh();
    }


    @Override
    public void onPause() {
        super.onPause();
        preferencesManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onViewCreated never ran for this view, so unbind is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void injectDependencies() {
        // Each helper is a singleton, and those that need a context get the application context.
        Context appContext = BaseApplication.getInstance().getApplicationContext();
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(appContext);
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
        genericRxBus = GenericRxBus.getInstance();
    }



    /* *****************************************
    *             ISettingsView                *
    * ******************************************/

    @Override
    public void setIwocConnection(Integer state) {
        // Applies a new e-bike connection state. State 3 shows engineering mode and engine
        // settings and marks the row green with the connected text. Any other value hides both
        // rows and marks it red with the disconnected text.
        BasePreference iwoc_connection = (BasePreference) findPreference("ebm_connection");
        Preference engineering_mode = findPreference("engineering_mode");
        BasePreference engine_settings = (BasePreference) findPreference("engine_settings");
        if (state == 3) {
            engineering_mode.setVisible(true);
            iwoc_connection.setSummary(getString(R.string.settings_connected));
            iwoc_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.green_tallazo));
            engine_settings.setVisible(true);
        } else {
            engineering_mode.setVisible(false);
            engine_settings.setVisible(false);
            iwoc_connection.setSummary(getString(R.string.settings_disconnected));
            iwoc_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));
        }
        // The cast assumes viewState was built by createViewState. Recording the state lets a
        // restored view show the same result.
        SettingsViewState vs = (SettingsViewState) viewState;
        vs.setIwocState(state);
    }

    @Override
    public void setHRConnection(Integer state) {
        BasePreference hr_connection = (BasePreference) findPreference("hr_connection");
        // The Integer is unboxed for the comparison with 3, so a null state throws a
        // NullPointerException.
        if (state == 3) {
            hr_connection.setSummary(getString(R.string.settings_connected));
            hr_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.green_tallazo));
        } else {
            hr_connection.setSummary(getString(R.string.settings_disconnected));
            hr_connection.setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));
        }
        SettingsViewState vs = (SettingsViewState) viewState;
        // Stored in the view state so a restored view keeps the heart-rate result.
        vs.setHrState(state);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Opening the e-bike scan always disconnects first. When the state is 3, the user must
        // confirm in a dialog, and closing that dialog without accepting leaves the connection
        // untouched.
        if (preference.getKey().equals("ebm_connection")) {
            if (presenter.getIwocState() == 3) {
                new MaterialDialog.Builder(getView().getContext())
                        .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                        .title(R.string.settings_title_toolbar)
                        .content(R.string.settings_dialog_disconnection_iwoc)
                        .positiveText(R.string.dialog_accept)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                presenter.disconnectEbike();
                                intentStarter.showScanEbike(getActivity());
                            }
                        }).show();
            } else {
                presenter.disconnectEbike();
                intentStarter.showScanEbike(getActivity());
            }
        } else if (preference.getKey().equals("hr_connection")) {
            // Same flow for the heart-rate sensor: confirm when connected, then disconnect and
            // open the heart-rate scan.
            if (presenter.getHrState() == 3) {
                new MaterialDialog.Builder(getView().getContext())
                        .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                        .title(R.string.settings_title_toolbar)
                        .content(R.string.settings_dialog_disconnection_hr)
                        .positiveText(R.string.dialog_accept)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                presenter.disconnectHR();
                                intentStarter.showScanHR(getActivity());
                            }
                        }).show();
            } else {
                presenter.disconnectHR();
                intentStarter.showScanHR(getActivity());
            }
        } else if (preference.getKey().equals("alert_settings")) {
            intentStarter.showSettingsAlerts(getActivity());
        } else if (preference.getKey().equals("engineering_mode")) {
            intentStarter.showSettingsEngineering(getActivity());
        }
        else if (preference.getKey().equals("help_support_preference")) {

            // The help URL is read from preferences at click time. It opens in a Custom Tab with a
            // dark toolbar, a URL bar that hides and the page title shown.
            String url = preferencesManager.getHelpUrl();

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(getView().getContext(), R.color.dark_dark_grey_tallazo));
            builder.enableUrlBarHiding().setShowTitle(true);
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(getActivity(), Uri.parse(url));

        }
        else if (preference.getKey().equals("software_licenses")) {
            showLicensesDialogFragment();
        }
        else if (preference.getKey().equals("terms_and_conditions")) {
            intentStarter.showLegalContentAcceptedByUserViewer(getActivity());
        }
        else if (preference.getKey().equals("engine_settings")) {
            // The progress dialog is shown before the check starts. So even a result that arrives
            // at once finds basicDialog set when hideCheckEngineCapabilitiesDialog runs.
            showCheckEngineCapabilitiesDialog();
            presenter.checkEngineCapabilities();
        }
        else if (preference.getKey().equals("current_version_app")) {
            // Each tap adds one to countGMMonitor; this row does nothing else on click.
            countGMMonitor = countGMMonitor + 1;
        } else if (preference.getKey().equals("oem_list")) {
             /* Showing the list for the dialog */
            final List<Oem> listOem = presenter.getListOem();
            Oem selectedOem = presenter.getSelectedOem();

            /* Index of selected oem */
            int index = listOem != null ? listOem.indexOf(selectedOem) : -1;

            // Without a list, no dialog opens and the click does nothing. The index above is -1
            // when the saved OEM is null or not equal to any list entry, and -1 as the initial
            // choice leaves no item pre-selected.
            if (listOem != null) {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.settings_oem_list_title)
                        .items(ListOemUtil.listOemToStringNameList(listOem))
                        .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The chosen text is matched back to an Oem by its display name,
                                // and the presenter receives that Oem's brand prefix, not the
                                // name. An unmatched name sets nothing. Returning true lets the
                                // dialog accept the choice.
                                if (text != null &&
                                        ListOemUtil.getOemByName(listOem, text.toString()) != null) {
                                    // Setting the selected oem
                                    presenter.setOem(ListOemUtil.getOemByName(listOem, text.toString()).getBrandPrefix());
                                }
                                return true;
                            }
                        })
                        .positiveText(R.string.settings_oem_list_choose)
                        .show();
            }
        }
        // Returning false leaves the click unconsumed, so the preference library still runs its
        // own handling for the row after these branches.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // The choice is stored first. "0" then hides the connection row, disconnects the e-bike,
        // stops its service and asks the presenter to check the OEM list. Any other value shows
        // the connection row, hides the OEM row and starts the service.
        if (preference.getKey().equals("bicycle")) {
            String state = (String) newValue;
            preferencesManager.setBicycle(state);
            ConnectionPreference connectionPreference = (ConnectionPreference) findPreference("ebm_connection");
            BasePreference oemList = (BasePreference) findPreference("oem_list");
            if (state.equals("0")) {
                connectionPreference.setVisible(false);
                presenter.disconnectEbike();
                intentStarter.stopEbikeService();
                presenter.checkOemList();
            } else {
                connectionPreference.setVisible(true);
                oemList.setVisible(false);
                intentStarter.startEbikeService();
            }
        }

        else if (preference.getKey().equals("unit_of_measurement")) {
            String state = (String) newValue;
            // The unit is saved before the interval row is rebuilt, because
            // UnitLocale.getFromPreferences in the summary branch reads the stored unit.
            preferencesManager.setUnitOfMeasurement(state);
            // The new unit goes out on the shared bus to any subscriber. The nested call below
            // passes the stored switch value, so the flag is saved again unchanged, visibility
            // stays the same, and only the interval's number and unit are recomputed. Its return
            // value is ignored.
            genericRxBus.post(new PreferenceChangeEvent(PreferenceChangeEvent.PreferenceType.UNIT_OF_MEASUREMENT, state));
            // The "Summary every" row is redrawn in the new unit, as the summary switch does.
            onPreferenceChange(findPreference("summary_advice_active"), preferencesManager.getPrefSummaryAudioAdvice());
        }


        else if (preference.getKey().equals("ebm_connection")) {
            // A new connection state here changes only the summary text and engineering mode;
            // colour and engine settings are left as they are.
            Integer state = (Integer) newValue;
            Preference engineering_mode = (BasePreference) findPreference("engineering_mode");

            // Hide engineering mode preference
            engineering_mode.setVisible(false);
            if (state == 3) {
                // Set summary to connected
                preference.setSummary(getString(R.string.settings_connected));

                //Show engineering mode if iwoc is connected
                engineering_mode.setVisible(true);

            } else {
                // Set summary to disconnected
                preference.setSummary(getString(R.string.settings_disconnected));

                //Hide engineering mode
                engineering_mode.setVisible(false);
            }
        }
        else if (preference.getKey().equals("activeNavigationAudioAdvices")) {
            // Enabling unmutes the advice player only if it is currently muted. Disabling stops
            // the player before muting it.
            Boolean state = (Boolean) newValue;
            preferencesManager.setActivePrefNavigationAudioAdvices(state);

            if (state) {
                if (SKToolsAdvicePlayer.getInstance().isMuted()) SKToolsAdvicePlayer.getInstance().disableMute();
            }
            else {
                SKToolsAdvicePlayer.getInstance().stop();
                SKToolsAdvicePlayer.getInstance().enableMute();
            }
        } else if (preference.getKey().equals("activeContextualAudioAdvices")) {
            Boolean state = (Boolean) newValue;
            preferencesManager.setActivePrefContextualAudioAdvices(state);
        }
        else if (preference.getKey().equals("hr_connection")) {
            Integer state = (Integer) newValue;
            if (state == 3) {
                ((BasePreference)preference).setSummary(getString(R.string.settings_connected));
                ((BasePreference)preference).setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.green_tallazo));
            } else {
                ((BasePreference)preference).setSummary(getString(R.string.settings_disconnected));
                ((BasePreference)preference).setSummaryColor(ContextCompat.getColor(getView().getContext(), R.color.red_tallazo));
            }
        }
        else if (preference.getKey().equals("map_style")) {
            String state = (String) newValue;
            preferencesManager.setMapStyle(state);
        }
        else if (preference.getKey().equals("heading_mode")) {
            String state = (String) newValue;
            preferencesManager.setMapHeading(state);
        }
        else if (preference.getKey().equals("heartRateActive")) {
            // The branches below test the value read back from preferencesManager, not newValue
            // itself. Turning heart rate on starts the service before the rows appear; turning it
            // off hides every dependent row, then disconnects the sensor and stops the service.
            preferencesManager.setHeartRateActive((Boolean) newValue);
            BasePreference hr_connection = (BasePreference) findPreference("hr_connection");
            SwitchPreferenceCompat override_mhr = (SwitchPreferenceCompat) findPreference("overrideMHR");
            NumberPickerPreference desired_mhr = (NumberPickerPreference) findPreference("desiredMHR");
            SwitchPreferenceCompat hr_auto_assistance = (SwitchPreferenceCompat) findPreference("activeAutoAssist");
            SeekBarPreference hr_sensibility = (SeekBarPreference) findPreference("autoAssistSensibility");
            if (preferencesManager.getHeartRateActive()) {

                // Start HRService
                intentStarter.startHRService();

                hr_connection.setVisible(true);
                hr_auto_assistance.setVisible(true);

                if (preferencesManager.getActiveAutomaticAssitanceHrBased()) {
                    hr_sensibility.setVisible(true);
                } else {
                    hr_sensibility.setVisible(false);
                }

                override_mhr.setVisible(true);

                if (preferencesManager.getActivePrefOverrideMhr()) {
                    desired_mhr.setVisible(true);
                } else {
                    desired_mhr.setVisible(false);
                }

            } else {
                hr_connection.setVisible(false);
                hr_auto_assistance.setVisible(false);
                hr_sensibility.setVisible(false);
                override_mhr.setVisible(false);
                desired_mhr.setVisible(false);

                // Disconnect HR
                presenter.disconnectHR();

                // Stop service
                intentStarter.stopHRService();
            }
        }
        else if (preference.getKey().equals("overrideMHR")) {
            // Desired MHR is shown only while the override flag is stored as true.
            preferencesManager.setActivePrefOverrideMhr((Boolean) newValue);
            NumberPickerPreference desired_mhr = (NumberPickerPreference) findPreference("desiredMHR");
            if (preferencesManager.getActivePrefOverrideMhr()) {
                desired_mhr.setVisible(true);
            } else {
                desired_mhr.setVisible(false);
            }
        }
        else if (preference.getKey().equals("desiredMHR")) {
            // The cast assumes the picker delivers its value as an Integer.
            preferencesManager.setDesiredMaximumHrBased((Integer) newValue);
        }

        else if (preference.getKey().equals("activeAutoAssist")) {
            // The sensibility row follows the stored auto-assist flag.
            preferencesManager.setActiveAutomaticAssitanceHrBased((Boolean) newValue);

            SeekBarPreference sensibility = (SeekBarPreference) findPreference("autoAssistSensibility");

            if (preferencesManager.getActiveAutomaticAssitanceHrBased()) {
                sensibility.setVisible(true);
            } else {
                sensibility.setVisible(false);
            }
        }

        else if (preference.getKey().equals("autoAssistSensibility")) {
            preferencesManager.setAutoAssistanceSensibility((Integer) newValue);
        }

        else if (preference.getKey().equals("screen_rotation")) {
            // The stored string is parsed as an integer. The values 0, 1 and 4 go to
            // Utils.setOrientation unchanged, and any other number, such as 2, falls back to 4.
            preferencesManager.setScreenRotation((String) newValue);
            switch (Integer.valueOf((String) newValue)) {
                case 0:
                    Utils.setOrientation(getActivity(), 0);
                    break;
                case 1:
                    Utils.setOrientation(getActivity(), 1);
                    break;
                case 4:
                    Utils.setOrientation(getActivity(), 4);
                    break;
                default:
                    Utils.setOrientation(getActivity(), 4);
                    break;

            }
        }

        else if (preference.getKey().equals("summary_advice_active")) {
            // Runs both when the switch is toggled and when the unit changes, through the nested
            // call in the unit branch.
            preferencesManager.setPrefSummaryAudioAdvice((Boolean) newValue);

            NumberPickerPreference summary_audio_advice = (NumberPickerPreference) findPreference("summary_advice_every");

            /************************** Summary Audio Advices ***************************/
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            // Same conversion as in onViewCreated. For example, if kmsToMiles(5) returns about
            // 3.11, both the picker and the summary read 3 in miles.
            Float distance = Float.valueOf(preferencesManager.getPrefSummaryAudioAdviceEvery());
            String unit = getString(R.string.unit_km);
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                distance = UnitLocale.kmsToMiles(distance);
                unit = getString(R.string.unit_miles);
            }

            summary_audio_advice.setSubtitleText(unit);

            // The value goes first: it formats the summary in the unit of the last pick, and the
            // summary set after it is in the current unit.
            summary_audio_advice.setValue(Math.round(distance));
            String summary = String.valueOf(Math.round(distance)) + " " + unit;
            summary_audio_advice.setSummary(summary);

            /**
             * End Summary Audio Advices
             */

            if (preferencesManager.getPrefSummaryAudioAdvice()) {
                // Visibility follows the flag that was just stored.
                summary_audio_advice.setVisible(true);
            } else {
                summary_audio_advice.setVisible(false);
            }
        }

        else if (preference.getKey().equals("summary_advice_every")) {

            NumberPickerPreference summary_audio_advice = (NumberPickerPreference) findPreference("summary_advice_every");

            /************************** Summary Audio Advices ***************************/
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            // newValue is the number picked in the unit currently shown, kilometres or miles.
            Float distance = Integer.valueOf((Integer) newValue).floatValue();
            String unit = getString(R.string.unit_km);
            if (currentLocaleUnit.equals(UnitLocale.Imperial)) {
                unit = getString(R.string.unit_miles);

                // Storage is always whole kilometres. The picked miles are converted and rounded.
                preferencesManager.setPrefSummaryAudioAdviceEvery(Math.round(UnitLocale.milesToKms(distance)));
            } else {
                // With metric units the picked number is stored as it is.
                preferencesManager.setPrefSummaryAudioAdviceEvery(distance.intValue());
            }

            // The format keeps a %d slot for the number, followed by the current unit label.
            String summary = "%d " + unit;
            summary_audio_advice.setSummaryFormat(summary);


            // The summary shows the number as picked, not the kilometre value just stored.
            String summarySub = String.valueOf(((Integer) newValue).intValue()) + " " + unit;
            summary_audio_advice.setSummary(summarySub);


            /**
             * End Summary Audio Advices
             */
        }

        else if (preference.getKey().equals("auto_pause")) {
            // After the flag is stored, turning auto-pause off stops the presenter's autopause
            // timer and turning it on starts it.
            preferencesManager.setPrefAutoPause((Boolean) newValue);

            if (!(Boolean) newValue) {
                presenter.disableAutopauseTimer();
            } else {
                presenter.enableAutopauseTimer();
            }
        }

        // Returning true accepts every change, so the library also persists the new value under
        // the row's own key.
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * The host activity must implement UpdateBackgroundListener, or the cast below throws a
     * ClassCastException. After the background update, the logo row is reloaded from the stored
     * URL.
     */
    @Override
    public void refreshPremiumPack(){

        ((UpdateBackgroundListener) getActivity()).updateBackground();

        imageViewPreference = (ImageViewPreference) findPreference("tallazoTitle");
        imageViewPreference.setResource(preferencesManager.getPpUrlLogo());
        imageViewPreference.refresh();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Try if the preference is one of our custom Preferences
        DialogFragment dialogFragment = null;
        // While any dialog under the shared tag is showing, nothing opens, whatever the row type.
        if (getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) == null) {
            if (preference instanceof NumberPickerPreference) {
                // Create a new instance of NumberPickerPreferenceDialogFragmentCompat with the key of the related
                // Preference
                dialogFragment = NumberPickerPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                // The target fragment lets the dialog find its NumberPickerPreference through this
                // fragment, using the key given to newInstance.
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
            } else {
                // Let the base class handle the request for other types of Preference
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    /**
     * Returns a fixed string literal; nothing is read from the installed package.
     */
    private String getCurrentVersionApp() {
        return "1.0.33.7520 Version code:(3457)";
    }

    @Override
    public void showOemListPreference(String summary) {
        // The summary and click listener are always set, but the row becomes visible only while no
        // e-bike is selected. So a result that arrives after a bike was chosen leaves the row
        // hidden.
        BasePreference oemList = (BasePreference) findPreference("oem_list");
        oemList.setSummary(summary);
        oemList.setOnPreferenceClickListener(this);
        // Check if bicycle selected is none
        if (preferencesManager.getBicycle().equals("0")) {
            oemList.setVisible(true);
        }
    }

    @Override
    public void hideOemListPreference() {
        // Hides the OEM row without changing its summary or listener.
        BasePreference oemList = (BasePreference) findPreference("oem_list");
        oemList.setVisible(false);
    }

    @Override
    public void showErrorOemList() {
    }

    /**
     * A single-button dialog reporting that the brand could not be set; accepting only dismisses
     * it.
     */
    @Override
    public void showErrorSettingBrand() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.settings_oem_list_title)
                .content(R.string.settings_oem_list_choose_error)
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();
        materialDialog.show();
    }
    /** Shows the licensesDialogFragment */
    public void showLicensesDialogFragment() {

        // Each notice pairs a library with its license; every entry uses Apache 2.0 except one
        // under MIT.
        Notices notices = new Notices();

        notices.addNotice(new Notice("Jackson", "http://wiki.fasterxml.com/JacksonHome", "", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Retrofit", "https://github.com/square/retrofit", "Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("RxJava", "https://github.com/ReactiveX/RxJava", "Netflix, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("RxAndroid", "https://github.com/ReactiveX/RxAndroid", "The RxAndroid authors", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("ReactiveLocation", "https://github.com/mcharmas/Android-ReactiveLocation", "Michał Charmas", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("ReactiveNetwork", "https://github.com/pwittchen/ReactiveNetwork", "Piotr Wittchen", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("RxPermissions", "https://github.com/tbruyelle/RxPermissions", "Thomas Bruyelle", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("android-simple-facebook", "https://github.com/sromku/android-simple-facebook", "Copyright 2013-present Roman Kushnarenko", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Glide", "https://github.com/bumptech/glide", "Sam Judd ", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("MPAndroidChart", "https://github.com/PhilJay/MPAndroidChart", "Copyright 2016 Philipp Jahoda", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Dagger 2", "https://github.com/google/dagger", "Copyright 2012 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Butter Knife", "https://github.com/JakeWharton/butterknife", "Copyright 2013 Jake Wharton.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Mosby", "https://github.com/sockeqwe/mosby", "Copyright 2015 Hannes Dorfmann", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("DBFlow", "https://github.com/Raizlabs/DBFlow", "Copyright (c) 2014 Raizlabs", new MITLicense()));
        notices.addNotice(new Notice("CircleImageView", "https://github.com/hdodenhof/CircleImageView", "Copyright 2014 - 2016 Henning Dodenhof", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("BottomBar", "https://github.com/roughike/BottomBar", "Copyright (c) 2016 Iiro Krankka", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("AndroidDeviceNames", "https://github.com/jaredrummler/AndroidDeviceNamesr", "Copyright (C) 2015. Jared Rummler", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Calligraphy", "https://github.com/chrisjenx/Calligraphy", "Copyright 2013 Christopher Jenkins", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("RxWear", "https://github.com/patloew/RxWear", "Copyright 2016 Patrick Löwenstein", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Secure-preferences", "https://github.com/scottyab/secure-preferences", "Copyright (C) 2013, Daniel Abraham, Scott Alexander-Bown", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("ShowcaseView", "https://github.com/amlcurran/ShowcaseView", "Copyright Alex Curran (@amlcurran) © 2012-2014. All rights reserved.", new ApacheSoftwareLicense20()));


        // The dialog shows short license summaries instead of full texts and adds the app's own
        // license to the list.
        LicensesDialogFragment fragment = new LicensesDialogFragment.Builder(getView().getContext())
                .setNotices(notices)
                .setShowFullLicenseText(false)
                .setIncludeOwnLicense(true)
                .build();

        // Shown in this fragment's manager with no tag, so a second tap opens a second dialog.
        fragment.show(getFragmentManager(), null);

    }

    /* *****************************************
    *           Engine settings                *
    * ******************************************/

    private void showCheckEngineCapabilitiesDialog(){

        // progress(true, 0) gives an indeterminate spinner. Cancelling is off, outside touches are
        // ignored, and the key listener consumes every key including back, so only
        // hideCheckEngineCapabilitiesDialog can close it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .progress(true, 0)
                .title(R.string.engine_settings_checking_dialog_content)
                .content(getString(R.string.engine_settings_checking_dialog_content))
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .build();

        // The wrapper hosts the dialog as a fragment in the activity's framework fragment manager,
        // under TAG_CHECK_DIALOG.
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getActivity().getFragmentManager(),TAG_CHECK_DIALOG);

    }

    @Override
    public void hideCheckEngineCapabilitiesDialog() {

        // The isAdded check skips a dialog that was never shown or is already gone.
        // dismissAllowingStateLoss still works after the activity has saved its state, for example
        // when a result arrives while the screen is paused.
        if (basicDialog != null && basicDialog.isAdded()) {
            basicDialog.dismissAllowingStateLoss();
        }

    }

    @Override
    public void showErrorCheckingEngineCapabilities(Exception e) {

        // The message comes from EngineSettingsMessageErrors for the given exception. Back presses
        // and outside touches are ignored, so the user must choose retry or cancel.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getView().getContext())
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .positiveText(getString(R.string.retry_again))
                .negativeText(getString(R.string.cancel_label))
                .title(R.string.engine_settings_title_bar)
                .content(EngineSettingsMessageErrors.getErrorMessage(getContext(), e))
                .widgetColor(ContextCompat.getColor(getView().getContext(), R.color.blue_tallazo))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Same order as the row click: progress dialog first, then a new check.
                        showCheckEngineCapabilitiesDialog();
                        presenter.checkEngineCapabilities();
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .keyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build();
        materialDialog.show();
    }

    @Override
    public void showEngineSettingsByEngineCapabilities(EngineSettings engineSettings) {

        // Each known capability opens its own settings screen. Unknown and any other value both
        // show the error dialog with an UnknownSettingsException, whose retry runs the check
        // again.
        switch (engineSettings.getEngineCapabilities()) {

            case Engine_maps:
                Timber.d("Show Engine Maps Settings");
                intentStarter.showEngineMapsSettings(getActivity());
                break;
            case Assist_level_map:
                Timber.d("Show Assist Level Maps");
                intentStarter.showAssistLevelMaps(getActivity());
                break;
            case Power_percentage:
                Timber.d("Show Power Percentage Settings");
                intentStarter.showPowerPercentageSettings(getActivity());
                break;
            case Unknown:
                Timber.d("Show Error Checking Engine Capabilities");
                showErrorCheckingEngineCapabilities(new UnknownSettingsException());
                break;
            default:
                showErrorCheckingEngineCapabilities(new UnknownSettingsException());
                break;
        }

    }
}
