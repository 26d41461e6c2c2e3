/*
 * Shows the detail screen for one route or activity: a ViewPager whose pages are kept in step with
 * a bottom tab bar, under a background image chosen from intent extras. The extras "sectionFrom",
 * "idRoute", "difficulty", "bikeType" and "url" decide the title, the menu, the background, the
 * route passed to the presenter and where back navigation goes. Toolbar actions go to the Mosby
 * presenter, which calls back through the view methods to share, show errors, open and close the
 * route-calculation dialog, or open the monitor screen. While resumed, the screen listens on a
 * shared Rx bus and sends the user to login on a session-expired event.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserSessionExpiredEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.activities.HasOfflineMapsForTheRouteInteract;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseViewStateActivity;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity para mostrar la información detallada de una actividad.
 */
public class ActivityDetailActivity extends BaseViewStateActivity<IActivityDetailView, ActivityDetailPresenter> implements IActivityDetailView {

    /**
     * Page indices used both by the tab listener and by ViewPager.setCurrentItem, while
     * onPageSelected selects the tab at the page position, so these values, the PagerAdapter page
     * order and the item order in the bottom-bar menu must all agree.
     */
    private final static int FRAGMENT_SUMMARY = 0;
    private final static int FRAGMENT_DETAIL_1 = 1;
    private final static int FRAGMENT_DETAIL_2 = 2;
    private final static int FRAGMENT_DETAIL_3 = 3;
    private final static int FRAGMENT_MAP = 4;
    private final static int FRAGMENT_CHARTS = 5;
    private final static int FRAGMENT_STRAVA = 6;

    /**
     * Background de la actividad.
     */
    @BindView(R.id.background)
    SimpleDraweeView background;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;


    /**
     * Set in injectDependencies and used without null checks in onCreate and in the callbacks.
     */
    private IntentStarter intentStarter;

    private PreferencesManager preferencesManager;

    private PremiumPackImagesManager premiumPackImagesManager;

    private GenericRxBus genericRxBus;

    /**
     * Null until the first onResume; it is unsubscribed in onPause and replaced on the next
     * resume.
     */
    private Subscription genericRxBusSubscription;
    @BindView(R.id.pager)
    protected ViewPager viewPager;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView txtToolbarTitle;

    /**
     * Created in initBottomBar; onPageSelected and onSaveInstanceState use it, so it must exist
     * before the first page change and the first state save.
     */
    private BottomBar mBottomBar;

    /**
     * Index of the shown page, -1 until a tab or a swipe selects one; the tab listener compares
     * against it to skip setCurrentFragment when the page is already current.
     */
    private int currentFragment = -1;

    /**
     * Set true when a swipe selects a page and reset to false once the tab handler has moved the
     * pager.
     */
    private boolean bChangeFromPageSelected = false;

    /**
     * Taken from the "sectionFrom" extra, -1 when absent: 1 gives the action bar its activities
     * title, and 2 makes back return to the monitor screen.
     */
    private int sectionFrom;

    /**
     * Taken from the "idRoute" extra, -1 when absent, and passed as is to the presenter for share
     * and start.
     */
    private long idRoute;

