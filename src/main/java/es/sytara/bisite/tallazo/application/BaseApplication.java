/*
 * Sets up process-wide state when the app starts and keeps handles to the app's bound local
 * services. onCreate installs the crash screen, the default font, the Fresco disk cache, the
 * incoming-message visitor and notification helper in static bundles, and the notification
 * channels. Five ServiceConnection fields are handed out through getters. When a component binds
 * with one, its callback stores the service taken from the LocalBinder and raises a bound flag,
 * and a disconnect lowers that flag. releaseSessionComponents resets session singletons, and the
 * map path fields hold what map code sets through IMapConfigPathAware.
 */
package es.sytara.bisite.tallazo.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.util.Log;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.tallazo.ebm_maps.IMapConfigPathAware;
import com.tallazo.ebm_maps.MapPreferences;
import com.tallazo.ebm_maps.SkMapsManager;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.frogermcs.androiddevmetrics.AndroidDevMetrics;
import com.github.lukaspili.reactivebilling.ReactiveBilling;
import com.skobbler.ngx.util.SKLogging;
import com.squareup.leakcanary.RefWatcher;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.android_services.TallaZoServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.HeartRateServiceRx;
import es.sytara.bisite.tallazo.ebm_commons.android_services.LocationService;
import es.sytara.bisite.tallazo.ebm_commons.android_services.SpeakService;
import es.sytara.bisite.tallazo.ebm_commons.base.CommonBaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.ServiceStatusManager;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.ISystemNotificationHelper;
import es.sytara.bisite.tallazo.ebm_commons.system_notification.SystemNotificationBundle;
import es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol.IncomingMessageVisitorBundle;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.modelcontrollers.common.ModelControllerBundle;
import es.sytara.bisite.tallazo.services.WearableService;
import es.sytara.bisite.tallazo.systemnotification.SystemNotificationHelperImp;
import es.sytara.bisite.tallazo.ui.activities.CrashErrorActivity;
import es.sytara.bisite.tallazo.utils.ebmprotocol.visitor.IncomingMessageVisitor;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Implementación de la clase Application base del proyecto Android.

 */
public class BaseApplication extends CommonBaseApplication implements ServiceStatusManager, IMapConfigPathAware {

    public static final boolean BYPASS_MAPS = false;
    private RefWatcher refWatcher;
    /**
     * Set in onCreate and null until then, so getInstance returns null if it is called earlier.
     */
    private static BaseApplication instance;

    private MapPreferences appPrefs;
    /**
     * Both map paths stay null until map code calls the IMapConfigPathAware setters; the getters
     * only return what was last set.
     */
    private String mapResourcesDirPath; //directorio de recursos
    private String mapCreatorFilePath; //MapCreator.db
    private static String token;

    // Referencia a los servicios
    LocationService locationService;
    /**
     * Service references are written by the connection callbacks below and by the public setters.
     */
    HeartRateServiceRx heartRateService;
    TallaZoServiceRx ebmService;
    SpeakService speakService;
    WearableService wearableService;

    /**
     * Each flag is raised in onServiceConnected and lowered in onServiceDisconnected or through
     * the setters. It is the only sign that the matching service field is current.
     */
    boolean speakBound;  // speak bound
    boolean ebmBound;  // ebm bound
    boolean locationServiceBound;  // location bound
    boolean heartRateServiceBound;  // heart r bound
    boolean wearableServiceBound; // Wearable service bound
    // prefijo a poner a los msg del TAG
    private final String TAG_SERVICES = "Services";

