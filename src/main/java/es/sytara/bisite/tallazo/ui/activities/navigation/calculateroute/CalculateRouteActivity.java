/*
 * Runs the route-calculation screen: it builds the toolbar and a drawer toggle, places a
 * CalculateRouteFragment on first creation, and asks GpsVerifyStatus to check the GPS. The
 * verifier reports back through onGPSReady, which restarts the location service, or onGPSRejected,
 * which stops it and leaves for the speed monitor. GPS is checked again whenever another screen
 * returns a result here, and the verifier is detached in onDestroy. Back presses and the
 * IMenuListener hooks open or close the left drawer, and a back press with the drawer closed goes
 * to the speed monitor.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CalculateRouteActivity extends BaseActivity implements
        IMenuListener, GpsVerifyStatus.OnGPSVerifyListener{

    /**
     * Ties the toolbar's home button to the drawer; it is built in onCreate and must be registered
     * as a drawer listener for its indicator to follow the drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The drawer panel itself, passed to every isDrawerOpen, openDrawer and closeDrawer call in
     * this class.
     */
    @BindView(R.id.left_drawer)
    PercentRelativeLayout mDrawerRelativeLayout;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;

    // Inject dependencies
    protected IntentStarter intentStarter;
    /**
     * Set in injectDependencies; onDestroy and onActivityResult null-check it before use.
     */
    protected GpsVerifyStatus gpsVerifyStatus;

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        intentStarter= IntentStarter.getInstance();
        // The verifier is given the application, not the activity, as its context.
        gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_route);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is blanked so only the custom toolbar_title TextView shows text.
        getSupportActionBar().setTitle("");
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.navigation_title_toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Set the custom toggle listener itself
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.navigation_title_toolbar, R.string.navigation_title_toolbar) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Add toggle to drawer
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // Synchronize the indicator with the state of the linked DrawerLayout
        mDrawerToggle.syncState();

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, which is retained, and replacing it would throw away that instance and its
        // presenter.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fragmentContainer, new CalculateRouteFragment()).commit();
        }

        mDrawerRelativeLayout.setFitsSystemWindows(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // This activity is registered as the listener before check() runs, so the result can reach
        // onGPSReady or onGPSRejected.
        gpsVerifyStatus.attach(this, this);
        gpsVerifyStatus.check();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in onCreate so the verifier drops its hold on this activity.
        if(gpsVerifyStatus != null)
            gpsVerifyStatus.detach();
    }

   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Check the GPS state again when returning from another screen
       if(gpsVerifyStatus != null)
           gpsVerifyStatus.check();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so navigation is marked as the current monitor again after
        // returning from any other screen.
        intentStarter.setCurrentMonitor(IntentStarter.Monitor.NAVIGATION);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never used: the first press closes an open drawer, and a
        // press with the drawer closed goes to the speed monitor.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout)) {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        } else {
            intentStarter.showMonitorSpeed(this);
        }
    }

    @Override
    public void hideLateralMenu() {
        // The check avoids calling close on a drawer that is already shut.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout)) {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        }
    }

    @Override
    public void showLateralMenu() {
        if (!mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout)) {
            mDrawerLayout.openDrawer(mDrawerRelativeLayout);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that Calligraphy fonts apply to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onGPSReady() {
        Timber.d("GPS Ready");
        // When the GPS has been enabled, restart the location service
        intentStarter.stopLocationService();
        intentStarter.startLocationService();
    }

    @Override
    public void onGPSRejected() {
        Timber.d("GPS Rejected");
        // GPS was refused, so location tracking stops and the user is sent back to the speed
        // monitor.
        intentStarter.stopLocationService();
        intentStarter.showMonitorSpeed(this);
    }
}
