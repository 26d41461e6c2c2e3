/*
 * Runs the main riding monitor screen. A drawer layout holds six numbered content frames, which
 * are filled with fragments the presenter picks, and the screen cycles between speed, map and
 * reach layouts on swipes or presenter calls. onCreate starts the GPS check and keeps the screen
 * on. It restarts background services, and the speak check and sync job run on an IO thread. It
 * also starts the tutorial on first run and can start a route when the launching intent carries
 * the start_route extra. The current mode lives in intentStarter, so changeToMapMonitor,
 * showCurrentModules and the show/hide helpers all read it and then toggle fixed fragments by view
 * visibility. onResume and onPause subscribe and drop the swipe and session-expired listeners.
 * One-off streams go into a composite subscription that onDestroy releases.
 */
package es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.tallazo.ebm_persistence.entity.Bicycle;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;
import com.skobbler.ngx.navigation.SKNavigationManager;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserSessionExpiredEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.EventBusFactory;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.bluetooth.BluetoothBLEScanner;
import es.sytara.bisite.tallazo.ebm_commons.utils.verifier.GpsVerifyStatus;
import es.sytara.bisite.tallazo.interactors.user.UpdateMobileInteract;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.jobs.SynchronizeRoutesJob;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.MusicManager;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.managers.SessionHandler;
import es.sytara.bisite.tallazo.managers.SpeakManager;
import es.sytara.bisite.tallazo.managers.impl.WearDataLayerManager;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.modelcontrollers.common.ModelControllerBundle;
import es.sytara.bisite.tallazo.models.events.PreferenceChangeEvent;
import es.sytara.bisite.tallazo.ui.CustomSwipe;
import es.sytara.bisite.tallazo.ui.CustomSwipeEvent;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.activities.BaseViewStateActivity;
import es.sytara.bisite.tallazo.ui.fragments.BaseViewStateFragment;
import es.sytara.bisite.tallazo.ui.fragments.menu.IMenuListener;
import es.sytara.bisite.tallazo.ui.fragments.menu.MenuFragment;
import es.sytara.bisite.tallazo.ui.fragments.navigationindicator.NavigationIndicatorFragment;
import es.sytara.bisite.tallazo.utils.Utils;
import es.sytara.bisite.tallazo.utils.dialogs.FragmentDialogWrapper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the Mosby view for MonitorSpeedPresenter, the drawer menu's listener, the tutorial
 * showcase listener and the GPS verifier's callback target, so callbacks from all four arrive on
 * this one instance.
 */
