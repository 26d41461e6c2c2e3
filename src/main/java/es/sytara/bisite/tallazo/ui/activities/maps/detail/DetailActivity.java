/*
 * Hosts DetailFragment under a custom toolbar title and keeps the device checks running while the
 * map detail is shown. Singletons are injected first; onCreate then attaches the GPS and
 * external-storage checkers with this activity as their listener and runs both checks. Both checks
 * run again after any activity result, and both checkers are detached on destroy. A GPS result
 * either restarts the location service or stops it and opens the speed-monitor screen.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.permissions.IPermissionManager;
import es.sytara.bisite.tallazo.ebm_commons.permissions.impl.PermissionManagerImpl;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.ExternalStorageVerifyStatus;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailActivity extends BaseActivity
        implements IDetailActivityView, GpsVerifyStatus.OnGPSVerifyListener, ExternalStorageVerifyStatus.OnExternalStorageVerifyListener {

    /**
     * Intent extra keys for the map code, continent code and updatable flag; nothing in this
     * activity reads them.
     */
    public static final String MAP_CODE_ARG = "map_code";

    public static final String CONTINENT_CODE_ARG = "continent_code";

    public static final String IS_UPDATABLE_ARG = "is_updatable";

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    protected GpsVerifyStatus gpsVerifyStatus;

    protected ExternalStorageVerifyStatus externalStorageVerifyStatus;

    protected PreferencesManager preferencesManager;

    protected IntentStarter intentStarter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a toolbar with a toolbar_title TextView and a fragmentContainer
        // view, because the lines below look up both ids.
        setContentView(R.layout.activity_countries);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The built-in action bar title is blanked so that only the text placed in the
        // toolbar_title view is shown.
        getSupportActionBar().setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText(R.string.download_maps_detail_map_title);
        // On recreation the FragmentManager restores the fragment it already holds, so a new
        // DetailFragment is added only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DetailFragment()).commit();
        }

        // Both checkers are dereferenced here without null checks, so injectDependencies must
        // already have assigned them.
        gpsVerifyStatus.attach(this, this);
        gpsVerifyStatus.check();

        // Checks external storage permission
        externalStorageVerifyStatus.attach(this, this);
        externalStorageVerifyStatus.check();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks guard against a destroy that comes before injectDependencies has
        // assigned the checkers.
        if (gpsVerifyStatus != null) {
            gpsVerifyStatus.detach();
        }

        if (externalStorageVerifyStatus != null) {
            externalStorageVerifyStatus.detach();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result, whatever its request and result codes, triggers both checks
        // again.
        if (gpsVerifyStatus != null) {
            gpsVerifyStatus.check();
        }

        if (externalStorageVerifyStatus != null) {
            externalStorageVerifyStatus.check();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow acts as back, but the item is still passed to super and super's
            // return value is used.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Each dependency comes from a getInstance call, and both checkers are built from the
        // application rather than from this activity.
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
        IPermissionManager permissionManager = PermissionManagerImpl.getInstance(getApplication());
        externalStorageVerifyStatus = ExternalStorageVerifyStatus.getInstance(permissionManager);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its font handling reaches the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onGPSReady() {
        Timber.d("GPS Ready");
        // Stopping the service before starting it makes a GPS-ready callback restart a service
        // that is already running.
        intentStarter.stopLocationService();
        intentStarter.startLocationService();
    }

    @Override
    public void onGPSRejected() {
        Timber.d("GPS Rejected");
        intentStarter.stopLocationService();
        // When GPS is refused, the location service is stopped and the speed-monitor screen is
        // opened with this activity as the context.
        intentStarter.showMonitorSpeed(this);
    }

    @Override
    public void onExternalStorageGranted() {

    }

    @Override
    public void onExternalStorageRejected() {

    }
}
