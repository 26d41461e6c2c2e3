/*
 * Turns UI navigation requests into Android intents and controls the lifetime of the app's
 * background services, through one lazily built instance shared by the whole process. Each show
 * method may first prefetch a premium-pack image whose URL comes from preferences, then records
 * the screen kind in currentMonitor, then starts the target activity. Main-section screens also
 * finish the caller, and most of them reuse an existing copy through CLEAR_TOP and SINGLE_TOP. The
 * start, stop and launch methods drive services through the shared BaseApplication, reading and
 * resetting its bound flags and connections. finishApplication chains event posting, service
 * shutdown, map library teardown and a task-clearing restart at the splash screen.
 */
package es.sytara.bisite.tallazo.ui;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.navigation.SKNavigationManager;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.HeartRateServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.hr.DisconnectHREvent;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_protocol.event.DisconnectBikeEvent;
import es.sytara.bisite.tallazo.models.widget.ActivityWidgetInformation;
import es.sytara.bisite.tallazo.services.WearableService;
import es.sytara.bisite.tallazo.ui.activities.SplashScreenActivity;
import es.sytara.bisite.tallazo.ui.activities.activities.activitieslist.ActivitiesListActivity;
import es.sytara.bisite.tallazo.ui.activities.activities.activitydetail.ActivityDetailActivity;
import es.sytara.bisite.tallazo.ui.activities.commondestinations.CommonDestinationsActivity;
import es.sytara.bisite.tallazo.ui.activities.engineeringmode.EngineeringActivity;
import es.sytara.bisite.tallazo.ui.activities.lastposition.LastPositionActivity;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentAcceptedByUserViewerActivity;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentActivity;
import es.sytara.bisite.tallazo.ui.activities.legalcontent.LegalContentViewerActivity;
import es.sytara.bisite.tallazo.ui.activities.login.LoginActivity;
import es.sytara.bisite.tallazo.ui.activities.maps.continents.ContinentsActivity;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailActivity;
import es.sytara.bisite.tallazo.ui.activities.maps.mapselection.MapSelectionActivity;
import es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed.MonitorSpeedActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute.CalculateRouteActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces.SearchPlacesActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.selectfrommap.SelectFromMapActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation.SelectLocationActivity;
import es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute.RouteSummaryActivity;
import es.sytara.bisite.tallazo.ui.activities.profile.ProfileActivity;
import es.sytara.bisite.tallazo.ui.activities.register.RegisterActivity;
import es.sytara.bisite.tallazo.ui.activities.saveactivity.SaveActivity;
import es.sytara.bisite.tallazo.ui.activities.scanebikelottie.ScanEbikeLottieActivity;
import es.sytara.bisite.tallazo.ui.activities.scanhr.ScanHRActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.SettingsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap.AssistLevelMapsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.enginemaps.EngineMapsActivity;
import es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.powerpercentage.PowerPercentageActivity;
import es.sytara.bisite.tallazo.ui.activities.settingsalerts.SettingsAlertsActivity;
import es.sytara.bisite.tallazo.utils.Utils;
import es.sytara.bisite.tallazo.utils.premiumpack.PremiumPackImagesManager;
import es.sytara.bisite.tallazo.widget.ActivityWidgetProvider;

import java.util.ArrayList;

public class IntentStarter {
    final boolean ANIMATIONS_ENABLE = false;
    /**
     * Extra key that exitToSplash pairs with EXIT_APP_VALUE on the splash-screen intent.
     */
    public static final String EXIT_APP = "exit_app";
    public static final int EXIT_APP_VALUE = -1;
    /**
     * Volatile is what lets the double-checked locking in getInstance publish a fully built
     * object. Without it, another thread could see a non-null reference before the constructor's
     * field writes are visible.
     */
    private static volatile IntentStarter INSTANCE = null;
    /**
     * Kind of screen last opened through a show method. Most show methods overwrite it, secondary
     * screens with NONE. The three engine settings screens leave it unchanged.
     */
    private Monitor currentMonitor;
    private final BaseApplication application;
    private final PremiumPackImagesManager premiumPackImagesManager;
    private final GenericRxBus rxEventBus;
    private final PreferencesManager preferencesManager;