public class MonitorSpeedActivity extends BaseViewStateActivity<IMonitorSpeedView, MonitorSpeedPresenter>
        implements IMonitorSpeedView, IMenuListener, OnShowcaseEventListener, GpsVerifyStatus.OnGPSVerifyListener
{

    private Subscription btStateSubs;

    /**
     * Holds the most recently built tutorial showcase; each tutorial step that builds one
     * overwrites it.
     */
    ShowcaseView sv;

    /**
     * Intent extra key whose presence, not its value, makes onCreate try to start a route;
     * onCreate removes it right after reading it.
     */
    private static final String START_ROUTE = "start_route";

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.left_drawer)
    PercentRelativeLayout mDrawerRelativeLayout;

    @BindView(R.id.backgroundLayout)
    LinearLayout backgroundLayout;

    /**
     * Wrapper of the last dialog shown by showCloseDialogApp or uniqueMobileIdNotFound; each of
     * those calls replaces it.
     */
    FragmentDialogWrapper basicDialog;

    static int tutorialStep = 0;

    @Nullable
    @BindView(R.id.menuButton)
    ImageView menuButton;

    /**
     * Session-expired listener on the generic bus, live only between onResume and onPause.
     */
    private Subscription genericRxBusSubscription;

    /**
     * Swipe-gesture subscription, rebuilt on each onResume and released on each onPause.
     */
    private Subscription subscription;

    private GpsVerifyStatus gpsVerifyStatus;

    /**
     * Singletons assigned in injectDependencies; onCreate and createPresenter dereference them, so
     * that method has to have run before either.
     */
    private IntentStarter intentStarter;
    private SpeakManager speakManager;
    private DownloadMaps downloadMaps;
    private EBMJobsFactory ebmJobsFactory;
    private RouteModel routeModel;
    private RouteModelController routeModelController;
    private GenericRxBus genericRxBus;
    private BikeModel bikeModel;
    private BluetoothBLEScanner bluetoothBLEScanner;
    private ModelControllerBundle modelControllerBundle;
    private PreferencesManager preferencesManager;
    private SessionHandler sessionHandler;

    /**
     * Gesture detector created in onCreate, fed every touch by dispatchTouchEvent and observed
     * from onResume.
     */
    private CustomSwipe swipe;

    private boolean mAllowCommit;

    @Nullable
    @BindView(R.id.content_frame_1)
    FrameLayout content_frame_1;

    @Nullable
    @BindView(R.id.content_frame_2)
    FrameLayout content_frame_2;

    @Nullable
    @BindView(R.id.content_frame_3)
    FrameLayout content_frame_3;

    @Nullable
    @BindView(R.id.content_frame_4)
    FrameLayout content_frame_4;

    @Nullable
    @BindView(R.id.content_frame_5)
    FrameLayout content_frame_5;

    @Nullable
    @BindView(R.id.content_frame_6)
    FrameLayout content_frame_6;

    private final static int REQUEST_CHECK_SETTINGS = 0;
    // Obtiene un código de solicitud de activación para el Bluetooth

    private int REQUEST_ENABLE_BT = 1;

    /**
     * Collects the one-off streams started by onCreate and finishApplication. onDestroy
     * unsubscribes them all, and in RxJava 1 anything added to an already unsubscribed
     * CompositeSubscription is unsubscribed at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Shared error callback for several subscriptions. It only prints the stack trace, which ends
     * that stream without RxJava throwing OnErrorNotImplementedException.
     */
    Action1<Throwable> onError = new Action1<Throwable>()
    {
        @Override
        public void call(Throwable throwable)
        {
            throwable.printStackTrace();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Leaves a timestamped breadcrumb in the crash reporter log before any other setup step
        // can fail.
        Crashlytics.log("OnCreate monitor Speed:" + new Date().toString());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_speed);

        // Attaches this activity as context and listener before check(), so the outcome can reach
        // onGPSReady or onGPSRejected; onDestroy detaches it again.
        gpsVerifyStatus.attach(this, this);
        gpsVerifyStatus.check();

        intentStarter.setOrientation(this);
        mDrawerRelativeLayout.setFitsSystemWindows(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Keeps the display on for as long as this window is shown, since the rider reads it
        // without touching the phone.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts the wearable data service and relaunches background services on every creation of
        // this activity, including recreation after rotation.
        WearDataLayerManager.getInstance(getApplicationContext()).initWearService();
        intentStarter.relaunchServices();

        // The empty-string item only triggers the work on an IO thread. The speak-service check
        // and the route synchronization job scheduling stay off the main thread, and failures are
        // printed and ignored.
        mCompositeSubscription.add(Observable.just("")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new Action1<String>()
            {
                @Override
                public void call(String s)
                {
                    speakManager.relaunchSpeakServiceIfNecessary();

                    ebmJobsFactory.scheduleJob(SynchronizeRoutesJob.buildJobRequest());

                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    throwable.printStackTrace();
                }
            }));

        swipe = new CustomSwipe();

        // Only while the main tutorial has not been shown: orientation is locked and the step
        // stored by the presenter is displayed. Later steps chain through onShowcaseViewDidHide.
        if (!presenter.isMainTutorialShowed())
        {
            Utils.blockOrientation(this);
            showCurrentTutorial();
        }

        Bundle extras = getIntent().getExtras();
        // A start_route extra triggers one route start attempt. Removing the extra first means a
        // later recreation with the same intent does not try again.
        if (extras != null && extras.containsKey(START_ROUTE))
        {
            getIntent().removeExtra(START_ROUTE);

            //Lanzamos de nuevo la ruta.
            mCompositeSubscription.add(Observable.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Boolean>>()
                {
                    @Override
                    public Observable<Boolean> call(String s)
                    {
                        // Starts a route only when the route model's state equals 0; any other
                        // state emits false, and the emitted value is ignored either way.
                        if (routeModel.getState().equals(0))
                        {
                            return routeModelController.startRoute();
                        }

                        return Observable.just(false);
                    }
                })
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean aBoolean)
                    {

                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                }));
        }

        // Applies the visibility and background for the mode already stored in intentStarter
        // before the presenter reconnects to the last bike.
        showCurrentModules();

        presenter.connectToLastBike();

        // Forzar en modelos para recargar información actual de unidades de medida.
        genericRxBus.post(new PreferenceChangeEvent(PreferenceChangeEvent.PreferenceType.UNIT_OF_MEASUREMENT,
            preferencesManager.getUnitOfMeasurement()));
    }

    @Override
    protected void onDestroy()
    {
        // Unsubscribing here drops any pending route start or finishApplication callback that has
        // not emitted yet when the activity is destroyed.
        super.onDestroy();
        mCompositeSubscription.unsubscribe();
        // Null check covers the case where gpsVerifyStatus was never assigned.
        if (gpsVerifyStatus != null)
        {
            gpsVerifyStatus.detach();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context so the Calligraphy library can apply its custom fonts to every
        // view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every touch reaches the swipe detector first and then normal dispatch. The detector's
        // return value is ignored, so a swipe never stops child views from receiving the same
        // events.
        swipe.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public RestorableViewState createViewState()
    {
        // Mosby keeps this view state across configuration changes, so a rotation restores it
        // instead of re-initialising the presenter.
        return new MonitorSpeedViewState();
    }

    @Override
    public void onNewViewStateInstance()
    {
        // Mosby calls this only when no view state was restored, so the presenter is initialised
        // once per fresh start with the current screen orientation.
        presenter.init(Utils.getScreenOrientation(this));
    }

    @Override
    public MonitorSpeedPresenter createPresenter()
    {
        // Gathers the presenter's collaborators, mostly process-wide singletons. genericRxBus and
        // bikeModel are read from fields instead, so they carry whatever injectDependencies stored
        // before this method runs.
        BaseApplication baseApplication = BaseApplication.getInstance();
        JoystickModel joystickModel = JoystickModel.getInstance();
        ScreensConfiguration screensConfiguration = ScreensConfiguration.getInstance(getApplicationContext());
        MusicManager musicManager = MusicManager.getInstance();
        NotificationModel notificationModel = NotificationModel.getInstance();
        SpeakManager speakManager = SpeakManager.getInstance();
        BatteryModel batteryModel = BatteryModel.getInstance();
        OdometerModel odometerModel = OdometerModel.getInstance();
        AltitudeModel altitudeModel = AltitudeModel.getInstance();
        WeatherModel weatherModel = WeatherModel.getInstance();
        MusicModel musicModel = MusicModel.getInstance();
        PulsometerModel pulsometerModel = PulsometerModel.getInstance(getApplicationContext());
        CaloriesModel caloriesModel = CaloriesModel.getInstance(getApplicationContext());
        RouteModel routeModel = RouteModel.getInstance(getApplicationContext());
        PreferencesManager preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        GPSDataModel gpsDataModel = GPSDataModel.getInstance(getApplicationContext());
        IntentStarter intentStarter = IntentStarter.getInstance();
        IRepository<Bicycle> bicycleRepository = RepositoryFactory.getInstance(getApplicationContext()).
                getBicycleRepository();
        RxEventBus<IlocationEvent> rxEventBus = EventBusFactory.getInstance().getLocationEventRxEventBus();
        RouteModelController routeModelController = RouteModelController.getInstance(getApplicationContext());
        MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(getApplicationContext());
        UpdateMobileInteract updateMobileInteract = UpdateMobileInteract.getInstance();

        return new MonitorSpeedPresenter(
                baseApplication,
                joystickModel,
                screensConfiguration,
                musicManager,
                notificationModel,
                speakManager,
                batteryModel,
                odometerModel,
                altitudeModel,
                weatherModel,
                musicModel,
                pulsometerModel,
                caloriesModel,
                routeModel,
                preferencesManager,
                gpsDataModel,
                intentStarter,
                routeModelController,
                bicycleRepository,
                genericRxBus,
                bikeModel,
                rxEventBus,
                mobileDeviceInfoModel,
                updateMobileInteract);
    }

    @Override
    public void loadFragments(List<String> fragments)
    {

        // Expects exactly six class names, one per content frame in order. A null list or any
        // other size leaves the screen unchanged.
        if (fragments == null || fragments.size() != 6)
        {
            return;
        }

        // Each slot gets its own transaction, and a new one is begun after every commit, because a
        // FragmentTransaction can be committed only once.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);

        try
        {
            // In SPEED mode a null entry leaves that slot's current fragment in place. In the map
            // modes a null entry clears the slot with an empty fragment.
            if (intentStarter.getCurrentMonitor().equals(IntentStarter.Monitor.SPEED))
            {
                for (int i = 0; i < 6; i++)
                {
                    if (fragments.get(i) != null)
                    {

                        // Maps the index to a frame by resource name. For example, i = 2 gives
                        // content_frame_3, and the tag becomes content3_ followed by the class
                        // name.
                        String fragment_position = String.valueOf(i + 1);
                        int containerViewId = getResources()
                                .getIdentifier("content_frame_" + fragment_position, "id", getPackageName());

                        String contentId = "content" + fragment_position + "_" + fragments.get(i);


                        boolean visible = false;
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(containerViewId);

                        // Skips slots that already hold a fragment of exactly the requested class,
                        // so reloading the same list neither recreates fragments nor replays the
                        // fade.
                        if (currentFragment != null && currentFragment.getClass().getName().equals(fragments.get(i)))
                        {
                            visible = true;
                        }

                        if (allowFragmentCommit() && !visible)
                        {
                            // Each entry must be the fully qualified name of a
                            // BaseViewStateFragment subclass with a public no-argument
                            // constructor. A class that cannot be loaded or instantiated throws
                            // into the catch blocks below, which ends the loop with earlier slots
                            // already committed. A class of another type throws
                            // ClassCastException, which these blocks do not catch.
                            ft.replace(containerViewId, (BaseViewStateFragment) Class.forName(fragments.get(i)).newInstance(), contentId)
                                    .commit();

                            ft = getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                        }


                    }

                }
            }
            else
            {
                for (int i = 0; i < 6; i++)
                {
                    if (fragments.get(i) != null)
                    {
                        String fragment_position = String.valueOf(i + 1);
                        int containerViewId = getResources()
                                .getIdentifier("content_frame_" + fragment_position, "id", getPackageName());

                        String contentId = "content" + fragment_position + "_" + fragments.get(i);

                        boolean visible = false;
                        Fragment currentFragment = getSupportFragmentManager().findFragmentById(containerViewId);

                        if (currentFragment != null && currentFragment.getClass().getName().equals(fragments.get(i)))
                        {
                            visible = true;
                        }

                        if (allowFragmentCommit() && !visible)
                        {
                            ft.replace(containerViewId, (BaseViewStateFragment) Class.forName(fragments.get(i)).newInstance(), contentId)
                                    .commit();

                            ft = getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                        }

                    }
                    else
                    {
                        // Resolves the same content_frame_ id as the branch above, for the slot
                        // being cleared.
                        String fragment_position = String.valueOf(i + 1);
                        int containerViewId = getResources()
                                .getIdentifier("content_frame_" + fragment_position, "id", getPackageName());

                        // The blank-slot replace is committed only when allowFragmentCommit() is
                        // true.
                        if (allowFragmentCommit())
                        {
                            // A bare Fragment with no view replaces whatever the slot showed,
                            // under the tag emptyFragment for every cleared slot. The transaction
                            // begun right after it has no fade animations set, so the next slot
                            // committed in this pass uses none.
                            ft.replace(containerViewId, new Fragment(), "emptyFragment").commit();
                            ft = getSupportFragmentManager().beginTransaction();
                        }
                    }
                }
            }
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadNextModules()
    {
        // Delegates to the presenter, which picks the next module set; a downward swipe reaches
        // the same presenter call through onResume's subscription.
        presenter.loadNextModules();
    }

    @Override
    public void changeToMapMonitor()
    {
        // While the drawer is open, a call or left swipe only closes it and the mode stays as it
        // was.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
        {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        }
        else
        {
            // Cycles the mode: SPEED goes to MAP_MODE, MAP_MODE goes to SPEED when navigation has
            // started or to REACH_MAP_MODE otherwise, and REACH_MAP_MODE returns to SPEED. The new
            // mode is stored before the show helpers run because they read it back from
            // intentStarter. presenter.loadFragments then refills the six slots for that mode.
            switch (intentStarter.getCurrentMonitor())
            {
                case SPEED:
                    // Only the moves into MAP_MODE and REACH_MAP_MODE notify the presenter;
                    // returning to SPEED sends no notification.
                    presenter.notifyMapMode();
                    intentStarter.setCurrentMonitor(IntentStarter.Monitor.MAP_MODE);
                    showMapModules();
                    presenter.loadFragments();
                    break;

                case MAP_MODE:
                    if (NavigationModelController.getInstance(getApplicationContext()).isNavigationStarted())
                    {
                        intentStarter.setCurrentMonitor(IntentStarter.Monitor.SPEED);
                        showSpeedModules();
                        presenter.loadFragments();
                    }
                    else
                    {
                        presenter.notifyRealReach();
                        intentStarter.setCurrentMonitor(IntentStarter.Monitor.REACH_MAP_MODE);
                        showReachModules();
                        presenter.loadFragments();
                    }
                    break;

                case REACH_MAP_MODE:
                    intentStarter.setCurrentMonitor(IntentStarter.Monitor.SPEED);
                    showSpeedModules();
                    presenter.loadFragments();
                    break;

                default:

                    break;

            }
        }
    }

    @Override
    protected void injectDependencies()
    {
        // onCreate dereferences these fields right after super.onCreate returns, and
        // createPresenter reads genericRxBus and bikeModel, so the assignments here must be in
        // place before either of those runs.
        super.injectDependencies();
        intentStarter = IntentStarter.getInstance();
        speakManager = SpeakManager.getInstance();
        downloadMaps = DownloadMaps.getInstance();
        ebmJobsFactory = EBMJobsFactory.getInstance(getApplication());
        genericRxBus = GenericRxBus.getInstance();
        routeModel = RouteModel.getInstance(getApplicationContext());
        routeModelController = RouteModelController.getInstance(getApplicationContext());
        bikeModel = BikeModel.getInstance();
        bluetoothBLEScanner = BluetoothBLEScanner.getInstance(getApplication());
        modelControllerBundle = ModelControllerBundle.getInstance(getApplicationContext());
        gpsVerifyStatus = GpsVerifyStatus.getInstance(getApplication());
        preferencesManager = PreferencesManager.getInstance(getApplicationContext());
        sessionHandler = SessionHandler.getInstance(getApplicationContext());

    }

    @OnClick(R.id.menuButton)
    public void submit(ImageView view)
    {
        // Bound by ButterKnife to menuButton, which is nullable, so a layout without that view
        // simply has no menu button handler.
        mDrawerLayout.openDrawer(mDrawerRelativeLayout);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Breadcrumb and debug log on every resume, both carrying the current time.
        Crashlytics.log("onResume monitor Speed:" + new Date().toString());
        Timber.d("onResume monitor Speed: %s", new Date().toString());

        // Drops any previous swipe subscription before building a new one, so two handlers never
        // act on the same swipe.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        // Swipe events are delivered on the main thread because both handlers change views and
        // fragments. SWIPED_DOWN loads the next modules, SWIPED_LEFT switches the mode, and every
        // other event is ignored.
        subscription = swipe.observe()
                           .subscribeOn(Schedulers.computation())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Action1<CustomSwipeEvent>()
                           {
                               @Override
                               public void call(final CustomSwipeEvent swipeEvent)
                               {
                                   if (swipeEvent.equals(CustomSwipeEvent.SWIPED_DOWN))
                                   {
                                       presenter.loadNextModules();
                                   }
                                   else if (swipeEvent.equals(CustomSwipeEvent.SWIPED_LEFT))
                                   {
                                       changeToMapMonitor();
                                   }
                               }
                           }, onError);

        // Session expiry is reacted to only while the activity is resumed; onPause stops it.
        observeSessionExpired();
    }

    public void showCurrentModules()
    {
        // Reapplies the module layout for the mode already stored in intentStarter and writes that
        // same value back. A mode outside the three listed changes nothing.
        switch (intentStarter.getCurrentMonitor())
        {
            case SPEED:
                showSpeedModules();
                intentStarter.setCurrentMonitor(IntentStarter.Monitor.SPEED);
                break;

            case MAP_MODE:
                showMapModules();
                intentStarter.setCurrentMonitor(IntentStarter.Monitor.MAP_MODE);
                break;

            case REACH_MAP_MODE:
                showReachModules();
                intentStarter.setCurrentMonitor(IntentStarter.Monitor.REACH_MAP_MODE);
                break;
            default:

                break;
        }
    }

    /**
     * Back is reported as handled, so the activity never reaches the default back behaviour. Other
     * keys go to the default handling. Back either closes the drawer or asks whether to close the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
            {
                mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
            }
            else
            {
                // The dialog text depends on whether the route model's state is 0; both variants
                // lead to the same accept and cancel actions.
                if (!routeModel.getState().equals(0))
                {
                    showCloseDialogApp(R.string.dialog_close_app_title_ebm,
                            R.string.dialog_close_app_content_ebm_activity);

                }
                else
                {
                    showCloseDialogApp(R.string.dialog_close_app_title_ebm,
                            R.string.dialog_close_app_content_ebm);
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showCloseDialogApp(@StringRes int titleRes, @StringRes int contentRes)
    {

        // Accepting calls finishApplication, which may close the route before the app exits;
        // cancelling only dismisses. The dialog is shown through a wrapper on the platform
        // fragment manager, not the support one, under the tag CloseDialogApp.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                                            .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    finishApplication();
                                                }
                                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    dialog.dismiss();
                }
            })
                                            .positiveText(getString(R.string.dialog_accept))
                                            .negativeText(getString(R.string.dialog_cancel))
                                            .title(titleRes)
                                            .content(contentRes)
                                            .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                                            .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getFragmentManager(), "CloseDialogApp");
    }

    public void finishApplication()
    {
        // The app closes only after finishRouteIfNecessary emits. Each emitted value pauses all
        // map downloads and then finishes the application, whatever the Boolean is. If the stream
        // errors, onError just prints and the app stays open; if it completes without a value,
        // nothing happens.
        mCompositeSubscription.add(presenter.finishRouteIfNecessary()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>()
            {
                @Override
                public void call(Boolean aBoolean)
                {
                    downloadMaps.pauseAllDownloads();
                    intentStarter.finishApplication(MonitorSpeedActivity.this);
                }
            }, onError));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops reacting to swipes and session expiry while paused; onResume restores both.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        stopObserveSessionExpired();
    }

    @Override
    public void hideLateralMenu()
    {
        // Closes the drawer only when it is open, so repeated calls change nothing.
        if (mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
        {
            mDrawerLayout.closeDrawer(mDrawerRelativeLayout);
        }
    }

    @Override
    public void showLateralMenu()
    {
        if (!mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout))
        {
            mDrawerLayout.openDrawer(mDrawerRelativeLayout);
        }
    }

    public void requestUserEnableGPS(Activity activity)
    {
        // Non-cancelable prompt. The positive button opens the system location settings with
        // request code 200; returning lands in onActivityResult, which re-runs the GPS check.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(getString(R.string.dialog_enable_gps_text)).setCancelable(false)
            .setPositiveButton(getString(R.string.dialog_enable_gps_enable),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(callGPSSettingIntent, 200);
                    }
                })
            .setNegativeButton(getString(R.string.dialog_enable_gps_cancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    @Override
    public boolean isLateralMenuOpen()
    {
        // The open state is read from the DrawerLayout itself rather than tracked in a field.
        return mDrawerLayout.isDrawerOpen(mDrawerRelativeLayout);
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView)
    {

    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView)
    {
        // Each dismissed showcase advances the presenter's stored step and shows the next one, so
        // the steps run 0, 1, 2, 3 in order without any loop in this class.
        presenter.increaseTutorialStep();
        showCurrentTutorial();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView)
    {

    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent)
    {

    }

    public void showTutorialAuxiliaryComponents()
    {
        // Places the showcase's button at the bottom centre of the screen.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        lps.addRule(RelativeLayout.CENTER_IN_PARENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Converts 12 dp to pixels. Density 1.5 gives 18.0, and intValue truncates, so density
        // 1.33 gives 15.96 and then 15.
        int margin = ((Float) (12 * getResources().getDisplayMetrics().density)).intValue();
        lps.setMargins(margin, margin, margin, margin);

        // Body text uses the medium text size in black and the title uses the headline size; both
        // paints load the same font asset, read again for each paint on each step.
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.text_view_medium));
        paint.setColor(ContextCompat.getColor(this, R.color.black));
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChampagneLimousines.ttf"));

        TextPaint title = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        title.setTextSize(getResources().getDimension(R.dimen.abc_text_size_headline_material));
        title.setColor(ContextCompat.getColor(this, R.color.blue_tallazo));
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChampagneLimousines.ttf"));

        // Step 1 spotlights the fourth content frame with the auxiliary-component texts.
        ViewTarget target = new ViewTarget(R.id.content_frame_4, this);
        sv = new ShowcaseView.Builder(this)
                 .withNewStyleShowcase()
                 .setTarget(target)
                 .setContentTitle(getString(R.string.tutorial_component_aux_title))
                 .setContentText(getString(R.string.tutorial_component_aux_content))
                 .setContentTextPaint(paint)
                 .setContentTitlePaint(title)
                 .setStyle(R.style.CustomShowcaseThemeNext)
                 .setShowcaseEventListener(this)
                 .build();
        sv.setButtonPosition(lps);
    }

    public void showTutorialMainComponents()
    {
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Step 0 puts the button at the top right with the same 12 dp margin.
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = ((Float) (12 * getResources().getDisplayMetrics().density)).intValue();
        lps.setMargins(margin, margin, margin, margin);

        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.text_view_medium));
        paint.setColor(ContextCompat.getColor(this, R.color.black));
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChampagneLimousines.ttf"));

        TextPaint title = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        title.setTextSize(getResources().getDimension(R.dimen.abc_text_size_headline_material));
        title.setColor(ContextCompat.getColor(this, R.color.blue_tallazo));
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChampagneLimousines.ttf"));

        // Spotlights the speed frame with the main-component texts.
        ViewTarget target = new ViewTarget(R.id.content_frame_speed, this);
        sv = new ShowcaseView.Builder(this)
                 .withNewStyleShowcase()
                 .setTarget(target)
                 .setContentTitle(getString(R.string.tutorial_main_component_title))
                 .setContentText(getString(R.string.tutorial_main_component_content))
                 .setContentTextPaint(paint)
                 .setContentTitlePaint(title)
                 .setStyle(R.style.CustomShowcaseThemeNext)
                 .setShowcaseEventListener(this)
                 .build();
        sv.setButtonPosition(lps);
    }

    public void showLateralMenuTutorial()
    {
        // Builds the same showcase as showTutorialAuxiliaryComponents: same target
        // content_frame_4, texts, style and button position; only the builder call order differs.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );

        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.CENTER_IN_PARENT);

        int margin = ((Float) (12 * getResources().getDisplayMetrics().density)).intValue();
        lps.setMargins(margin, margin, margin, margin);

        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.text_view_medium));
        paint.setColor(ContextCompat.getColor(this, R.color.black));
        paint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChampagneLimousines.ttf"));

        TextPaint title = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        title.setTextSize(getResources().getDimension(R.dimen.abc_text_size_headline_material));
        title.setColor(ContextCompat.getColor(this, R.color.blue_tallazo));
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ChampagneLimousines.ttf"));

        ViewTarget target = new ViewTarget(R.id.content_frame_4, this);
        sv = new ShowcaseView.Builder(this)
                 .withNewStyleShowcase()
                 .setTarget(target)
                 .setContentTitle(getString(R.string.tutorial_component_aux_title))
                 .setContentText(getString(R.string.tutorial_component_aux_content))
                 .setStyle(R.style.CustomShowcaseThemeNext)
                 .setContentTextPaint(paint)
                 .setContentTitlePaint(title)
                 .setShowcaseEventListener(this)
                 .build();
        sv.setButtonPosition(lps);
    }

    public void showNavigationIfNeeded()
    {
        // The indicator is found by its container id; when no such fragment exists the method
        // changes nothing.
        NavigationIndicatorFragment navigation
            = (NavigationIndicatorFragment) getSupportFragmentManager()
                                                .findFragmentById(R.id.content_fragment_navigation_indicator);
        if (navigation != null)
        {
            // 0: no navigation running
            if (SKNavigationManager.getInstance()
                    .getNavigationMode() != 0 &&
                    intentStarter.getCurrentMonitor() != IntentStarter.Monitor.SPEED &&
                    Utils.isScreenLandscape(this))
            {
                // Shown only when navigation runs, the mode is not SPEED and the screen is
                // landscape. For example, MAP_MODE in portrait with navigation running hides it.
                navigation.show();
            }
            else
            {
                navigation.hide();
            }
        }
    }

    public void showFragment(Fragment fragment)
    {
        // Changes only the root view's visibility and leaves the fragment manager alone. The
        // fragment must be added and have a view, and allowFragmentCommit() must be true;
        // otherwise the call does nothing.
        if (fragment != null && fragment.isAdded() && fragment.getView() != null && allowFragmentCommit())
        {
            fragment.getView().setVisibility(View.VISIBLE);
        }
    }

    public void hideFragment(Fragment fragment)
    {
        if (fragment != null && fragment.isAdded() && fragment.getView() != null && allowFragmentCommit())
        {
            // INVISIBLE keeps the view's layout space, so neighbouring frames do not shift when a
            // module is hidden.
            fragment.getView().setVisibility(View.INVISIBLE);
        }
    }

    public void showCurrentBackground()
    {
        // Picks one of four backgrounds from mode and orientation; MAP_MODE and REACH_MAP_MODE
        // share the map backgrounds, and any other mode leaves the current one.
        switch (intentStarter.getCurrentMonitor())
        {
            case SPEED:
                if (Utils.isScreenLandscape(this))
                {
                    backgroundLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.monitor_speed_background_landscape));
                }
                else
                {
                    backgroundLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.monitor_speed_background_portrait));
                }
                break;

            case MAP_MODE:
            case REACH_MAP_MODE:
                if (Utils.isScreenLandscape(this))
                {
                    backgroundLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.monitor_map_background_landscape));
                }
                else
                {
                    backgroundLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.monitor_map_background_portrait));
                }
                break;

            default:
                break;
        }
    }

    public void hideSpeedRelatedModules()
    {
        //Hidden the current speedData
        Fragment speed = getSupportFragmentManager().findFragmentById(R.id.content_frame_speed);
        hideFragment(speed);

        // Hidden actual progressTorque
        Fragment torque = getSupportFragmentManager().findFragmentById(R.id.content_frame_torque_progress);
        hideFragment(torque);

        // RPM and average speed are hidden only in landscape; in portrait they keep whatever
        // visibility they had.
        if (Utils.isScreenLandscape(this))
        {
            Fragment rpm = getSupportFragmentManager().findFragmentById(R.id.content_frame_rpm);
            hideFragment(rpm);

            Fragment avs = getSupportFragmentManager().findFragmentById(R.id.content_frame_average_speed);
            hideFragment(avs);
        }
    }

    public void showSpeedRelatedModules()
    {
        // Speed and torque are shown only in SPEED mode, so the mode must already be stored before
        // this runs. RPM and average speed are shown in every mode.
        if (intentStarter.getCurrentMonitor() == IntentStarter.Monitor.SPEED)
        {
            Fragment speed = getSupportFragmentManager().findFragmentById(R.id.content_frame_speed);
            showFragment(speed);

            // Display actual progressTorque
            Fragment torque = getSupportFragmentManager().findFragmentById(R.id.content_frame_torque_progress);
            showFragment(torque);
        }

        Fragment rpm = getSupportFragmentManager().findFragmentById(R.id.content_frame_rpm);
        showFragment(rpm);

        Fragment avs = getSupportFragmentManager().findFragmentById(R.id.content_frame_average_speed);
        showFragment(avs);
    }

    public void showMapModules()
    {
        // Ocultar autonomía circle en modo mapa.
        Fragment autonomy = getSupportFragmentManager().findFragmentById(R.id.autonomyCircleModule);
        hideFragment(autonomy);

        Fragment alert = getSupportFragmentManager().findFragmentById(R.id.content_frame_alert);
        // The alert frame is hidden in both map modes and made visible only by showSpeedModules.
        hideFragment(alert);

        showNavigationIfNeeded();

        // In portrait the two helpers combine. With the mode already MAP_MODE,
        // showSpeedRelatedModules shows RPM and average speed, then hideSpeedRelatedModules hides
        // speed and torque, leaving RPM and average speed visible. In landscape only the hide
        // runs, which hides all four.
        if (!Utils.isScreenLandscape(this))
        {
            showSpeedRelatedModules();
        }

        hideSpeedRelatedModules();

        showCurrentBackground();
    }

    public void showReachModules()
    {
        // The autonomy circle is shown only in portrait with no navigation running. In every other
        // case its current visibility is left unchanged, not hidden.
        if (!Utils.isScreenLandscape(this) &&
                SKNavigationManager.getInstance().getNavigationMode() == 0)
        {
            Fragment autonomy = getSupportFragmentManager().findFragmentById(R.id.autonomyCircleModule);
            showFragment(autonomy);
        }

        Fragment alert = getSupportFragmentManager().findFragmentById(R.id.content_frame_alert);
        hideFragment(alert);

        showNavigationIfNeeded();

        // Same portrait and landscape combination as in showMapModules, giving the same four
        // module visibilities.
        if (!Utils.isScreenLandscape(this))
        {
            showSpeedRelatedModules();
        }

        hideSpeedRelatedModules();

        showCurrentBackground();
    }

    public void showSpeedModules()
    {
        //Hidden autonomy data
        Fragment autonomy = getSupportFragmentManager().findFragmentById(R.id.autonomyCircleModule);
        hideFragment(autonomy);

        //Shown the current Alert
        Fragment alert = getSupportFragmentManager().findFragmentById(R.id.content_frame_alert);
        showFragment(alert);

        // Runs with the mode already SPEED, so the navigation indicator ends up hidden here.
        showNavigationIfNeeded();

        showSpeedRelatedModules();

        showCurrentBackground();
    }

    public void showCurrentTutorial()
    {
        // The step comes from the presenter. Values above 3 match no case and show nothing, which
        // ends the chain.
        switch (presenter.getCurrenTutorialStep())
        {
            case 0:
                showTutorialMainComponents();
                break;

            case 1:
                showTutorialAuxiliaryComponents();
                break;

            case 2:
                // Step 2 opens the drawer and lets the menu fragment show its own tutorial. No
                // showcase is built here, so this activity's showcase listener is not armed for
                // this step. intentStarter.setOrientation runs again after the lock that onCreate
                // applied.
                showLateralMenu();
                MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menuFragment);
                if (menuFragment != null)
                {
                    menuFragment.showTutorialMaps();
                }

                intentStarter.setOrientation(this);
                break;

            case 3:
                // Step 3 only closes the drawer opened in step 2.
                hideLateralMenu();
                break;
        }
    }

    private void observeSessionExpired()
    {
        // Subscribes only when there is no live subscription, so repeated resumes keep a single
        // listener. UserSessionExpiredEvent opens the login screen, and every other bus event is
        // ignored.
        if (genericRxBusSubscription == null || genericRxBusSubscription.isUnsubscribed())
            genericRxBusSubscription = genericRxBus.asObservable()
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Action1<Object>()
                                           {
                                               @Override
                                               public void call(Object event)
                                               {
                                                   if (event instanceof UserSessionExpiredEvent)
                                                   {
                                                       //Se ha perdido el token de sesión.
                                                       intentStarter.showLogin(MonitorSpeedActivity.this, true);
                                                   }
                                               }
                                           }, onError);
    }

    private void stopObserveSessionExpired()
    {
        // After this, observeSessionExpired can subscribe again because it checks isUnsubscribed.
        if (genericRxBusSubscription != null && !genericRxBusSubscription.isUnsubscribed())
            genericRxBusSubscription.unsubscribe();
    }

    private void showDialogBatteryWhiteList()
    {
        // Non-cancelable prompt; accepting hands over to requestUserAppWhiteList, and cancelling
        // just closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.dialog_enable_app_battery_white_list)).setCancelable(false)
            .setPositiveButton(getString(R.string.dialog_enable_app_battery_ok),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        requestUserAppWhiteList();
                    }
                })
            .setNegativeButton(getString(R.string.dialog_enable_app_battery_cancel),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    private void requestUserAppWhiteList()
    {
        // Battery optimisation exemptions exist from API 23 (Android 6.0); below that nothing is
        // opened. If the app is already exempt, the general optimisation settings list opens.
        // Otherwise the direct request dialog opens for this package, given as a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm.isIgnoringBatteryOptimizations(packageName))
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            else
            {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
            startActivity(intent);
        }
    }

    private boolean isAppInWhiteList()
    {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        String packageName = getPackageName();
        // Below API 23 there is no battery optimisation to be exempt from, so the check reports
        // true.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    pm.isIgnoringBatteryOptimizations(packageName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("On Activity Result");
        // Re-runs the GPS check after any activity result, whatever the request code, including
        // the Bluetooth request.
        if (gpsVerifyStatus != null)
        {
            gpsVerifyStatus.check();
        }
    }

    @Override
    public void requestUserActivateBluetooth()
    {
        // Opens the system dialog that asks to turn Bluetooth on; its result arrives in
        // onActivityResult.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    public void uniqueMobileIdNotFound()
    {

        // Blocking dialog: it cannot be cancelled by an outside touch or otherwise, and it has
        // only the accept button. Its key listener consumes every key and turns back presses into
        // finishApplication as well.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                                            .typeface("ChampagneLimousinesBold.ttf", "ChampagneLimousines.ttf")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    finishApplication();
                                                }
                                            })
                                            .positiveText(getString(R.string.dialog_accept))
                                            .canceledOnTouchOutside(Boolean.FALSE)
                                            .cancelable(Boolean.FALSE)
                                            .title(R.string.device_id_could_not_be_title)
                                            .content(getString(R.string.device_id_could_not_be_content))
                                            .widgetColor(ContextCompat.getColor(this, R.color.blue_tallazo))
                                            .keyListener(new DialogInterface.OnKeyListener() {
                                                @Override
                                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                                                {
                                                    if (keyCode == KeyEvent.KEYCODE_BACK
                                                    ) {
                                                        finishApplication();
                                                    }
                                                    return Boolean.TRUE;
                                                }
                                            })
                                            .build();
        basicDialog = FragmentDialogWrapper.newInstance(materialDialog);
        basicDialog.setMaterialDialog(materialDialog);
        basicDialog.show(getFragmentManager(), "UniqueMobileIdNotFound");
    }

    @Override
    public void onGPSReady()
    {
        Timber.d("GPS Ready, launch location service");
        // Any running location service is stopped before a new one is launched.
        intentStarter.stopLocationService();
        intentStarter.launchLocationService();
    }

    @Override
    public void onGPSRejected()
    {
        Timber.d("GPS Rejected");
        // With GPS refused only the stop runs, and no location service is started.
        intentStarter.stopLocationService();
    }

    /**
     * Converts MotionEvent actions to human readable strings
     *
     * @param action an action from a {@link MotionEvent}
     *
     * @return action as a string
     */
    private String actionToString(int action)
    {
        String s;
        // Expects a masked action, as getActionMasked returns. A raw value for a secondary pointer
        // carries index bits and falls to the empty string, as does any other unknown action.
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                s = "Down";
                break;
            case MotionEvent.ACTION_MOVE:
                s = "Move";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                s = "Pointer Down";
                break;
            case MotionEvent.ACTION_UP:
                s = "Up";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                s = "Pointer Up";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                s = "Outside";
                break;
            case MotionEvent.ACTION_CANCEL:
                s = "Cancel";
                break;
            default:
                s = "";
        }
        return s;
    }
}
