package es.sytara.bisite.tallazo.ui.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import es.sytara.bisite.tallazo.ui.activities.BaseActivity;

/**
 * Hosts LoginFragment. The fragment reads the relogin extra (LoginFragment.IS_RELOGIN) from this
 * activity's intent, so the intent is passed on as it came.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LoginFragment())
                    .commit();
        }
    }

    /**
     * The Facebook SDK starts its login from this activity, so its result arrives here; the
     * fragment hands it to the Facebook callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
