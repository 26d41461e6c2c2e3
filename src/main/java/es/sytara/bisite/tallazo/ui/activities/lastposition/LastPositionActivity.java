/*
 * Screen that shows the last known position in a view pager, with a toolbar, a lateral drawer menu
 * and an optional background image. onCreate inflates and binds the layout, sets up the toolbar
 * and drawer, installs the pager adapter, and loads the background only when a stored URL is
 * present. It then attaches the GPS verifier and checks it; the verifier's callbacks either
 * restart or stop the location service. onCreate relies on the singletons that injectDependencies
 * sets being in place before its body runs. Back navigation leads to the speed monitor instead of
 * finishing the screen.
 */
package es.sytara.bisite.tallazo.ui.activities.lastposition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LastPositionActivity extends BaseActivity implements ILastPositionView, IMenuListener, GpsVerifyStatus.OnGPSVerifyListener {

  // Views
  @BindView(R.id.toolbar)
  protected Toolbar toolbar;
  @BindView(R.id.drawerLayout)
  DrawerLayout mDrawerLayout;
  @BindView(R.id.pager)
  protected ViewPager viewPager;
  @BindView(R.id.left_drawer)
  PercentRelativeLayout mDrawerRelativeLayout;
  @BindView(R.id.background)
  SimpleDraweeView background;

  // dependencies
  private IntentStarter intentStarter;
  private PreferencesManager preferencesManager;
  private PremiumPackImagesManager premiumPackImagesManager;
  private GpsVerifyStatus gpsVerifyStatus;
  private ActionBarDrawerToggle mDrawerToggle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Inflate Main layout
    setContentView(R.layout.activity_last_position);
    // Must follow setContentView, because binding looks the views up in the inflated layout.
    ButterKnife.bind(this);

    // Set up tool bar
    setSupportActionBar(toolbar);
    // The title is shown in a custom TextView inside the toolbar, and the action bar's own title
    // is blanked so the two are not both shown.
    TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    title.setText(R.string.last_position_title);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    // intentStarter must already be set by injectDependencies, or this call fails.
    intentStarter.setOrientation(this);

    // Define lateral menu item behavior
    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.settings_title_toolbar, R.string.settings_title_toolbar) {

      /**
       * Called when a drawer has settled in a completely closed state.
       */
      @Override
      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
      }

      /**
       * Called when a drawer has settled in a completely open state.
       */
      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
      }
    };

    mDrawerLayout.addDrawerListener(mDrawerToggle);

    // Aligns the toolbar indicator with the drawer's current open or closed state.
    mDrawerToggle.syncState();

    mDrawerRelativeLayout.setFitsSystemWindows(true);
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    // Manage fragments
    removeAllFragments();

    // setup pager
    LastPositionViewPagerAdapter viewPagerAdapter = new LastPositionViewPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(viewPagerAdapter);
    viewPager.requestTransparentRegion(viewPager);

    // An empty URL means no premium image, so the background keeps its layout default.
    if (!preferencesManager.getPpUrlLastPosition().isEmpty()) {
      premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlLastPosition(), background);
    }

    // The verifier gets this activity both as context and as listener; the result of check arrives
    // through onGPSReady or onGPSRejected.
    gpsVerifyStatus.attach(this, this);
    gpsVerifyStatus.check();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Pairs with the attach in onCreate so the verifier no longer calls back into a destroyed
    // activity.
    if (gpsVerifyStatus != null)
      gpsVerifyStatus.detach();
  }

  /**
   * (non-Javadoc)
   *
   * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Re-runs the GPS check whenever a started activity returns, so a change made there is picked
    // up.
    if (gpsVerifyStatus != null)
      gpsVerifyStatus.check();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Records this screen as the current monitor each time it comes back to the foreground.
    intentStarter.setCurrentMonitor(IntentStarter.Monitor.LAST_POSITION);
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Wraps the context with Calligraphy so its custom fonts apply to the views this activity
    // inflates.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
  }

  /**
   * (non-Javadoc)
   *
   * @see BaseActivity#injectDependencies()
   */
  @Override
  protected void injectDependencies() {
    super.injectDependencies();
    intentStarter = IntentStarter.getInstance();
    preferencesManager = PreferencesManager.getInstance(getApplicationContext());
    gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
    premiumPackImagesManager = PremiumPackImagesManager.getInstance();
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back never simply finishes this screen; it opens the speed monitor
    // instead.
    intentStarter.showMonitorSpeed(this);
  }

  @Override
  public void hideLateralMenu() {
    // The guards avoid issuing a close or open the drawer is already in.
    if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
      mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
  }

  @Override
  public void showLateralMenu() {
    if (!mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
      mDrawerLayout.openDrawer(mDrawerRelativeLayout);
  }

  @Override
  public void onGPSReady() {
    Timber.d("GPS Ready");

    //Aquí es donde se puede llamar al servicio de location
    intentStarter.stopLocationService();
    intentStarter.startLocationService();
  }

  @Override
  public void onGPSRejected() {
    Timber.d("GPS Rejected");

    //Hay que matar el servicio corriendo, la activity no podrá utilizar el servicio de location internamente
    intentStarter.stopLocationService();
  }
}