    /**
     * Private, so instances come only from getInstance. Once INSTANCE is set, any later
     * construction fails with IllegalStateException.
     */
    private IntentStarter(PreferencesManager preferencesManager, BaseApplication application, GenericRxBus rxEventBus,
            PremiumPackImagesManager premiumPackImagesManager){
        if (INSTANCE != null){
            throw new IllegalStateException("Already Instantiated");
        }
        this.rxEventBus = rxEventBus;
        // Starting at NONE means getCurrentMonitor returns NONE before any navigation rather than
        // null.
        currentMonitor = Monitor.NONE;
        this.preferencesManager = preferencesManager;
        this.application = application;
        this.premiumPackImagesManager = premiumPackImagesManager;
    }


    /**
     * The unsynchronized null test keeps the common path lock-free. The second test inside the
     * class lock ensures that only one thread builds the instance when several race on the first
     * call. Dependencies come from their own singletons, so the application object must already be
     * available from BaseApplication.getInstance before the first call.
     */
    public static IntentStarter getInstance(){
        if (INSTANCE == null){
            synchronized (IntentStarter.class){
                if (INSTANCE == null){
                    BaseApplication application  = BaseApplication.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(application);
                    GenericRxBus rxEventBus = GenericRxBus.getInstance();
                    PremiumPackImagesManager premiumPackImagesManager = PremiumPackImagesManager.getInstance();
                    INSTANCE = new IntentStarter(preferencesManager,application, rxEventBus, premiumPackImagesManager);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reads a boolean resource, so the answer follows whichever resource-qualified values folder
     * matches the device configuration.
     */
    private boolean isTablet(Context c) {
        return c.getResources().getBoolean(R.bool.tablet);
    }

    /**
     * Main-section pattern. CLEAR_TOP with SINGLE_TOP removes any activities above an existing
     * MonitorSpeedActivity and hands the intent to that instance through onNewIntent instead of
     * creating a new one. The caller is then finished so it does not stay in the back stack.
     */
    public void showMonitorSpeed(Activity activity) {
        setCurrentMonitor(Monitor.SPEED);
        Intent i = new Intent(activity, MonitorSpeedActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }


    /**
     * Unlike most show methods, the three engine settings screens pass a fade-in/fade-out
     * animation bundle as start options. They also keep the caller open and leave currentMonitor
     * untouched.
     */
    public void showEngineMapsSettings(Activity activity) {
        Intent i = new Intent(activity, EngineMapsActivity.class);
        Bundle b = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle();
        activity.startActivity(i, b);
    }

    public void showPowerPercentageSettings(Activity activity) {
        Intent i = new Intent(activity, PowerPercentageActivity.class);
        Bundle b = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle();
        activity.startActivity(i, b);
    }

    public void showAssistLevelMaps(Activity activity) {
        Intent i = new Intent(activity, AssistLevelMapsActivity.class);
        Bundle b = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle();
        activity.startActivity(i, b);
    }

    /**
     * The navigation image is requested before the screen is launched. This is a top-level
     * section, so the clear-top, single-top and finish pattern applies, recording NAVIGATION.
     */
    public void showNavigationCalculateRoute(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlNavigation());
        setCurrentMonitor(Monitor.NAVIGATION);
        Intent i = new Intent(activity, CalculateRouteActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Secondary screen. currentMonitor becomes NONE, no flags are added and the caller stays below
     * the new activity, so Back returns to it.
     */
    public void showNavigationSelectLocation(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlNavigation());
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, SelectLocationActivity.class);
        activity.startActivity(i);
    }

    public void showSearchPlaces(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlNavigation());
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, SearchPlacesActivity.class);
        activity.startActivity(i);
    }

    /**
     * Prefetches the download-maps image, the same URL that showMaps and the map selection screens
     * request.
     */
    public void showSelectFromMap(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlDownloadMaps());
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, SelectFromMapActivity.class);
        activity.startActivity(i);
    }

