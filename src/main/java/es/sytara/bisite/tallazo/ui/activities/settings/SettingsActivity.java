/*
 * Shows the settings screen. It sets up the toolbar with a drawer toggle, applies the saved
 * premium pack background, and adds SettingsFragment on first creation. Through IMenuListener,
 * callers open and close the lateral menu. updateBackground can be called again whenever the
 * stored background URL changes.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

/**
 * Settings section: hosts SettingsFragment under the premium pack background, with the lateral
 * menu in a drawer. Back leads to the speed monitor, like the other sections.
 */
public class SettingsActivity extends BaseActivity implements IMenuListener, UpdateBackgroundListener {

    private DrawerLayout drawerLayout;
    private View drawer;
    private PreferencesManager preferencesManager;
    /**
     * Both fields are read by updateBackground, which onCreate calls, so injectDependencies must
     * have set them by then.
     */
    private PremiumPackImagesManager premiumPackImagesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer = findViewById(R.id.left_drawer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.settings_title_toolbar, R.string.settings_title_toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the toolbar icon to the drawer's current open or closed state, which matters
        // when the activity is recreated with the drawer open.
        drawerToggle.syncState();
        intentStarter.setOrientation(this);
        updateBackground();

        // Only on first creation: after a recreation the fragment manager has already restored
        // SettingsFragment, and replacing it would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so coming back from another section marks settings as the current
        // monitor again.
        intentStarter.setCurrentMonitor(IntentStarter.Monitor.SETTINGS);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
    }

    /**
     * Loads the premium pack background of the settings; with no URL the layout's default stays.
     */
    @Override
    public void updateBackground() {
        // The stored URL must not be null, since isEmpty is called on it directly.
        if (!preferencesManager.getPpUrlSettings().isEmpty()) {
            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlSettings(),
                    (SimpleDraweeView) findViewById(R.id.background));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only a press with the drawer closed leaves for the
        // speed monitor.
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            intentStarter.showMonitorSpeed(this);
        }
    }

    @Override
    public void showLateralMenu() {
        drawerLayout.openDrawer(drawer);
    }

    @Override
    public void hideLateralMenu() {
        drawerLayout.closeDrawer(drawer);
    }
}
