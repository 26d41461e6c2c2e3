/*
 * Hosts the map selection list. It reads a title from the launching intent, sets up a toolbar with
 * an up button, and adds one MapSelectionFragment, which does the loading, searching and
 * navigation. The fragment reads the continent code, parent code and map type from this activity's
 * intent under the keys below, so every caller that starts this screen must use them. Fonts come
 * from the Calligraphy wrapper applied in attachBaseContext.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MapSelectionActivity extends BaseActivity {

    /**
     * Intent extra keys. The fragment copies the parent code and map type into a bundle under the
     * presenter's own key strings, which differ from these.
     */
    public static final String CONTINENT_CODE_ARG = "continent_code";
    public static final String PARENT_CODE_ARG = "parent_code";
    public static final String PARENT_NAME_ARG = "parent_name";
    public static final String MAP_TYPE_ARG = "map_type";

    @BindView(R.id.main_layout)
    protected LinearLayout mainLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private IntentStarter intentStarter;
    private PreferencesManager preferencesManager;
    private PremiumPackImagesManager premiumPackImagesManager;

    /**
     * Dependencies are fetched before super.onCreate so that preferencesManager is set before the
     * background check at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection dependencies
        injectDependencies();

        // Base onCreate
        super.onCreate(savedInstanceState);

        // Inflate layout
        setContentView(R.layout.activity_countries);

        // Bind views using ButterKnife
        ButterKnife.bind(this);

        // Set toolbar
        setSupportActionBar(toolbar);
        // Blanking the action bar title leaves the custom toolbar_title TextView as the only
        // visible title.
        getSupportActionBar().setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get bundle with intent info
        Bundle extras = getIntent().getExtras();
        // When the caller passes no parent name, the generic download maps title is shown.
        String parentName = extras.getString(PARENT_NAME_ARG, getString(R.string.download_maps_title));

        title.setText(parentName);

        // Add the fragment only on first creation
        if (null == savedInstanceState) {
            // On recreation the fragment manager restores the existing fragment, so replacing it
            // here again would throw away the retained fragment and its loaded list.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new MapSelectionFragment()).commit();
        }

        // Set background
        if (!preferencesManager.getPpUrlDownloadMaps().isEmpty()) {
            mainLayout.setBackgroundResource(R.drawable.fondo_descarga_mapas);
        } else {
            mainLayout.setBackgroundResource(R.drawable.fondo_descarga_mapas);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
