/*
 * Shows the user's stored common destinations in a list, lets them pick one as the navigation
 * target, and hosts a side drawer menu. onCreate builds the toolbar, the list and the drawer, then
 * asks the presenter to load destinations. The presenter pushes them back through setData, which
 * appends into a list shared with the adapter. Tapping a row goes through onItemClick, which
 * writes the destination via the presenter and then opens the route calculation screen, asking for
 * confirmation first when a navigation is already running. The back button and the menu callbacks
 * open or close the drawer.
 */
package es.sytara.bisite.tallazo.ui.activities.commondestinations;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.skobbler.ngx.navigation.SKNavigationManager;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseMvpLceActivity;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;
import es.sytara.bisite.tallazo.utils.DividerItemDecoration;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommonDestinationsActivity extends BaseMvpLceActivity<RecyclerView, List<CommonDestination>, ICommonDestinationsView, CommonDestinationsPresenter>
    implements ICommonDestinationsView, CommonDestinationsAdapter.OnItemClickListener, IMenuListener {

    @BindView(R.id.background)
    SimpleDraweeView background;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.left_drawer)
    PercentRelativeLayout mDrawerRelativeLayout;
    @BindView(R.id.contentView)
    protected RecyclerView recyclerView;
    @BindView(R.id.defaultView)
    protected TextView defaultView;

    CommonDestinationsAdapter adapter;
    /**
     * Backing list that the adapter also reads once onCreate passes it through adapter.setData;
     * setData appends to it, so rows added here show up in the adapter's item count.
     */
    private List<CommonDestination> data = new ArrayList<>();
    private ActionBarDrawerToggle mDrawerToggle;
    protected IntentStarter intentStarter;
    protected PreferencesManager preferencesManager;
    protected PremiumPackImagesManager premiumPackImagesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The singletons are fetched before super.onCreate so they are in place for the rest of
        // onCreate; getApplicationContext already works here because attachBaseContext has run.
        injectDependencies();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_destination);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText(getString(R.string.common_destinations_title));
        // The title is shown in the toolbar's own TextView, so the action bar title is blanked to
        // keep it from appearing twice.
        getSupportActionBar().setTitle("");
        intentStarter.setOrientation(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, null, true, true);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is built with a throwaway empty list and then pointed at this.data, so from
        // here on both read the same list.
        adapter = new CommonDestinationsAdapter(this, new ArrayList<CommonDestination>(), this);
        adapter.setData(data);
        recyclerView.setAdapter(adapter);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolbar,
                R.string.settings_title_toolbar,
                R.string.settings_title_toolbar) {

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

        // Calling syncState after the toggle is registered makes the toolbar's drawer icon match
        // the drawer's current open or closed state.
        mDrawerToggle.syncState();


        mDrawerRelativeLayout.setFitsSystemWindows(true);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // The first load runs only after the adapter is attached, because results come back
        // through setData, which reads adapter.getItemCount.
        loadData(false);


        // A custom background is loaded only when the stored URL is non-empty; otherwise the
        // layout's default stays.
        if(!preferencesManager.getPpUrlCommonDestination().isEmpty()){

            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(preferencesManager.getPpUrlCommonDestination()))
                            .setProgressiveRenderingEnabled(true)
                            .setLocalThumbnailPreviewsEnabled(true)
                            .build();

            // Passing the old controller lets Fresco reuse it instead of building a fresh one, and
            // progressive rendering shows a partial image while a progressive JPEG downloads.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(background.getController()).build();
                background.setController(controller);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the shared IntentStarter records
        // this screen as the current monitor again.
        intentStarter.setCurrentMonitor(IntentStarter.Monitor.COMMON_DESTINATIONS);
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the presenter from app-wide singletons and from the repository given by
     * RepositoryFactory, all looked up with the application context.
     */
    @NonNull @Override public CommonDestinationsPresenter createPresenter() {
        NavigationModel navigationModel = NavigationModel.getInstance();
        IRepository<CommonDestination> commonDestinationRepository = RepositoryFactory.getInstance(getApplicationContext()).getCommonDestinationRepository();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(getApplicationContext());
        NavigationModelController navigationModelController = NavigationModelController.getInstance(getApplicationContext());
        return new CommonDestinationsPresenter(navigationModel, commonDestinationRepository, gpsDataModel, navigationModelController);
    }

    @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override public void onItemClick(final CommonDestination destination) {
        // If a navigation is currently running then We ask the user about if he wants to restart the navigation
        // and set the selected destination or not
        if(SKNavigationManager.getInstance().getNavigationMode() > 0){
            // Cancel only closes the dialog. The positive button ends the current navigation, sets
            // the new destination and opens route calculation, in that order.
            new MaterialDialog.Builder(this)
                    .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                    .title(getString(R.string.common_destinations_title))
                    .content(getString(R.string.common_destintations_dialog_content))
                    .negativeText(R.string.dialog_cancel)
                    .positiveText(R.string.dialog_accept)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            presenter.restartNavigationAndSetDestination(destination);
                            intentStarter.showNavigationCalculateRoute(CommonDestinationsActivity.this);
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // The destination is written into the shared NavigationModel before the route screen
            // is opened.
            presenter.setDestination(destination);
            intentStarter.showNavigationCalculateRoute(this);
        }
    }
    /**
     * Appends each non-empty result after the rows already present instead of replacing them. For
     * example, with 3 rows shown and 2 arriving, the inserted range starts at 3 with a count of 2.
     * A null or empty result shows the placeholder only when nothing has been shown yet; otherwise
     * the list is left as it is.
     */
    @Override public void setData(List<CommonDestination> data) {
        if(data!=null && data.size()> 0) {
            int curSize = adapter.getItemCount();
            this.data.addAll(data);
            adapter.notifyItemRangeInserted(curSize, data.size());
            defaultView.setVisibility(View.GONE);
        }else if(this.data.size()==0) {
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * pullToRefresh is not passed on, so every load runs the same presenter query.
     */
    @Override public void loadData(boolean pullToRefresh) {
        presenter.loadCommonDestinations();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it leave, and it
        // does so by opening the speed monitor screen instead of using the default back behaviour.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
        {mDrawerLayout.closeDrawer(mDrawerRelativeLayout);}
        else{
            intentStarter.showMonitorSpeed(this);
        }
    }

    /**
     * Closes the drawer only if it is open, the same as hideLateralMenu.
     */
    public void hideMenu(){
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
    }

    @Override
    public void hideLateralMenu() {
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
    }

    @Override
    public void showLateralMenu() {
        // Opens the drawer only if it is not already open.
        if (!mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
        mDrawerLayout.openDrawer(mDrawerRelativeLayout);
    }

    /**
     * Must run before onCreate uses intentStarter or preferencesManager, which both stay null
     * until this is called.
     */
    protected void injectDependencies(){
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
    }
}