    /**
     * Non-null only between showCalculateRouteLoadingDialog and closeCalculateRouteLoadingDialog.
     */
    CalculateRouteLoadingDialog loadingDialog;


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);

        // Binding must follow setContentView, because the bound views are looked up in that
        // layout; before it, toolbar, viewPager and the other bound fields are null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // This is the same view that is bound to txtToolbarTitle; it starts empty and is filled by
        // the tab handler when a tab is selected.
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("");

        sectionFrom = getIntent().getIntExtra("sectionFrom", -1);

        if (sectionFrom == 1) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.activity_activity_detail_activities_title);
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        }


        setBackgroundResource();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        intentStarter.setOrientation(this);

        // initPresenter runs only if the base class has already created the presenter.
        if (presenter != null) {
            presenter.initPresenter();
        }

        // The bar is attached before the pager listener is added, so mBottomBar exists when
        // onPageSelected first fires; passing savedInstanceState lets it restore the tab saved in
        // onSaveInstanceState.
        initBottomBar(savedInstanceState);

        idRoute = getIntent().getLongExtra("idRoute", -1);

        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so on page 3 pages 1 to 5 stay
        // created while pages 0 and 6 may be destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(2);
        viewPager.requestTransparentRegion(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe path: the index is written straight into currentFragment, and the bottom
                // bar is moved to the same position, which is why tab order must match page order.
                bChangeFromPageSelected = true;
                currentFragment = position;
                mBottomBar.selectTabAtPosition(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause means only the screen in the foreground
        // reacts to session expiry.
        observeSessionExpired();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopObserveSessionExpired();

        // Stops any video playing in the pages when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Used for add Calligraphy library
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy fonts apply to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void injectDependencies() {
        // All four are singletons; intentStarter must be set before onCreate calls setOrientation
        // on it.
        intentStarter = IntentStarter.getInstance();
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        premiumPackImagesManager = PremiumPackImagesManager.getInstance();
        genericRxBus = GenericRxBus.getInstance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNewViewStateInstance() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public ActivityDetailPresenter createPresenter() {
        // Fetches its own singletons instead of reading the fields, so the presenter does not
        // depend on injectDependencies having run first.
        IntentStarter intentStarter = IntentStarter.getInstance();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(getApplicationContext()).getRouteRepository();
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(getApplicationContext());
        NavigationModel navigationModel = NavigationModel.getInstance();
        HasOfflineMapsForTheRouteInteract hasOfflineMapsForTheRouteInteract = HasOfflineMapsForTheRouteInteract.getInstance();
        NavigationModelController navigationModelController = NavigationModelController.getInstance(getApplicationContext());

        return new ActivityDetailPresenter(intentStarter, routeIRepository, gpsDataModel, navigationModel, hasOfflineMapsForTheRouteInteract, navigationModelController);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewState<IActivityDetailView> createViewState() {
        return new ActivityDetailViewState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes through onBackPressed, so the video check and the monitor-return rule for
        // sectionFrom 2 also apply to the toolbar arrow; share and start send idRoute, which is -1
        // if the extra was missing.
        switch (menuItem.getItemId()) {
            //Control para gestionar los botones del toolbar.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.share:
                presenter.shareRoute(idRoute);
                break;
            case R.id.start:
                presenter.startNavigation(idRoute);
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();

        // sectionFrom 0 together with a non-null "url" extra selects menu_my_activity_detail;
        // every other case, including a missing extra (-1), uses menu_activity_detail.
        if (getIntent().getIntExtra("sectionFrom", -1) == 0 && getIntent().getStringExtra("url") != null) {
            inflater.inflate(R.menu.menu_my_activity_detail, menu);
        } else {
            inflater.inflate(R.menu.menu_activity_detail, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void shareActivity(String url) {
        intentStarter.shareRoute(this, url);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showMonitorMap() {
        intentStarter.showMonitorSpeed(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showError(int message) {
        // The typeface arguments are font asset names; the dialog is not cancelable, so only the
        // accept button dismisses it.
        MaterialDialog materialDialog = new MaterialDialog
                .Builder(this)
                .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(getString(R.string.dialog_accept))
                .title(R.string.dialog_attention)
                .content(message)
                .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                .build();
        FragmentDialogWrapper basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.setCancelable(false);
        // commitAllowingStateLoss lets this run even after onSaveInstanceState without throwing,
        // though the dialog may then not survive a restore.
        getFragmentManager().beginTransaction().add(basicDialog, "ActivityDetailErrorMessage").commitAllowingStateLoss();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCurrentFragment(Integer currentFragment) {
        // Stores the index both in the field and in the view state so it can be restored; it does
        // not move the pager, which the tab handler does right after.
        this.currentFragment = currentFragment;
        ActivityDetailViewState vs = (ActivityDetailViewState) viewState;
        if (vs != null) {
            vs.setCurrentFragment(currentFragment);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showCalculateRouteLoadingDialog() {
        // progress(true, 0) makes the dialog indeterminate, and since it is not cancelable it
        // stays until closeCalculateRouteLoadingDialog runs.
        MaterialDialog materialDialog = new MaterialDialog
                .Builder(this)
                .widgetColor(ContextCompat.getColor(getApplicationContext(), R.color.blue_tallazo))
                .title(R.string.dialog_information)
                .progress(true, 0)
                .content(R.string.activity_activity_detail_calculate_route)
                .build();
        loadingDialog = CalculateRouteLoadingDialog.newInstance(materialDialog);
        loadingDialog.setMaterialDialog(materialDialog);
        loadingDialog.setCancelable(false);
        // show() commits without allowing state loss, so this must be called while the activity
        // has not yet saved its state.
        loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closeCalculateRouteLoadingDialog() {
        // Runs any pending show transaction first, then dismisses, also after the state is saved.
        // The field is cleared in every case, so a second call does nothing.
        if (loadingDialog != null) {
            getSupportFragmentManager().executePendingTransactions();
            loadingDialog.dismissAllowingStateLoss();
        }
        loadingDialog = null;
    }


    /**
     * Configuración del manager para el botonbar inferior
     *
     * @param savedInstanceState
     */
    private void initBottomBar(Bundle savedInstanceState) {
        // attach with savedInstanceState restores the last selected tab; onSaveInstanceState
        // writes the bar's state into the same bundle.
        mBottomBar = BottomBar.attach(this, savedInstanceState);

        mBottomBar.useDarkTheme();


        // Each item sets the toolbar title, records its page index if it differs from the current
        // one, and then moves the pager; for example, tapping Charts while on page 1 sets
        // currentFragment to 5 and scrolls the pager to page 5.
        mBottomBar.setItemsFromMenu(R.menu.bottombar_menu_activity_summary, new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                switch (menuItemId) {
                    case R.id.bottomBarItemSummary:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Summary);

                        if (currentFragment != FRAGMENT_SUMMARY) {
                            setCurrentFragment(FRAGMENT_SUMMARY);
                        }

                        break;
                    case R.id.bottomBarItemDetail1:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Detail1);

                        if (currentFragment != FRAGMENT_DETAIL_1) {
                            setCurrentFragment(FRAGMENT_DETAIL_1);
                        }

                        break;
                    case R.id.bottomBarItemDetail2:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Detail2);

                        if (currentFragment != FRAGMENT_DETAIL_2) {
                            setCurrentFragment(FRAGMENT_DETAIL_2);
                        }

                        break;
                    case R.id.bottomBarItemDetail3:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Detail3);

                        if (currentFragment != FRAGMENT_DETAIL_3) {
                            setCurrentFragment(FRAGMENT_DETAIL_3);
                        }

                        break;
                    case R.id.bottomBarItemMap:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Map);

                        if (currentFragment != FRAGMENT_MAP) {
                            setCurrentFragment(FRAGMENT_MAP);
                        }

                        break;
                    case R.id.bottomBarItemCharts:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Charts);

                        if (currentFragment != FRAGMENT_CHARTS) {
                            setCurrentFragment(FRAGMENT_CHARTS);
                        }

                        break;
                    case R.id.bottomBarItemStrava:
                        txtToolbarTitle.setText(R.string.ActivityDetail_title_Strava);

                        if (currentFragment != FRAGMENT_STRAVA) {
                            setCurrentFragment(FRAGMENT_STRAVA);
                        }

                        break;
                }

                // Runs for every item, so a tab chosen by a swipe sets the pager to the page it is
                // already on.
                viewPager.setCurrentItem(currentFragment, true);

                bChangeFromPageSelected = false;
            }

            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {

            }
        });
    }


    /**
     * Establish the background based on the route bike type and difficulty
     */
    private void setBackgroundResource() {
        // Missing extras default to -1, which matches no case in setBackground, so neither a
        // placeholder nor a remote image is set.
        Integer difficulty = getIntent().getIntExtra("difficulty", -1);
        Integer bikeType = getIntent().getIntExtra("bikeType", -1);

        setBackground(bikeType, difficulty);
    }

    /**
     * Establish the background based on the route bike type and difficulty
     */
    private void setBackground(Integer bikeType, Integer difficulty) {
        // Difficulty 0, 1 or 2 picks the easy, medium or hard drawables and bikeType 0, 1 or 2
        // picks mountain, city or road; the local placeholder is set first, and a URL from
        // preferences replaces it only if non-empty. For example, difficulty 1 and bikeType 2 give
        // the medium road placeholder and then getPpUrlActivityMediumRoad if that is set.
        switch (difficulty) {
            case 0:
                switch (bikeType) {
                    case 0:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_mountain_easy);

                        if (!preferencesManager.getPpUrlActivityEasyMountain().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityEasyMountain(), background);
                        }

                        break;
                    case 1:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_city_easy);

                        if (!preferencesManager.getPpUrlActivityEasyTrack().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityEasyTrack(), background);
                        }

                        break;
                    case 2:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_road_easy);

                        if (!preferencesManager.getPpUrlActivityEasyRoad().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityEasyRoad(), background);
                        }

                        break;
                }
                break;
            case 1:
                switch (bikeType) {
                    case 0:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_mountain_medium);

                        if (!preferencesManager.getPpUrlActivityMediumMountain().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityMediumMountain(), background);
                        }

                        break;
                    case 1:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_city_medium);

                        if (!preferencesManager.getPpUrlActivityMediumTrack().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityMediumTrack(), background);
                        }

                        break;
                    case 2:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_road_medium);

                        if (!preferencesManager.getPpUrlActivityMediumRoad().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityMediumRoad(), background);
                        }

                        break;
                }
                break;
            case 2:
                switch (bikeType) {
                    case 0:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_mountain_hard);

                        if (!preferencesManager.getPpUrlActivityHardMountain().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityHardMountain(), background);
                        }

                        break;
                    case 1:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_city_hard);

                        if (!preferencesManager.getPpUrlActivityHardTrack().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityHardTrack(), background);
                        }

                        break;
                    case 2:
                        background.getHierarchy().setPlaceholderImage(R.drawable.background_activity_detail_road_hard);

                        if (!preferencesManager.getPpUrlActivityHardRoad().isEmpty()) {
                            premiumPackImagesManager.loadImageInto(preferencesManager.getPpUrlActivityHardRoad(), background);
                        }

                        break;
                }
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // The video player gets the press first, and the rest runs only when it does not consume
        // it.
        if (!JCVideoPlayer.backPress()) {
            // Instead of the default back stack, opening from the monitor screen (sectionFrom 2)
            // reopens the monitor screen and finishes this one.
            if (sectionFrom == 2) {
                //The activity has been accessed from the monitor window
                intentStarter.showMonitorSpeed(this);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bottom bar's selected tab so the attach call in onCreate can restore it.
        mBottomBar.onSaveInstanceState(outState);
    }

    /**
     * Listen to the event of user session expired.
     */
    private void observeSessionExpired() {
        // Subscribes only when there is no live subscription, so repeated resumes never stack
        // listeners on the bus.
        if (genericRxBusSubscription == null || genericRxBusSubscription.isUnsubscribed()) {
            genericRxBusSubscription = genericRxBus.asObservable()
                    .subscribeOn(Schedulers.io()) // El observable trabaja en un hilo de IO
                    .observeOn(AndroidSchedulers.mainThread()) // El observador trabaja en el hilo principal de Android
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object event) {
                            // Any other bus event is ignored.
                            if (event instanceof UserSessionExpiredEvent) {
                                //User token is not valid anymore
                                // The user needs to perform login again
                                intentStarter.showLogin(ActivityDetailActivity.this, true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // After an error the Rx subscription ends and reports itself
                            // unsubscribed, so the check in observeSessionExpired subscribes again
                            // on the next resume.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Stop to observe the session expired event.
     */
    private void stopObserveSessionExpired() {
        // Guarded so an onPause with no live subscription, or a second call, does nothing.
        if (genericRxBusSubscription != null && !genericRxBusSubscription.isUnsubscribed()) {
            genericRxBusSubscription.unsubscribe();
        }
    }
}
