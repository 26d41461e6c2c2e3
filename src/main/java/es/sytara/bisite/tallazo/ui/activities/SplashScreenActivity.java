package es.sytara.bisite.tallazo.ui.activities;

import android.os.Bundle;

import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;

/**
 * Launcher: opens the speed monitor when a user is logged in, otherwise the login screen. Started
 * with EXIT_APP = EXIT_APP_VALUE (IntentStarter.exitToSplash) it only closes, so the app ends.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(IntentStarter.EXIT_APP, 0) == IntentStarter.EXIT_APP_VALUE) {
            finish();
        } else if (PreferencesManager.getInstance(getApplicationContext()).getActiveUser()
                != PreferencesManager.VALUE_ACTIVE_USER_ID_DEFAULT) {
            intentStarter.showMonitorSpeed(this);
        } else {
            intentStarter.showLogin(this, false);
        }
    }
}
