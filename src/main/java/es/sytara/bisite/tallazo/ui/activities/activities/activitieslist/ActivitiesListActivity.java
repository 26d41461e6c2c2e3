/*
 * Screen for the activities section, with a navigation drawer, a custom toolbar title and an
 * optional remote background image. Fragments are swapped in a container. The back key walks from
 * search results to the search form and otherwise leaves for the speed monitor instead of
 * finishing. Shared singletons are fetched in injectDependencies, and onCreate relies on them
 * being set.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitieslist;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseActivity;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.activities.ActivitiesFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search.SearchActivitiesFragment;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult.SearchResultFragment;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivitiesListActivity extends BaseActivity implements IActivitiesListView, IMenuListener {

    /*********************************************************
     ********************** Properties ***********************
     *********************************************************/

    private IntentStarter intentStarter;
    /**
     * Set in injectDependencies, so it must already be assigned when onCreate reads the background
     * URL.
     */
    private PreferencesManager preferencesManager;
    @BindView(R.id.background)
    protected SimpleDraweeView background;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer)
    PercentRelativeLayout mDrawerRelativeLayout;
    @BindView(R.id.toolbar_title)
    TextView txtToolbarTitle;

    private ActionBarDrawerToggle mDrawerToggle;

    private PremiumPackImagesManager premiumPackImagesManager;


    /*********************************************************
     ****************** Overriden Methods ********************
     *********************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activities_list);
        // Binding has to come after setContentView, since the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // With an empty URL no request is made, and the background keeps whatever the layout gives
        // it.
        if (!preferencesManager.getPpUrlActivities().isEmpty()) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(preferencesManager.getPpUrlActivities()))
                    .setProgressiveRenderingEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            // Passing the old controller lets Fresco reuse it when the view already has one,
            // rather than building every piece again.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(background.getController())
                    .build();
            background.setController(controller);
        }

        // Both overrides only call super, so the toggle keeps its stock behaviour of driving the
        // toolbar's drawer indicator.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.settings_title_toolbar, R.string.settings_title_toolbar) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Aligns the indicator with the drawer's current open or closed state, which matters after
        // a recreation with the drawer open.
        mDrawerToggle.syncState();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        intentStarter.setOrientation(this);

        // Set fragment as initial fragment
        if (savedInstanceState == null) {
            // Only on a first launch; after a recreation the fragment manager restores the
            // existing fragment, and replacing it would throw away that restored one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new ActivitiesFragment()).commit();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tells the shared IntentStarter that the activities monitor is now in front, on every
        // return to this screen.
        intentStarter.setCurrentMonitor(IntentStarter.Monitor.ACTIVITIES);
    }

    @Override
    protected void injectDependencies() {
        super.injectDependencies();
        // Kept in a private field, which the back handler and onResume use.
        intentStarter = IntentStarter.getInstance();
        this.preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        this.premiumPackImagesManager = PremiumPackImagesManager.getInstance();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so that views inflated here get Calligraphy's configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The open drawer takes the first back press, so a press never both closes the menu and
        // changes screen.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout)) {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerActivitiesFragment);
            if (fragment != null) {
                // Going back from results shows a fresh search form. Because nothing is added to
                // the back stack, a later press leaves for the speed monitor.
                if (fragment instanceof SearchResultFragment) {
                    FragmentManager fragManager = getSupportFragmentManager();

                    FragmentTransaction ft = fragManager.beginTransaction();
                    ft.replace(R.id.fragmentContainerActivitiesFragment, new SearchActivitiesFragment(), "SearchActivitiesFragment");
                    ft.commit();
                } else {
                    // super.onBackPressed is never called, so back never finishes the activity the
                    // default way.
                    intentStarter.showMonitorSpeed(this);
                }

            } else {
                intentStarter.showMonitorSpeed(this);
            }
        }
    }

    /*********************************************************
     *********************** Methods *************************
     *********************************************************/

    @Override
    public void hideLateralMenu() {
        // The checks make hide and show harmless when the drawer is already in the requested
        // state.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
    }

    @Override
    public void showLateralMenu() {
        if (!mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
            mDrawerLayout.openDrawer(mDrawerRelativeLayout);
    }

    @Override
    public void setTitle(int titleStringResource) {
        // This overrides Activity.setTitle(int), so any caller's resource text goes to the custom
        // toolbar TextView. The action bar's own title is blanked so the text does not show twice.
        txtToolbarTitle.setText(getString(titleStringResource));
        getSupportActionBar().setTitle("");
    }

}
