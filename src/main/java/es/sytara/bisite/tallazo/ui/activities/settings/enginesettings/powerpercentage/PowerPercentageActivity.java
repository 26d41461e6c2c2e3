/*
 * Sets up the engine settings screen shell: a toolbar whose own title view shows the screen name,
 * an up arrow, and one fragment placed in the shared settings container.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;

/**
 * Hosts PowerPercentageFragment, which edits the power percentage read from the bike (held in
 * EngineSettingsModel) and handles the toolbar's up and save actions itself.
 */
public class PowerPercentageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.engine_settings_title_bar);
        setSupportActionBar(toolbar);
        // The action bar title is blanked so that only the toolbar_title text view shows a title
        // and the two don't overlap.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intentStarter.setOrientation(this);

        // After recreation the fragment manager restores the fragment it already holds. Adding a
        // new one only on first creation avoids stacking a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new PowerPercentageFragment())
                    .commit();
        }
    }
}
