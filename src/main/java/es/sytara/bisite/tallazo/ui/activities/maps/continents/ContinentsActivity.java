/*
 * Sets up the map download screen with a toolbar, a side navigation drawer and a background image.
 * The background comes from a URL saved in preferences and is loaded by Picasso into the target
 * field, with bundled drawables as fallbacks. Drawer open and close requests arrive through the
 * menu-listener callbacks. Back presses and showMonitorSpeed route to the speed monitor through
 * IntentStarter. A non-cancelable progress dialog can be shown and hidden around long operations.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContinentsActivity extends BaseActivity
                      implements IMenuListener, IContinentsActivityHandler {

    @BindView(R.id.drawerLayout)
    protected DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer)
    protected PercentRelativeLayout mDrawerRelativeLayout;
    @BindView(R.id.main_layout)
    protected LinearLayout mainLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;

    private PreferencesManager preferencesManager;
    private BaseApplication baseApplication;
    private IntentStarter intentStarter;
    private FragmentDialogWrapper loadingDialog;

    private PremiumPackImagesManager premiumPackImagesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Singletons are fetched before anything else runs, because preferencesManager is read at
        // the end of this method to pick the background.
        injectDependencies();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Binding must follow setContentView, since the annotated fields are looked up in the
        // inflated layout and stay null before it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The visible title is a custom TextView inside the toolbar, so the action bar's own title
        // is blanked below to avoid showing two titles.
        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.download_maps_title);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The toggle ties the toolbar's home button to the drawer, and the same string serves as
        // both the open and the close description. The overridden callbacks only delegate to
        // super.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar,  R.string.navigation_title_toolbar, R.string.navigation_title_toolbar ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState runs after the listener is added, so the toolbar indicator matches the
        // drawer's current open or closed state.
        mDrawerToggle.syncState();
        mDrawerRelativeLayout.setFitsSystemWindows(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // An empty saved URL means there is no custom background and the bundled one is used.
        // Otherwise Picasso loads asynchronously and the target callbacks set the background
        // later.
        if (!preferencesManager.getPpUrlDownloadMaps().isEmpty()) {
            Picasso.with(this).load(preferencesManager.getPpUrlDownloadMaps()).into(target);
        } else {
            mainLayout.setBackgroundResource(R.drawable.fondo_descarga_mapas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume records this screen as the current monitor in IntentStarter.
        intentStarter.setCurrentMonitor(IntentStarter.Monitor.DOWNLOAD_MAPS);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does it go to the speed
        // monitor instead of the default finish.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout)) {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        } else {
            intentStarter.showMonitorSpeed(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void hideLateralMenu() {
        // The open check makes repeated hide requests harmless.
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

    /**
     * progress(true, 0) makes the dialog indeterminate, and it cannot be cancelled by the user.
     * Each call overwrites loadingDialog, so hideLoadingDialog dismisses only the most recently
     * shown one.
     */
    public void showLoadingDialog(String title, String content) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(title)
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .progress(true, 0)
                .content(content)
                .build();

        loadingDialog = FragmentDialogWrapper.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        loadingDialog.show(getFragmentManager(), "LoadingDialog");
    }

    public void hideLoadingDialog() {
        // The null check covers a hide call made before any dialog was shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        baseApplication = BaseApplication.getInstance();
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
    }

    @Override
    public void showMonitorSpeed() {
        intentStarter.showMonitorSpeed(this);
    }

    /**
     * The target is kept in a field because Picasso holds targets weakly, and a local instance
     * could be collected before the image arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mainLayout.setBackground(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed download falls back to a different drawable from the one used when no URL
            // is saved.
            mainLayout.setBackgroundResource(R.drawable.fondo_lastposition);
        }

        // Nothing is done while loading, so the layout keeps its current background until a result
        // arrives.
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

}
