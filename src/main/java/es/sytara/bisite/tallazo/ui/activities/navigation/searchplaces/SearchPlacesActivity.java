/*
 * Hosts the place search screen: a toolbar with up navigation, an optional background image and
 * the search fragment. GPS state is checked on creation and again after any activity result. When
 * GPS is ready, the location service is restarted; when it is refused, the service is stopped and
 * the speed monitor screen opens. Search intents arriving through onNewIntent are passed to the
 * fragment's searchPlaces.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchPlacesActivity extends BaseActivity implements GpsVerifyStatus.OnGPSVerifyListener{

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.background)
    protected SimpleDraweeView background;
    @BindView(R.id.fragmentContainer)
    protected FrameLayout fragmentContainer;
    private IntentStarter intentStarter;
    private PreferencesManager preferencesManager;
    private PremiumPackImagesManager premiumPackImagesManager;
    private GpsVerifyStatus gpsVerifyStatus;
    protected SearchPlacesFragment searchPlacesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dependencies are fetched before super.onCreate so every later step, including the GPS
        // callbacks, can use them.
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_places);
        ButterKnife.bind(this);
        intentStarter.setOrientation(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The background is only loaded when a navigation image address is stored.
        if (!preferencesManager.getPpUrlNavigation().isEmpty())
            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlNavigation(), background);

        // This activity is attached as the GPS listener before check runs.
        gpsVerifyStatus.attach(this, this);
        gpsVerifyStatus.check();

        // A new fragment is added only on first creation. After recreation the fragment manager
        // has restored it, so it is found again by the same tag, which keeps searchPlacesFragment
        // set for onNewIntent.
        if (savedInstanceState == null) {
            searchPlacesFragment = new SearchPlacesFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                    searchPlacesFragment, "SEARCH_FRAGMENT").commit();
        } else {
            searchPlacesFragment = (SearchPlacesFragment)
                    getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unregisters this activity from the instance obtained through getInstance.
        if (gpsVerifyStatus != null)
            gpsVerifyStatus.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (gpsVerifyStatus != null)
            gpsVerifyStatus.check();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only search actions are handled; the query extra holds the text the user searched for.
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchPlacesFragment.searchPlaces(query);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves like back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onGPSReady() {
        Timber.d("GPS Ready");
        // Before start the location svc, be sure it is stopped
        intentStarter.stopLocationService();
        intentStarter.startLocationService();
    }

    @Override
    public void onGPSRejected() {
        Timber.d("GPS Rejected");
        intentStarter.stopLocationService();
        intentStarter.showMonitorSpeed(this);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
        gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
    }
}