    /**
     * Finishes the caller but sets no task flags, so the summary replaces only the current screen
     * and anything beneath it stays in the back stack.
     */
    public void showRouteSummary(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlNavigation());
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, RouteSummaryActivity.class);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Top-level screen with the same clear-top, single-top and finish pattern as showMonitorSpeed,
     * recording ACTIVITIES.
     */
    public void showActivities(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlActivities());
        setCurrentMonitor(Monitor.ACTIVITIES);
        Intent i = new Intent(activity, ActivitiesListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Prefetches two images, the settings artwork and the logo, before switching to the settings
     * section.
     */
    public void showSettings(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlSettings());
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlLogo());
        setCurrentMonitor(Monitor.SETTINGS);
        Intent i = new Intent(activity, SettingsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }

    public void showSettingsAlerts(Activity activity) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, SettingsAlertsActivity.class);
        activity.startActivity(i);
    }

    public void showSettingsEngineering(Activity activity) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, EngineeringActivity.class);
        activity.startActivity(i);
    }

    public void showScanEbike(Activity activity) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, ScanEbikeLottieActivity.class);
        activity.startActivity(i);
    }

    public void showScanHR(Activity activity) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, ScanHRActivity.class);
        activity.startActivity(i);
    }

    /**
     * Records a main-section monitor and finishes the caller, but adds no CLEAR_TOP or SINGLE_TOP.
     * With a default launch mode, a new CommonDestinationsActivity is therefore created even when
     * one is already in the task.
     */
    public void showCommonDestinations(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlCommonDestination());
        setCurrentMonitor(Monitor.COMMON_DESTINATIONS);
        Intent i = new Intent(activity, CommonDestinationsActivity.class);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Same shape as showCommonDestinations: a main-section monitor value and a finished caller,
     * without task flags.
     */
    public void showLastPosition(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlLastPosition());
        setCurrentMonitor(Monitor.LAST_POSITION);
        Intent i = new Intent(activity, LastPositionActivity.class);
        activity.startActivity(i);
        activity.finish();
    }

    public void showSaveActivity(Activity activity) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, SaveActivity.class);
        activity.startActivity(i);
    }

    /**
     * idRoute is always sent. Each nullable argument is added only when non-null, so the detail
     * screen sees a missing key rather than a null for any absent value. The prefetch image is
     * chosen from bikeType and difficulty before those null checks, so it receives them exactly as
     * given.
     */
    public void showRouteDetailActivity(Activity activity, long idRoute, Integer difficulty, Integer bikeType,
            Integer sectionFrom, String imageUrl) {
        premiumPackImagesManager.prefetchImage(premiumPackImagesManager.getActivitiesImage(bikeType, difficulty));
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, ActivityDetailActivity.class);
        i.putExtra("idRoute", idRoute);

        if (difficulty != null) {
            i.putExtra("difficulty", difficulty);
        }

        if (bikeType != null) {
            i.putExtra("bikeType", bikeType);
        }

        if (sectionFrom != null) {
            i.putExtra("sectionFrom", sectionFrom);
        }

        if (imageUrl != null) {
            i.putExtra("url", imageUrl);
        }

        activity.startActivity(i);
    }

    /**
     * relogin must be non-null because it is auto-unboxed in both tests. When false, login
     * replaces the caller with clear-top semantics. When true, login is stacked on top with
     * IS_RELOGIN_PARAM set to true and the caller is kept, so finishing login returns to the
     * screen underneath.
     */
    public void showLogin(Activity activity, Boolean relogin) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, LoginActivity.class);
        if (!relogin) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            Bundle b = new Bundle();
            b.putBoolean("IS_RELOGIN_PARAM", relogin);
            i.putExtras(b);
        }
        activity.startActivity(i);
        if (!relogin) {
            activity.finish();
        }
    }

    public void showRegister(Activity activity) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, RegisterActivity.class);
        activity.startActivity(i);
    }

    public void showProfile(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlProfile());
        setCurrentMonitor(Monitor.PROFILE);
        Intent i = new Intent(activity, ProfileActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }

    public void showMaps(Activity activity) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlDownloadMaps());
        setCurrentMonitor(Monitor.DOWNLOAD_MAPS);
        Intent i = new Intent(activity, ContinentsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
        activity.finish();
    }

    public void showMapSelection(Activity activity, String continentCode, String code, String type,
            String title) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlDownloadMaps());
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, MapSelectionActivity.class);
        i.putExtra("continent_code", continentCode);
        i.putExtra("parent_code", code);
        i.putExtra("parent_name", title);
        i.putExtra("map_type", type);
        activity.startActivity(i);
    }

    public void showDetailMap(Activity activity, String continentCode, String code) {
        premiumPackImagesManager.prefetchImage(preferencesManager.getPpUrlDownloadMaps());
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, DetailActivity.class);
        i.putExtra("continent_code", continentCode);
        i.putExtra("map_code", code);
        activity.startActivity(i);
    }

    /**
     * @param contentType tipo de contenido legal
     * @param brandPrefix prefijo para personalizar las imagenes y colores
     */
    public void showLegalContent(Activity activity, Integer contentType, String brandPrefix) {
        // Replaces the caller with clear-top semantics. contentType is unboxed by putInt, so a
        // null value throws NullPointerException before any activity starts.
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, LegalContentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt(LegalContentActivity.CONTENT_TYPE_ARG, contentType);
        b.putString(LegalContentActivity.BRAND_PREFIX_ARG, brandPrefix);
        i.putExtras(b);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * @param contentType tipo de contenido legal
     */
    public void showLegalContent(Activity activity, Integer contentType) {
        // Differs from the branded overload only in omitting BRAND_PREFIX_ARG, so the legal screen
        // receives no brand prefix key.
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, LegalContentActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt(LegalContentActivity.CONTENT_TYPE_ARG, contentType);
        i.putExtras(b);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Shutdown takes two steps because a service that is both started and bound is destroyed only
     * once it is stopped and also unbound. Unbinding happens only when the application reports a
     * binding and holds a connection. The bound flag is cleared afterward so that launchEbmService
     * will start the service again.
     */
    public void stopEbikeService() {
        application.getApplicationContext().stopService(new Intent(application.getApplicationContext(), TallaZoServiceRx.class));
        if (application.getEbmBound() && application.getEbmServiceConnection() != null) {
            application.unbindService(application.getEbmServiceConnection());
            application.setEbmBound(false);
        }
    }

    /**
     * Same stop-then-unbind sequence for the heart-rate service. Here the guard requires a
     * non-null heart-rate service object, and the flag reset lets launchHeartrateService restart
     * it.
     */
    public void stopHRService() {
        application.getApplicationContext().stopService(new Intent(application.getApplicationContext(), HeartRateServiceRx.class));
        if (application.getHeartRateServiceBound() && application.getHeartRateService() != null) {
            application.unbindService(application.getHeartRateServiceConnection());
            application.setHeartRateServiceBound(false);
        }
    }

    /**
     * Same stop-then-unbind pattern for the speech service, with the guard on its service object
     * and the speak bound flag.
     */
    public void stopSpeakService() {
        application.getApplicationContext().stopService(new Intent(application.getApplicationContext(), SpeakService.class));
        if (application.getSpeakBound() && application.getSpeakService() != null) {
            application.unbindService(application.getSpeakServiceConnection());
            application.setSpeakBound(false);
        }
    }

    /**
     * Location variant. Clearing the bound flag is what allows a later launchLocationService call
     * to start it again.
     */
    public void stopLocationService() {
        application.getApplicationContext().stopService(new Intent(application.getApplicationContext(), LocationService.class));
        if (application.getLocationServiceBound() && application.getLocationServiceConnection() != null) {
            application.unbindService(application.getLocationServiceConnection());
            application.setLocationServiceBound(false);
        }
    }

    /**
     * Wearable variant. The guard uses isWearableServiceBound and the wearable service object.
     */
    public void stopWearService() {
        application.getApplicationContext().stopService(new Intent(application.getApplicationContext(), WearableService.class));
        if (application.isWearableServiceBound() && application.getWearableService() != null) {
            application.unbindService(application.getWearableServiceConnection());
            application.setWearableServiceBound(false);
        }
    }

    /**
     * The service is started before it is bound so that it keeps running after the connection is
     * dropped, until stopEbikeService calls stopService. BIND_AUTO_CREATE alone would also create
     * it, but a service created only by binding ends at the last unbind.
     */
    public void startEbikeService() {
        application.getApplicationContext().startService(new Intent(application.getApplicationContext(), TallaZoServiceRx.class));
        //ebm bound
        application.bindService(new Intent(application, TallaZoServiceRx.class),
                application.getEbmServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Same start-then-bind pairing for the heart-rate service, using the application's shared
     * connection object.
     */
    public void startHRService() {
        application.getApplicationContext().startService(new Intent(application.getApplicationContext(), HeartRateServiceRx.class));
        //heart rate bound
        application.bindService(new Intent(application, HeartRateServiceRx.class),
                application.getHeartRateServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Same start-then-bind pairing for the location service.
     */
    public void startLocationService() {
        application.getApplicationContext().startService(new Intent(application.getApplicationContext(), LocationService.class));
        //Location bound
        application.bindService(new Intent(application, LocationService.class),
                application.getLocationServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Same pairing for the wearable service. No permission or preference is checked here;
     * relaunchServices reaches it only through launchWearService, which checks the wear
     * preference.
     */
    public void startWearService() {
        application.getApplicationContext().startService(new Intent(application.getApplicationContext(), WearableService.class));
        //wear bound
        application.bindService(new Intent(application, WearableService.class),
                application.getWearableServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    /**
     * Location is tried first. Each launch method applies its own permission, preference and bound
     * checks, so any subset of the four services may actually start, and a failed check in one
     * does not prevent the others.
     */
    public void relaunchServices() {
        launchLocationService();
        launchHeartrateService();
        launchEbmService();
        launchWearService();
    }

    /**
     * The test accepts anything other than PERMISSION_DENIED, so only a granted BLUETOOTH_ADMIN
     * passes. The service starts only on devices with a Bluetooth adapter and with heart rate
     * enabled in preferences. Bluetooth is switched on without a prompt if it is off, and an
     * already-bound service is not started twice.
     */
    public void launchHeartrateService() {
        if (ContextCompat.checkSelfPermission(application.getApplicationContext(),
                Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_DENIED) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && preferencesManager.getHeartRateActive()) {
                if (!mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                }
                if (!application.getHeartRateServiceBound()) {
                    startHRService();
                }
            }
        }
    }

    /**
     * Uses the same Bluetooth gate as the heart-rate launch, but the preference condition is that
     * getBicycle equals the string "1". A null preference value throws NullPointerException at
     * equals.
     */
    public void launchEbmService() {
        if (ContextCompat.checkSelfPermission(application.getApplicationContext(),
                Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_DENIED) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (preferencesManager.getBicycle().equals("1")) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.enable();
                    }
                    if (!application.getEbmBound()) {
                        startEbikeService();
                    }
                }
            }
        }
    }

    /**
     * No permission or Bluetooth check here: only the wear preference and the wearable bound flag
     * decide.
     */
    public void launchWearService() {
        if (preferencesManager.getPrefWearActive() && !application.isWearableServiceBound()) {
            startWearService();
        }
    }

    /**
     * Without coarse-location permission, nothing is started and a long toast informs the user.
     * The permission is not requested here.
     */
    public void launchLocationService() {
        if (ContextCompat.checkSelfPermission(application.getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {
            if (!application.getLocationServiceBound()) {
                startLocationService();
            }
        } else {
            Toast.makeText(application, application.getString(R.string.no_location_permissions), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The stored rotation string is parsed with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException. Values 0, 1 and 4 pass through unchanged, and any other number falls
     * back to 4; for example, a stored "2" sets orientation 4.
     */
    public void setOrientation(Activity activity) {
        switch (Integer.valueOf(preferencesManager.getScreenRotation())) {
            case 0:
                Utils.setOrientation(activity, 0);
                break;
            case 1:
                Utils.setOrientation(activity, 1);
                break;
            case 4:
                Utils.setOrientation(activity, 4);
                break;
            default:
                Utils.setOrientation(activity, 4);
                break;
        }
    }

    /**
     * Stops all five services one after another. Each stop call stands alone, so the order only
     * decides which service goes down first.
     */
    public void stopServices() {
        stopEbikeService();
        stopHRService();
        stopSpeakService();
        stopLocationService();
        stopWearService();
    }

    /**
     * Shutdown order: the disconnect events are posted while the services are still running. Then
     * the services are stopped and the map library is torn down. Only after that are the
     * application components released and every screen of the app closed (exitToSplash).
     */
    public void finishApplication(Activity activity) {
        rxEventBus.post(new DisconnectBikeEvent());
        rxEventBus.post(new DisconnectHREvent());
        stopServices();
        // stopNavigation is called only when the navigation manager reports a mode other than 0.
        // The map library is then destroyed and finalized, in that order.
        if (SKNavigationManager.getInstance().getNavigationMode() != 0) {
            SKNavigationManager.getInstance().stopNavigation();
        }
        SKMaps.getInstance().destroySKMaps();
        SKMaps.getInstance().finalizeLibrary();
        application.releaseComponents();
        exitToSplash(activity);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task before the splash screen starts,
     * leaving it as the only one. This can be called on its own, without the service and map
     * teardown that finishApplication performs first.
     */
    public void exitToSplash(Activity activity) {
        Intent myIntent = new Intent(activity, SplashScreenActivity.class);
        myIntent.putExtra(EXIT_APP, EXIT_APP_VALUE);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(myIntent);
        activity.finish();
    }

    /**
     * Returns the value last stored by a show method or by setCurrentMonitor.
     */
    public IntentStarter.Monitor getCurrentMonitor() {
        return currentMonitor;
    }

    public void setCurrentMonitor(IntentStarter.Monitor currentMonitor) {
        this.currentMonitor = currentMonitor;
    }

    /**
     * Comparte una ruta a través de la aplicación seleccionada por el usuario.
     */
    public void shareRoute(Activity activity, String url) {
        // ACTION_SEND with text/plain carries the route URL as EXTRA_TEXT. createChooser shows the
        // app picker every time, even if the user has set a default, and the same string serves as
        // both subject and chooser title.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                application.getString(R.string.ActivityDetail_menu_share_route));
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(
                Intent.createChooser(shareIntent,
                        application.getString(R.string.ActivityDetail_menu_share_route)));
    }

    /**
     * Sends an explicit update broadcast to the provider carrying the ids of every placed widget,
     * so its update handling runs without waiting for the periodic schedule. It is sent even when
     * no widget exists, with a possibly empty id array.
     */
    public void updateActivityWidget(Context context) {
        Intent intent = new Intent(context, ActivityWidgetProvider.class);
        intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ActivityWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /**
     * Only non-null fields of the information object are copied, each under its own key and type,
     * so the provider must treat a missing key as unknown. A null object still sends the id list
     * alone. Unlike the one-argument overload, nothing is broadcast when no widget instance is
     * placed.
     */
    public void updateActivityWidget(Context context,
            ActivityWidgetInformation activityWidgetInformation) {

        Intent intent = new Intent(context, ActivityWidgetProvider.class);
        intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        Bundle b = new Bundle();
        if (activityWidgetInformation != null) {
            if (activityWidgetInformation.getActiveUser() != null) {
                b.putLong("active_user_arg", activityWidgetInformation.getActiveUser());
            }
            if (activityWidgetInformation.getConnectionTime() != null) {
                b.putString("connection_time", activityWidgetInformation.getConnectionTime());
            }
            if (activityWidgetInformation.getDistanceTraveled() != null) {
                b.putInt("distance_traveled", activityWidgetInformation.getDistanceTraveled());
            }
            if (activityWidgetInformation.getMaxAssistTime() != null) {
                b.putString("max_assist_time", activityWidgetInformation.getMaxAssistTime());
            }
            if (activityWidgetInformation.getPercentageBatteryOnDisconnection() != null) {
                b.putFloat("percentage_battery_on_disconnection", activityWidgetInformation.getPercentageBatteryOnDisconnection());
            }
            if (activityWidgetInformation.getTotalMeters() != null) {
                b.putDouble("total_meters", activityWidgetInformation.getTotalMeters());
            }
        }

        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ActivityWidgetProvider.class));
        if (ids != null && ids.length > 0) {
            b.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            intent.putExtras(b);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Showing legal content, without "need accept"
     */
    public void showLegalContentAcceptedByUserViewer(Activity activity) {
        // Opened on top of the caller with monitor NONE and no extras.
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, LegalContentAcceptedByUserViewerActivity.class);
        activity.startActivity(i);
    }

    /**
     * The viewer receives exactly the given list under LEGAL_CONTENT_TYPES_LIST, or a null value
     * under that key if the list is null.
     */
    public void showLegalContentViewer(Activity activity,
            ArrayList<Integer> legalContentTypeList) {
        setCurrentMonitor(Monitor.NONE);
        Intent i = new Intent(activity, LegalContentViewerActivity.class);
        Bundle b = new Bundle();
        b.putIntegerArrayList(LegalContentViewerActivity.LEGAL_CONTENT_TYPES_LIST,
                legalContentTypeList);
        i.putExtras(b);
        activity.startActivity(i);
    }

    /**
     * Opens the system settings page for this app, addressed by a package URI. NEW_TASK is
     * required because the context may not be an Activity, and starting an activity from such a
     * context without that flag throws.
     */
    public void showAppDetail(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Values held in currentMonitor. Top-level show methods record their own value and secondary
     * screens record NONE.
     */
    public enum Monitor {
        SPEED,
        MAP_MODE,
        REACH_MAP_MODE,
        NONE,
        ACTIVITIES,
        COMMON_DESTINATIONS,
        LAST_POSITION,
        DOWNLOAD_MAPS,
        SETTINGS,
        NAVIGATION,
        PROFILE
    }
}