    /**
     * Runs once per process before any activity. The order matters for globals that later code
     * reads: instance first, the crash screen before the rest of startup, then fonts, Fresco, the
     * message visitor and notification helper, and finally the channels.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Pantalla de error ante un fallo no capturado
        CustomActivityOnCrash.setErrorActivityClass(CrashErrorActivity.class);
        // setErrorActivityClass comes first so the handler already knows which screen to show when
        // install registers it.
        CustomActivityOnCrash.install(this);
        appPrefs = new MapPreferences(this);
        setUpTypeFonts();
        Typeface font = Typeface.DEFAULT;
        ReactiveBilling.initLogger(true);
        // Inicializar Fresco con caché en disco
        configFresco(getApplicationContext());
        // Visitor de mensajes entrantes y helper de notificaciones del sistema
        IIncomingMessageVisitor incomingMessageVisitor = IncomingMessageVisitor.getInstance();
        // The visitor and the notification helper are kept in static bundles, which is how code
        // outside this class reaches them. releaseSessionComponents later replaces the visitor.
        IncomingMessageVisitorBundle.setIncomingMessageVisitor(incomingMessageVisitor);
        SystemNotificationBundle.setSystemNotificationHelper(new SystemNotificationHelperImp(getApplicationContext()));
        createNotificationChannels();
    }

    /**
     * Canales en los que publican las notificaciones (Android 8+ no muestra las de un canal que no existe).
     */
    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26, so older devices skip this block. Creating
        // a channel whose ID already exists does not add a second one, so running this on every
        // launch is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(ISystemNotificationHelper.HIGH_IMPORTANCE_CHANNEL_ID,
                    ISystemNotificationHelper.HIGH_IMPORTANCE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
            notificationManager.createNotificationChannel(new NotificationChannel(ISystemNotificationHelper.LOW_IMPORTANCE_CHANNEL_ID,
                    ISystemNotificationHelper.LOW_IMPORTANCE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Adds map SDK logging and dev metrics on top of the parent's debug setup.
     */
    @Override
    protected void onDebugConfig() {
        super.onDebugConfig();
        SKLogging.enableLogs(true);
        AndroidDevMetrics.initWith(this);
    }

    /**
     * Sets Calligraphy's default font for text views; a view that sets the fontPath attribute uses
     * that path instead.
     */
    private void setUpTypeFonts(){
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ChampagneLimousines.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * Gives static access without a Context; only valid after onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the process's Application
     * is not a BaseApplication. The same holds for get below.
     */
    public static RefWatcher getRefWatcher(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static BaseApplication get(Context context) {
        return (BaseApplication) context.getApplicationContext();
    }

    /**
     * A public entry point that only forwards to releaseSessionComponents.
     */
    public void releaseComponents() {
        releaseSessionComponents();
    }

    /**
     * Drops four singletons, so the next session builds fresh ones instead of reusing the old
     * ones; the bike's messages go to the new models from then on.
     */
    public void releaseSessionComponents() {
        ModelControllerBundle.clearInstance();
        IncomingMessageVisitor.clearInstance();
        // The bundle still holds the visitor given to it in onCreate. This hands it whatever
        // getInstance returns after the clear, so the bundle and the singleton match again.
        IncomingMessageVisitorBundle.setIncomingMessageVisitor(IncomingMessageVisitor.getInstance());
        DownloadMaps.clearInstance();
        SkMapsManager.clearInstance();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, and MultiDex needs the base context that super
        // sets. Classes from secondary dex files are therefore loadable by the time onCreate runs.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // NOTA onTerminate has only use for emulator (never call on physical?)
    }

    /**
     * Only logs; nothing is freed here.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e("LowMemory", "###################LOW MEMORY#######################");

    }

    public MapPreferences getAppPrefs() {
        return appPrefs;
    }

    public void setAppPrefs(MapPreferences appPrefs) {
        this.appPrefs = appPrefs;
    }

    @Override
    public String getMapResourcesDirPath() {
        return mapResourcesDirPath;
    }

    @Override
    public void setMapResourcesDirPath(String mapResourcesDirPath) {
        this.mapResourcesDirPath = mapResourcesDirPath;
    }
    @Override
    public String getMapCreatorFilePath() {
        return mapCreatorFilePath;
    }
    @Override
    public void setMapCreatorFilePath(String mapCreatorFilePath) {
        this.mapCreatorFilePath = mapCreatorFilePath;
    }

    public ServiceConnection getSpeakServiceConnection() {
        return speakServiceConnection;
    }

    /**
     * Replacing a connection changes what the getter returns for later bind and unbind calls. A
     * component that bound with the old object must unbind with that same object.
     */
    public void setSpeakServiceConnection(ServiceConnection speakServiceConnection) {
        this.speakServiceConnection = speakServiceConnection;
    }

    public ServiceConnection getEbmServiceConnection() {
        return ebmServiceConnection;
    }

    public void setEbmServiceConnection(ServiceConnection ebmServiceConnection) {
        this.ebmServiceConnection = ebmServiceConnection;
    }

    public ServiceConnection getHeartRateServiceConnection() {
        return heartRateServiceConnection;
    }

    public void setHeartRateServiceConnection(ServiceConnection heartRateServiceConnection) {
        this.heartRateServiceConnection = heartRateServiceConnection;
    }

    public ServiceConnection getLocationServiceConnection() {
        return locationServiceConnection;
    }

    public void setLocationServiceConnection(ServiceConnection locationServiceConnection) {
        this.locationServiceConnection = locationServiceConnection;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public void setLocationService(LocationService locationService) {
        this.locationService = locationService;
    }

    public boolean getLocationServiceBound() { return locationServiceBound; }

    /**
     * Boxed parameter, so passing null throws NullPointerException on unboxing. It overloads the
     * primitive setLocationServiceBound further down: a boolean argument picks that one, a Boolean
     * object picks this one, and both set the same flag.
     */
    public void setLocationServiceBound(Boolean locationServiceBound) {
        this.locationServiceBound = locationServiceBound;
    }

    public HeartRateServiceRx getHeartRateService() {
        return heartRateService;
    }

    public void setHeartRateService(HeartRateServiceRx heartRateService) {
        this.heartRateService = heartRateService;
    }

    public boolean getHeartRateServiceBound() {
        return heartRateServiceBound;
    }

    /**
     * Boxed parameter, so null throws NullPointerException. setHeartRateBound below writes this
     * same flag.
     */
    public void setHeartRateServiceBound(Boolean heartRateServiceBound) {
        this.heartRateServiceBound = heartRateServiceBound;
    }

    public TallaZoServiceRx getEbmService() {
        return ebmService;
    }

    public void setEbmService(TallaZoServiceRx ebmService) {
        this.ebmService = ebmService;
    }

    public boolean getEbmBound() {
        return ebmBound;
    }

    /**
     * Boxed parameter like the other setters. setTallazoServiceBound below writes this same
     * ebmBound flag.
     */
    public void setEbmBound(Boolean ebmBound){ this.ebmBound = ebmBound; }

    public SpeakService getSpeakService() { return speakService; }

    public void setSpeakService(SpeakService speakService) { this.speakService = speakService; }

    public boolean getSpeakBound() { return speakBound; }

    public void setSpeakBound(Boolean speakBound) { this.speakBound = speakBound; }

    public WearableService getWearableService() {
        return wearableService;
    }

    public void setWearableService(WearableService wearableService) {
        this.wearableService = wearableService;
    }

    public boolean isWearableServiceBound() {
        return wearableServiceBound;
    }

    public void setWearableServiceBound(boolean wearableServiceBound) {
        this.wearableServiceBound = wearableServiceBound;
    }

    public ServiceConnection getWearableServiceConnection() {
        return wearableServiceConnection;
    }

    public void setWearableServiceConnection(ServiceConnection wearableServiceConnection) {
        this.wearableServiceConnection = wearableServiceConnection;
    }
    // -----------------------------------------------------------------------------------------
    // Connections to services
    // -----------------------------------------------------------------------------------------
    private ServiceConnection locationServiceConnection = new ServiceConnection() {
        // Field initializers run when the application object is built, so all five connections
        // exist before onCreate. Each casts the binder to its service's LocalBinder, which works
        // only for a local, in-process bind.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locationService = binder.getService();
            locationServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG_SERVICES, "Location Service UNBIND");
            // Only the flag is cleared and locationService keeps its last reference, so callers
            // check getLocationServiceBound before using the service.
            locationServiceBound = false;
        }
    };
    private ServiceConnection heartRateServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            HeartRateServiceRx.LocalBinder binder = (HeartRateServiceRx.LocalBinder) service;
            heartRateService = binder.getService();
            heartRateServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG_SERVICES, "HeartRate UNBIND");
            heartRateServiceBound = false;
        }
    };
    private ServiceConnection ebmServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            TallaZoServiceRx.LocalBinder binder = (TallaZoServiceRx.LocalBinder) service;
            ebmService = binder.getService();
            ebmBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG_SERVICES, "ebm UNBIND");
            ebmBound = false;
        }
    };
    private ServiceConnection speakServiceConnection = new ServiceConnection() { // referencia para cerrar servicio al salir
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            SpeakService.LocalBinder binder = (SpeakService.LocalBinder) service;
            speakService = binder.getService();
            speakBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG_SERVICES, "speak UNBIND");
            speakBound = false;
        }
    };

    private ServiceConnection wearableServiceConnection = new ServiceConnection() { // referencia para cerrar servicio al salir
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            WearableService.LocalBinder binder = (WearableService.LocalBinder) service;
            wearableService = binder.getService();
            wearableServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.e(TAG_SERVICES, "WEAR UNBIND");
            wearableServiceBound = false;
        }
    };

    /**
     * ServiceStatusManager entry point for the ebm flag. It writes ebmBound, the same field
     * getEbmBound reads.
     */
    @Override
    public void setTallazoServiceBound(boolean tallazoServiceBound) {
        this.ebmBound = tallazoServiceBound;

    }

    @Override
    public void setHeartRateBound(boolean heartRateBound) {
        this.heartRateServiceBound = heartRateBound;

    }

    /**
     * Primitive overload of setLocationServiceBound(Boolean); both write the same field.
     */
    @Override
    public void setLocationServiceBound(boolean locationServiceBound) {
        this.locationServiceBound = locationServiceBound;

    }

    @Override
    public void setSpeakServiceBound(boolean speakControllerBound) {
        this.speakBound = speakControllerBound;

    }


    /**
     * Must run before any Fresco view or pipeline is used, which is why onCreate calls it early.
     * The disk cache lives in an "images" folder under the app cache directory, and the supplier
     * resolves that directory only when Fresco asks for it.
     */
    public void configFresco(Context context){
        Supplier<File> diskSupplier = new Supplier<File>() {
            @Override
            public File get() {
                return BaseApplication.this.getApplicationContext().getCacheDir();
            }
        };
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryName("images")
                .setBaseDirectoryPathSupplier(diskSupplier)
                .build();
        // Downsampling lets the pipeline decode large images at a reduced size instead of full
        // resolution, which cuts memory use.
        ImagePipelineConfig frescoConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, frescoConfig);
    }
}
