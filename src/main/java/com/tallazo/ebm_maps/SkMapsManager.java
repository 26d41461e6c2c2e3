/*
 * Starts the SKMaps library once per process and reports the result to registered listeners on the
 * main thread. A single instance, made through getInstance, holds the application, the preferences
 * that remember the map resource folder, and the path holder that receives folder paths.
 * initialize checks free storage first. It then starts the library, restarts it when the
 * connectivity mode changes or a restart is forced, or reports ready at once. The library calls
 * back onLibraryInitialized, which publishes the resource and map-creator paths, starts two
 * background threads that copy bundled assets into the resource folder, and notifies listeners.
 */
package com.tallazo.ebm_maps;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.SKMapsInitSettings;
import com.skobbler.ngx.SKMapsInitializationListener;
import com.skobbler.ngx.navigation.SKAdvisorSettings;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public final class SkMapsManager implements SKMapsInitializationListener {
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SkMapsManager INSTANCE = null;
    private Application application;
    private MapPreferences mapPreferences;
    private IMapConfigPathAware mapConfigPathAware;

    /**
     * Backed by a ConcurrentHashMap, so the notify loops can iterate while listeners are added or
     * removed without a ConcurrentModificationException; a listener registered twice is held only
     * once.
     */
    private Set<SkMapsManagerListener> listeners;

    /**
     * Throws if an instance already exists, so a second object can only be built after
     * clearInstance.
     */
    private SkMapsManager(Application application,
                          MapPreferences mapPreferences, IMapConfigPathAware mapConfigPathAware) {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.application = application;
        this.mapPreferences = mapPreferences;
        this.mapConfigPathAware = mapConfigPathAware;

        this.listeners = Collections.synchronizedSet(Collections.<SkMapsManagerListener>newSetFromMap(
                new ConcurrentHashMap<SkMapsManagerListener, Boolean>()));

    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore theirs until clearInstance resets it.
     */
    public static SkMapsManager getInstance(Application application,
                                            MapPreferences mapPreferences, IMapConfigPathAware mapConfigPathAware) {
        if (INSTANCE == null) {
            synchronized (SkMapsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SkMapsManager(application, mapPreferences, mapConfigPathAware);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only drops the singleton reference, so the next getInstance builds a fresh one; the SKMaps
     * library itself is left as it is.
     */
    public static void clearInstance() {
        SkMapsManager.INSTANCE = null;
    }

    /**
     * Passing null throws NullPointerException, because the backing ConcurrentHashMap rejects null
     * keys.
     */
    public void setListener(SkMapsManagerListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(SkMapsManagerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * connectionMode becomes the library's connectivity mode, and forceInitialization restarts a
     * running library even when the mode is unchanged. The result reaches listeners either
     * directly or later through onLibraryInitialized, since this object is passed as the init
     * listener.
     */
    public void initialize(byte connectionMode, boolean forceInitialization) {
        try {
            ApplicationInfo applicationInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the provideMultipleMapSupport flag from the manifest meta-data; a missing
            // meta-data bundle counts as false.
            Boolean multipleMapSupport = applicationInfo.metaData != null
                    && applicationInfo.metaData.getBoolean("provideMultipleMapSupport");
            // GL context preservation is on by default and turned off when multiple maps are
            // enabled; if the package lookup throws, neither flag is touched.
            com.skobbler.ngx.map.SKMapSurfaceView.preserveGLContext = true;
            if (multipleMapSupport) {
                com.skobbler.ngx.map.SKMapSurfaceView.preserveGLContext = false;
                MapUtils.isMultipleMapSupportEnabled = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A null path means no storage location has enough free space, so the library is not
        // started and listeners get onNotSpaceAvaliable.
        if (StorageUtils.enoughSpaceAvailableStoragePath(application) != null) {
            if (!SKMaps.getInstance().isSKMapsInitialized()) {
                SKMaps.getInstance().initializeSKMaps(application, this,
                        getSKMapsInitSettings(getMapResourceDirPath(), connectionMode));
            } else if (SKMaps.getInstance().getConnectivityMode() != connectionMode || forceInitialization) {
                SKMaps.getInstance().destroySKMaps();
                SKMaps.getInstance().finalizeLibrary();
                SKMaps.getInstance().initializeSKMaps(application, this,
                        getSKMapsInitSettings(getMapResourceDirPath(), connectionMode));
            } else {
                // The library already runs in the requested mode, so no init callback will arrive
                // and listeners are told directly.
                notifyListenersLibraryReadyOnUI();
            }
        } else {
            notifyListenersNoSpaceAvailableOnUI();
        }
    }

    /**
     * Posts to the main looper so that listeners run on the UI thread, whichever thread initialize
     * or the library callback used.
     */
    private void notifyListenersLibraryReadyOnUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SkMapsManagerListener listener : listeners) {
                    listener.onLibraryReady();
                }
            }
        });
    }

    private void notifyListenersNoSpaceAvailableOnUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SkMapsManagerListener listener : listeners) {
                    listener.onNotSpaceAvaliable();
                }
            }
        });
    }

    private void notifyListenersLibraryErrorOnUI() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SkMapsManagerListener listener : listeners) {
                    listener.onLibraryError();
                }
            }
        });
    }


    /**
     * Returns the saved resource folder. On first use it picks a storage path and saves, for
     * example, /storage/x plus /SKMaps/, so later runs reuse it. If no storage path is found, the
     * still-empty value is saved and the lookup repeats on the next call.
     */
    private String getMapResourceDirPath() {
        String mapResourcesDirPath = mapPreferences.getStringPreference("mapResourcesPath");
        if (mapResourcesDirPath.isEmpty()) {
            String applicationPath = StorageUtils.chooseStoragePath(application);
            if (applicationPath != null) {
                mapResourcesDirPath = applicationPath + "/SKMaps/";
            }
            mapPreferences.saveStringPreference("mapResourcesPath",
                    mapResourcesDirPath);
        }
        return mapResourcesDirPath;

    }

    private SKMapsInitSettings getSKMapsInitSettings(String mapResourcesDirPath, byte connectionMode) {

        SKMapsInitSettings initMapSettings = new SKMapsInitSettings();

        initMapSettings.setMapResourcesPath(mapResourcesDirPath);

        SKAdvisorSettings advisorSettings = new SKAdvisorSettings();
        // The advisor paths depend on the trailing slash of the resource folder:
        // /storage/x/SKMaps/ gives /storage/x/SKMaps/Advisor and
        // /storage/x/SKMaps/Advisor/Languages.
        advisorSettings.setAdvisorConfigPath(mapResourcesDirPath + "Advisor");
        advisorSettings.setResourcePath(mapResourcesDirPath + "Advisor"
                + "/Languages");
        advisorSettings.setAdvisorType(SKAdvisorSettings.SKAdvisorType.TEXT_TO_SPEECH);

        Locale locale;
        // From API 24 the first locale of the configured list decides; older releases use the
        // single legacy locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = application.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = application.getResources().getConfiguration().locale;
        }
        // Spanish, German and French each get their own advisor language and voice; any other
        // language, for example it, falls back to English.
        if (locale.getLanguage().equals(new Locale("es").getLanguage())) {
            advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_ES);
            advisorSettings.setAdvisorVoice("es");
        } else if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
            advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_DE);
            advisorSettings.setAdvisorVoice("de");
        } else if (locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
            advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_FR);
            advisorSettings.setAdvisorVoice("fr");
        } else {
            advisorSettings.setLanguage(SKAdvisorSettings.SKAdvisorLanguage.LANGUAGE_EN);
            advisorSettings.setAdvisorVoice("en");
        }

        initMapSettings.setAdvisorSettings(advisorSettings);
        initMapSettings.setConnectivityMode(connectionMode);
        return initMapSettings;
    }


    /**
     * Runs on a new thread so the caller is not blocked. It makes sure the GPXTracks and images
     * folders exist under the resource folder and copies the asset folders of the same names into
     * them. An IOException is only printed, listeners are not told, and nothing waits for the copy
     * to finish.
     */
    private void copyOtherResources() {
        Thread copyOtherResources = new Thread(new Runnable() {
            @Override
            public void run() {
                String mapResourcesDirPath = getMapResourceDirPath();

                String otherResources = "GPXTracks";
                try {
                    /** GPXTracks **/
                    String GPXFolderPath = mapResourcesDirPath + otherResources;
                    File GPXFolderDir = new File(GPXFolderPath);
                    if (!GPXFolderDir.exists()) {
                        GPXFolderDir.mkdirs();
                    }

                    MapUtils.copyAssetsToFolder(application.getAssets(),
                            otherResources, mapResourcesDirPath + otherResources);

                        /** pins&icons resources**/
                    String imagesFolderPath = mapResourcesDirPath + "images";
                    File file = new File(imagesFolderPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    MapUtils.copyAssetsToFolder(application.getAssets(),
                            "images", mapResourcesDirPath + "images");

                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        });
        copyOtherResources.start();

    }

    /**
     * Runs on its own background-priority thread. It publishes the map-creator file path, copies
     * mapcreatorFile.json from the MapCreator assets, creates the logFile folder and copies
     * Seattle.log into it. It reads the saved preference directly, so it relies on
     * getMapResourceDirPath having stored the path during initialize.
     */
    private void prepareMapCreatorFile() {
        Thread copyFileThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    String mapResourcesDirPath = mapPreferences.getStringPreference("mapResourcesPath");

                    String mapCreatorFolderPath = mapResourcesDirPath + "MapCreator";
                    File mapCreatorFolder = new File(mapCreatorFolderPath);
                    if (!mapCreatorFolder.exists()) {
                        mapCreatorFolder.mkdirs();
                    }
                    mapConfigPathAware.setMapCreatorFilePath(mapCreatorFolderPath + "/" + "mapcreatorFile.json");
                    MapUtils.copyAsset(application.getAssets(),
                            "MapCreator", mapCreatorFolderPath, "mapcreatorFile.json");

                    String logFolderPath = mapResourcesDirPath + "logFile";
                    File logFile = new File(logFolderPath);
                    if (!logFile.exists()) {
                        logFile.mkdirs();
                    }
                    /*Creating Download Folder*/
                    String downloadFolderPath = mapResourcesDirPath;
                    File downloadFolderPathFile = new File(downloadFolderPath);
                    if (!downloadFolderPathFile.exists()) {
                        downloadFolderPathFile.mkdirs();
                    }


                    MapUtils.copyAsset(application.getAssets(),
                            "logFile", logFolderPath, "Seattle.log");


                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        });
        copyFileThread.start();
    }


    /**
     * Called by the library after initializeSKMaps. On success the paths come from the settings
     * the library actually used, so they match the folder it loaded. Both copy threads are started
     * here, and listeners are notified right away without waiting for them.
     */
    @Override
    public void onLibraryInitialized(boolean isSuccessful) {
        Timber.d(" SKMaps library initialized isSuccessful = %b", isSuccessful);

        if (isSuccessful){
            mapConfigPathAware.setMapCreatorFilePath(SKMaps.getInstance().getMapInitSettings().getMapResourcesPath() + "MapCreator"
                    + "/" + "mapcreatorFile.json");
            mapConfigPathAware.setMapResourcesDirPath(SKMaps.getInstance().getMapInitSettings().getMapResourcesPath());
            copyOtherResources();
            prepareMapCreatorFile();
            notifyListenersLibraryReadyOnUI();
        } else {
            notifyListenersLibraryErrorOnUI();
        }
    }


    /**
     * Callbacks arrive on the main thread. Ready comes after a successful start or when the
     * library already runs in the requested mode, no-space comes when storage is short, and error
     * comes when initialization fails.
     */
    public interface SkMapsManagerListener {

        void onLibraryReady();

        void onNotSpaceAvaliable();

        void onLibraryError();
    }
}
