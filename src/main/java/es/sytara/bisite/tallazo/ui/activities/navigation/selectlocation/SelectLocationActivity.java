/*
 * Hosts the location-selection screen. It sets up a toolbar with an up arrow, places a
 * SelectLocationFragment in the container on first creation, and loads a stored image URL into the
 * background view when one is set. It also registers itself with the shared GpsVerifyStatus and
 * runs a check. The result comes back through onGPSReady, which restarts the location service, or
 * onGPSRejected, which stops it and opens the speed-monitor screen. The managers are only assigned
 * in injectDependencies, so that must have run before onCreate reaches them; the GPS status is
 * detached in onDestroy.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectLocationActivity extends BaseActivity implements GpsVerifyStatus.OnGPSVerifyListener {

    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.fragmentContainer) protected FrameLayout fragmentContainer;
    @BindView(R.id.background) protected SimpleDraweeView background;

    protected GpsVerifyStatus   gpsVerifyStatus;
    protected IntentStarter     intentStarter;

    protected PreferencesManager preferencesManager;
    protected PremiumPackImagesManager premiumPackImagesManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        title.setText(getString(R.string.select_location_title));
        // The visible title is the custom toolbar_title view, so the default action-bar title is
        // blanked to avoid showing the text twice.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            SelectLocationFragment fragment = new SelectLocationFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commit();
        }

        // With an empty URL the background view is left untouched.
        if(!preferencesManager.getPpUrlNavigation().isEmpty()){
            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlNavigation(), background);
        }

        // The activity is attached as listener before check() runs, so the outcome reaches
        // onGPSReady or onGPSRejected.
        gpsVerifyStatus.attach(this, this);
        gpsVerifyStatus.check();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is only set in injectDependencies.
        if (gpsVerifyStatus != null) {
            gpsVerifyStatus.detach();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the GPS check for every returning result, whatever the request or result code.
        if (gpsVerifyStatus != null) {
            gpsVerifyStatus.check();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Falls through to the superclass even after the home arrow has been handled.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override protected void injectDependencies() {
        super.injectDependencies();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
        gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
        intentStarter = IntentStarter.getInstance();
    }

    @Override public void onGPSReady() {
        Timber.d("GPS Ready");
        // Stopping before starting means a service that is already running is restarted rather
        // than left as it was.
        intentStarter.stopLocationService();
        intentStarter.startLocationService();
    }

    @Override public void onGPSRejected() {
        Timber.d("GPS Rejected");
        intentStarter.stopLocationService();
        intentStarter.showMonitorSpeed(this);
    }
}
