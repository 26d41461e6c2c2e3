package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;

/**
 * Hosts AssistLevelMapsFragment, which edits the assist level maps read from the bike (held in
 * EngineSettingsModel) and handles the toolbar's up, edit and save actions itself.
 */
public class AssistLevelMapsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.levels_of_assistance);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intentStarter.setOrientation(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new AssistLevelMapsFragment())
                    .commit();
        }
    }
}
