/*
 * Shows one tab per engine configuration map, each backed by a fragment page, and watches the bike
 * connection while the screen is in front. onCreate builds the pager and tabs from the shared
 * EngineSettingsModel singleton, which injectDependencies must have set first. Connection events
 * are subscribed in onResume and dropped in onPause. They either raise an error dialog that closes
 * the screen or dismiss the current dialog. The single basicDialog field holds whichever loading
 * or error dialog was shown last, and both hiding and reconnecting dismiss that one.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettings;
import es.sytara.bisite.tallazo.models.enginesettings.EngineSettingsModel;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.ViewPagerInterface;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import icepick.State;

import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EngineMapsActivity extends BaseActivity
        implements ViewPagerInterface {

    /**
     * Saved and restored across recreation by the Icepick state helper; it starts at 0.
     */
    @State
    Integer currentFragment = 0;
    Bundle savedInstance;

    private static final String FRAGMENT_TAG = "EngineSettingsFragment";

    protected BikeModel bikeModel;
    private EngineSettingsModel engineSettingsModel;
    private Subscription bikeModelSubscription;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.tablayout)
    protected TabLayout tablayout;

    @BindView(R.id.pager)
    protected ViewPager viewPager;

    /**
     * Last dialog shown by showLoadingDialog or showError. Each call overwrites it, so an earlier
     * dialog can no longer be reached from here.
     */
    FragmentDialogWrapper basicDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engine_settings);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.engine_settings_maps_title_bar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(savedInstanceState!=null) {
            savedInstance = savedInstanceState;
        }

        intentStarter.setOrientation(this);

        // engineSettingsModel must already be assigned, or this throws a NullPointerException. The
        // adapter must be set before createTabLayout, because the tabs are built from its pages.
        createPageAdapter(engineSettingsModel.getEngineSettings());
        createTabLayout(engineSettingsModel.getEngineSettings());

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is resubscribed on every resume and released in onPause, so at most one
        // subscription is live while the activity is visible. Events are handled on the main
        // thread because they touch dialogs.
        bikeModelSubscription = bikeModel.getBikeModelBus()
                .filter(bikeModelEvents -> bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED) ||
                        bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bikeModelEvents -> {
                    if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_DISCONNECTED)) {
                        showError(R.string.engine_maps_disconnected_from_bike, true);
                    } else if (bikeModelEvents.equals(BikeModel.BikeModelEvents.CHANGE_STATE_TO_CONNECTED) && basicDialog != null) {
                        basicDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The guard covers a pause where no subscription was made or where it has already ended.
        if (bikeModelSubscription != null && !bikeModelSubscription.isUnsubscribed()) {
            bikeModelSubscription.unsubscribe();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        engineSettingsModel = EngineSettingsModel.getInstance();
        bikeModel = BikeModel.getInstance();
    }

    /**
     * The offscreen limit counts pages on each side of the current one. With 3 maps, a limit of 3
     * keeps all pages attached from any position.
     */
    private void createPageAdapter(EngineSettings engineSettings) {
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), engineSettings);
        viewPager.setAdapter(pagerAdapter);

        // keep every map page alive
        viewPager.setOffscreenPageLimit(engineSettings.getConfigurationMapsMessages().size());

    }

    private void createTabLayout(EngineSettings engineSettings) {
        // setupWithViewPager creates one tab per adapter page, so tab i matches configuration
        // message i. That message's map number is formatted into the tab text using the default
        // locale.
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setTabTextColors(ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.blue_tallazo));
        tablayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.blue_tallazo));

        List<ConfigurationMapsMessage> configurationMapsMessages = engineSettings.getConfigurationMapsMessages();
        for(int i = 0; i <= configurationMapsMessages.size(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setText(String.format(Locale.getDefault(), getString(R.string.settings_engine_map), configurationMapsMessages.get(i).getMapNumber()));
                tab.setIcon(R.drawable.activity_tap_bar_map);
            }
        }
    }

    /**
     * Shows a progress dialog with no fixed end that the user cannot cancel. It stays up until
     * hideLoadingDialog or a reconnect event dismisses basicDialog.
     */
    public void showLoadingDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .title(R.string.settings_engineering_email_loading_title)
                .progress(true, 0)
                .content(R.string.settings_engineering_email_loading_content)
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);

        // Shown with the platform fragment manager, which is separate from the support manager
        // that holds the map pages.
        basicDialog.show(getFragmentManager(), "LoadingEmailDialog");
    }

    /**
     * Shows a blocking alert. Cancelling is disabled and the key listener consumes every key,
     * including back, so only the accept button closes it. When bExitActivity is true, accepting
     * also finishes the activity that owns the dialog.
     */
    public void showError(int message, boolean bExitActivity) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive((dialog, which) -> {
                    if (bExitActivity) {
                        dialog.getOwnerActivity().finish();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .keyListener((dialog, keyCode, event) -> true)
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .build();

        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.setCancelable(false);
        basicDialog.show(getFragmentManager(), "ErrorMessage");
    }

    public void hideLoadingDialog() {
        // Dismisses whatever dialog basicDialog holds, not only a loading one, and does nothing if
        // no dialog was ever shown.
        if (basicDialog != null) {
            basicDialog.dismiss();
        }
    }


    @Override
    public int getCurrentIndexOfViewPager() {
        // Returns 0 while the pager is not yet bound.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }
}
