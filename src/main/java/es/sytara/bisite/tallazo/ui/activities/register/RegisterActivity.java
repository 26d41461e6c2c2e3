package es.sytara.bisite.tallazo.ui.activities.register;

import android.os.Bundle;

import es.sytara.bisite.tallazo.ui.activities.BaseActivity;

/**
 * Hosts RegisterFragment. It is opened over the login screen, so Back returns there.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RegisterFragment())
                    .commit();
        }
    }
}
