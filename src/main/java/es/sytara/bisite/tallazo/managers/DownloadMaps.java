/*
 * Loads the catalogue of downloadable offline maps and drives map package downloads through the
 * Skobbler SDK, as a process-wide singleton. The constructor registers this object with
 * SkMapsManager and the download manager, then starts a metadata download; the versioning
 * callbacks that follow each call updateMapResources. That method fills the maps DAO from the JSON
 * catalogue on a background thread, then on the main thread starts queued downloads and posts a
 * MapResourcesLoadedEvent. The download and install callbacks update each MapDownloadResource in
 * the DAO, keep the static activeDownloads queue and its saved preference in step, and post
 * MapDownloadProgressEvents on the shared bus.
 */
package es.sytara.bisite.tallazo.managers;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tallazo.ebm_maps.SkMapsManager;
import com.tallazo.ebm_maps.events.MapDownloadProgressEvent;
import com.tallazo.ebm_maps.events.MapResourcesLoadedEvent;
import com.tallazo.ebm_maps.models.DownloadableItem;
import com.tallazo.ebm_maps.persistence.DownloadResource;
import com.tallazo.ebm_maps.persistence.MapDataParser;
import com.tallazo.ebm_maps.persistence.MapDownloadResource;
import com.tallazo.ebm_maps.persistence.MapsDAO;
import com.tallazo.ebm_maps.persistence.ResourcesDAOHandler;
import com.google.gson.Gson;
import com.skobbler.ngx.packages.SKPackage;
import com.skobbler.ngx.packages.SKPackageManager;
import com.skobbler.ngx.sdktools.download.SKToolsDownloadItem;
import com.skobbler.ngx.sdktools.download.SKToolsDownloadListener;
import com.skobbler.ngx.sdktools.download.SKToolsDownloadManager;
import com.skobbler.ngx.versioning.SKMapVersioningListener;
import com.skobbler.ngx.versioning.SKMetaDataListener;
import com.skobbler.ngx.versioning.SKVersioningManager;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.utils.constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import timber.log.Timber;

public class DownloadMaps implements SKToolsDownloadListener, SKMetaDataListener, SKMapVersioningListener, SkMapsManager.SkMapsManagerListener {

    /**
     * Queue of resources waiting for or undergoing download. Every change made in this class
     * happens under activeDownloadsLock and is followed by saveDownloadQueuePreference, so the
     * saved queue matches the list.
     */
    public static List<DownloadResource> activeDownloads = new ArrayList<>();
    /** Guards activeDownloads; not the class, which getInstance() holds while the constructor runs. */
    private static final Object activeDownloadsLock = new Object();
    /**
     * Static and filled lazily from ResourcesDAOHandler by initializeMapResources,
     * onDownloadProgress and getNumberOfMapInstalled; methods that use it without a lookup rely on
     * one of those having run first.
     */
    public static MapsDAO mapsDAO;
    /**
     * Highest version reported by onNewVersionDetected since the last reset. It returns to the
     * same fixed number once updateMapsVersion accepts a version.
     */
    public static int newMapVersionDetected = 20170306;
    private static volatile DownloadMaps INSTANCE = null;
    private static List<ListItem> currentListItems;
    private final BaseApplication application;
    private final NetworkManager networkManager;
    private final SkMapsManager skMapsManager;
    private final PreferencesManager preferencesManager;
    NewVersionListener newVersionListener;
    public static final String COUNTRY_TYPE = "country";
    public static final String CONTINENT_TYPE = "continent";
    public static final String STATE_TYPE = "state";
    public static final String REGION_TYPE = "region";
    public static final String CITY_TYPE = "city";
    public static final int TIME_FOR_MAPS = 3;
    /**
     * The L suffix keeps each product in long arithmetic; 1024 to the fourth power is 2^40, far
     * beyond int range.
     */
    public static final long TERRA = 1024L * 1024L * 1024L * 1024L;
    public static final long GIGA = 1024L * 1024L * 1024L;
    public static final long MEGA = 1024L * 1024L;
    public static final long KILO = 1024L;
    private Handler handler;
    private SKToolsDownloadManager downloadManager;
    private ListView listView;
    private boolean resourcesUpdated = false;
    /**
     * Makes sure skMapsManager.initialize((byte) 2, false) runs at most once, whichever of the
     * three version-result callbacks arrives first.
     */
    private boolean metadataDownloaded = false;
    private Map<String, ListItem> codesMap = new HashMap<>();
    private final GenericRxBus mapsEventsBus;
    private DownloadMapsState state;
    private Stack<Integer> previousListIndexes = new Stack<>();
    /**
     * Keys are System.currentTimeMillis() values, so the TreeMap keeps byte increments in time
     * order. Two progress events in the same millisecond share a key, and the later increment
     * replaces the earlier one.
     */
    private Map<Long, Long> downloadChunksMap = new TreeMap<>();
    private boolean refreshDownloadEstimates;
    private int numberOfMapInstalled = 0;
    private long downloadStartTime;

    private DownloadMaps(BaseApplication application, NetworkManager networkManager, GenericRxBus genericRxBus, SkMapsManager skMapsManager, PreferencesManager preferencesManager) {
        // Blocks a second construction while a live instance exists; after clearInstance() the
        // check passes again.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }

        this.application = application;
        this.networkManager = networkManager;
        this.skMapsManager = skMapsManager;
        this.preferencesManager = preferencesManager;

        // The listener is set before initialize so that callbacks raised during initialization
        // already reach this object.
        skMapsManager.setListener(this);
        skMapsManager.initialize((byte) 1, false);
        downloadManager = SKToolsDownloadManager.getInstance(this);
        downloadManager.setDownloadListener(this);
        mapsEventsBus = genericRxBus;
        // State must be set before initialization(), because the metadata request it starts leads
        // to callbacks that call updateMapResources, which moves the state on.
        state = DownloadMapsState.NOT_INITIALIZED;
        initialization();
    }

    public static DownloadMaps getInstance() {
        // Double-checked locking: INSTANCE is volatile, so a thread that sees it non-null also
        // sees a fully built object. The dependencies are fetched inside the lock, so only one
        // thread builds them.
        if (INSTANCE == null) {
            synchronized (DownloadMaps.class) {
                if (INSTANCE == null) {
                    BaseApplication application = BaseApplication.getInstance();
                    NetworkManager networkManager = NetworkManager.getInstance(application);
                    GenericRxBus genericRxBus = GenericRxBus.getInstance();
                    SkMapsManager skMapsManager = SkMapsManager.getInstance(application, application.getAppPrefs(), application);
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(application);

                    INSTANCE = new DownloadMaps(application, networkManager, genericRxBus, skMapsManager, preferencesManager);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only drops the reference; the next getInstance() builds a fresh instance, which registers
     * itself again as the SDK listener.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    public void initialization() {
        // Both listeners are registered before downloadMetaData so its completion reaches
        // onMetaDataDownloadFinished, which starts the version check.
        SKVersioningManager.getInstance().setMapUpdateListener(this);
        SKVersioningManager.getInstance().setMetaDataListener(this);
        SKVersioningManager.getInstance().downloadMetaData(0);
    }

    /**
     * Only one listener is held, so a second call replaces the first. It is told once, by
     * whichever of onMapVersionSet, onNoNewVersionDetected or onVersionFileDownloadTimeout next
     * sees it set, and is then cleared; onNewVersionDetected does not notify it.
     */
    public void checkNewVersionMaps(NewVersionListener listener) {
        newVersionListener = listener;
        SKVersioningManager.getInstance().checkNewVersion(3);
        SKVersioningManager.getInstance().downloadMetaData(0);
    }

    public void pauseAllDownloads(){
        downloadManager.pauseDownloadThread();
    }

    public void removeNewVersionLister(NewVersionListener listener) {
        // Clears only when the stored listener equals the given one, so one caller cannot remove
        // another caller's listener.
        if (newVersionListener != null && newVersionListener.equals(listener)) {
            newVersionListener = null;
        }
    }

    /**
     * Stores the listener and reinitializes SkMapsManager with this object as listener; the stored
     * listener is consumed by the next version callback that checks it.
     */
    public void recheckVersionsMap(NewVersionListener listener) {
        newVersionListener = listener;
        skMapsManager.setListener(this);
        skMapsManager.initialize((byte) 1, false);
    }

    @Override
    public void onMapVersionSet(int mapVersion) {
        Timber.d("new version %d", mapVersion);
        // Starts a background catalogue reload; the statements after it run at once, not after the
        // reload ends.
        updateMapResources();
        if (!metadataDownloaded) {
            metadataDownloaded = true;
            skMapsManager.initialize((byte) 2, false);
        }

        // The listener is cleared before checkMetadata runs, so the metadata callback cannot
        // notify it a second time.
        if (newVersionListener != null) {
            newVersionListener.newVersionChecked();
            newVersionListener = null;
            checkMetadata(20170306);
        }
        // When no local map version is recorded yet, the same fixed number used elsewhere in this
        // class is stored as the version.
        if (SKVersioningManager.getInstance().getLocalMapVersion() == 0) {
            SKVersioningManager.getInstance().updateMapsVersion(20170306);
        }
        showToastCurrentVersion("onMapVersionSet", SKVersioningManager.getInstance().getLocalMapVersion());

    }

    /**
     * Registers this object as metadata listener before the request so onMetaDataDownloadFinished
     * reaches it; the request is always made for the fixed version number 20170306.
     */
    public void checkMetadata(int mapVersion) {
        SKVersioningManager.getInstance().setMetaDataListener(this);
        SKVersioningManager.getInstance().downloadMetaData(20170306);
    }

    @Override
    public void onNewVersionDetected(int mapVersion) {
        Timber.d("new version %d", mapVersion);
        // Keeps the larger version. Example: field 20170306, callback 20180101 gives 20180101; a
        // callback of 20160101 leaves 20170306 in place.
        if (mapVersion > newMapVersionDetected) {
            newMapVersionDetected = mapVersion;
        }
        SKVersioningManager manager = SKVersioningManager.getInstance();

        boolean saveReloadFlag = manager.updateMapsVersion(newMapVersionDetected);
        // The flag is saved before updateMapResources runs, so the background step sees it,
        // deletes the stored maps and clears the download queue. The field then goes back to its
        // starting value.
        if (saveReloadFlag) {
            application.getAppPrefs().saveBooleanPreference("mapResourcesUpdateNeeded", true);
            newMapVersionDetected = 20170306;
        }
        updateMapResources();
    }

    @Override
    public void onNoNewVersionDetected() {
        Log.i("SKMapUpdateListener", "no new version current:" + SKVersioningManager.getInstance().getLocalMapVersion());
        updateMapResources();
        if (newVersionListener != null) {
            newVersionListener.newVersionChecked();
            newVersionListener = null;
            // Passes the local version, but checkMetadata always requests the fixed number.
            checkMetadata(SKVersioningManager.getInstance().getLocalMapVersion());
        }
        if (!metadataDownloaded) {
            metadataDownloaded = true;
            skMapsManager.initialize((byte) 2, false);
        }
    }

    @Override
    public void onVersionFileDownloadTimeout() {
        Log.i("SKMapUpdateListener", "timeout:" + SKVersioningManager.getInstance().getLocalMapVersion());
        updateMapResources();
        if (newVersionListener != null) {
            newVersionListener.newVersionChecked();
            newVersionListener = null;
            checkMetadata(SKVersioningManager.getInstance().getLocalMapVersion());
        }
        if (!metadataDownloaded) {
            metadataDownloaded = true;
            // Unlike the other version callbacks, this one sets the SkMapsManager listener again
            // before the second-stage initialize.
            skMapsManager.setListener(this);
            skMapsManager.initialize((byte) 2, false);
        }
        if (SKVersioningManager.getInstance().getLocalMapVersion() == 0) {
            SKVersioningManager.getInstance().updateMapsVersion(20170306);
        }
    }

    public void showToastCurrentVersion(final String location, final int mapVersion) {
        // SDK callbacks may come on a worker thread, and a Toast has to be shown from a thread
        // with a Looper, so the call is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(application.getApplicationContext(), "MapVersion:" + mapVersion, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onLibraryReady() {
        // Listeners are set before checkNewVersion so its result reaches the version callbacks of
        // this object.
        SKVersioningManager.getInstance().setMapUpdateListener(this);
        SKVersioningManager.getInstance().setMetaDataListener(this);
        SKVersioningManager.getInstance().checkNewVersion(3);
    }

    @Override
    public void onLibraryError() {

    }

    @Override
    public void onNotSpaceAvaliable() {

    }


    public void updateMapResources() {

        // The catalogue needs network and database work, so it runs in doInBackground;
        // onPostExecute runs on the main thread. Each callback that calls this method starts its
        // own task.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // Here DOWNLOADING means the catalogue is loading, not map packages.
                state = DownloadMapsState.DOWNLOADING;
                return initializeMapResources();
            }


            protected void onPostExecute(Boolean success) {
                // Success means the DAO holds maps after the step, as returned by
                // initializeMapResources; the primitive result is boxed, so it is never null.
                if (success) {
                    // The update flag is cleared only on success, so after a failed reload the
                    // next run deletes the stored maps and fetches the catalogue again.
                    application.getAppPrefs().saveBooleanPreference("mapResourcesUpdateNeeded", false);
                    // Runs before the success event is posted, so bus subscribers see a download
                    // process already given the queued items.
                    downloadPendingMaps();
                    state = DownloadMapsState.DOWNLOADED;
                    mapsEventsBus.post(new MapResourcesLoadedEvent(Constants.SUCCESS));
                    setResourcesUpdated(true);
                } else {
                    state = DownloadMapsState.ERROR;
                    mapsEventsBus.post(new MapResourcesLoadedEvent(Constants.ERROR));
                    setResourcesUpdated(false);
                }
            }
        }.execute();
    }

    /**
     * Starts the download of the maps in the active download queue.
     */

    public void downloadPendingMaps() {

        List<SKToolsDownloadItem> downloadItems;
        // The snapshot is built under the lock, so no download callback can change activeDownloads
        // while it is copied into download items.
        if (!downloadManager.isDownloadProcessRunning()) {
            // download process not running -> start it with the items from activeDownloads
            synchronized (activeDownloadsLock) {
                downloadItems = createDownloadItemsFromDownloadResources(activeDownloads);
            }
        } else {
            // download process already running -> no new items are passed
            List<DownloadResource> mapDownloadResources = new ArrayList<>();
            // An empty list is passed so items of a running process are not queued a second time.
            downloadItems = createDownloadItemsFromDownloadResources(mapDownloadResources);
        }
        downloadManager.startDownload(downloadItems);
    }

    /**
     * Called after metadata files download is finished
     *
     * @param location the version of the downloaded metadata
     */
    @Override
    public void onMetaDataDownloadFinished(int location) {
        Timber.d("METADATA DOWNLOADED VERSION:  %d", location);
        // The version check result arrives through onNewVersionDetected, onNoNewVersionDetected or
        // onVersionFileDownloadTimeout.
        SKVersioningManager.getInstance().checkNewVersion(3);
    }

    @Override
    public void onDownloadProgress(SKToolsDownloadItem currentDownloadItem) {
        // Progress may arrive before initializeMapResources has set the DAO, so it is looked up
        // here when missing.
        if (mapsDAO == null)
            mapsDAO = ResourcesDAOHandler.getInstance(application).getMapsDAO();

        MapDownloadResource mapDownloadResource = mapsDAO.findMapByCode(currentDownloadItem.getItemCode());
        // The increase must be taken before the stored count is overwritten. Example: 10,485,760
        // bytes stored, 12,582,912 reported, so 2,097,152 bytes are recorded for this moment.
        long increase = currentDownloadItem.getNoDownloadedBytes() - mapDownloadResource.getNoDownloadedBytes();
        long timeNowMillis = System.currentTimeMillis();
        mapDownloadResource.setNoDownloadedBytes(currentDownloadItem.getNoDownloadedBytes());
        mapDownloadResource.setDownloadState(currentDownloadItem.getDownloadState());
        // 4: downloaded
        if (mapDownloadResource.getDownloadState() == 4) {
            Timber.d("Resource State -> DOWNLOADED ");
            synchronized (activeDownloadsLock) {
                // Removal goes through the list's equals check against the object returned by the
                // DAO; the queue is saved while the lock is still held.
                activeDownloads.remove(mapDownloadResource);
                application.getAppPrefs().saveDownloadQueuePreference(activeDownloads);
            }
        } else
        // 2: downloading
        if (mapDownloadResource.getDownloadState() == 2) {
            Timber.d("Resource State -> DOWNLOADING ");
            downloadChunksMap.put(timeNowMillis, increase);
        }

        mapsDAO.updateMapResource(mapDownloadResource);

        // The current step is kept in preferences so a later start can resume the download from
        // it.
        application.getAppPrefs().saveDownloadStepPreference(currentDownloadItem.getCurrentStepIndex());
        mapsEventsBus.post(new MapDownloadProgressEvent(mapDownloadResource));
    }

    /**
     * Called when the download of an item is cancelled.
     *
     * @param currentDownloadItemCode code of the resource that is cancelled
     */
    @Override
    public void onDownloadCancelled(String currentDownloadItemCode) {
        MapDownloadResource mapDownloadResource = mapsDAO.findMapByCode(currentDownloadItemCode);
        // Resets byte count and state before the DAO update, so the stored record goes back to its
        // starting values.
        mapDownloadResource.setNoDownloadedBytes(0);
        mapDownloadResource.setDownloadState((byte) 0);
        synchronized (activeDownloadsLock) {
            activeDownloads.remove(mapDownloadResource);
            mapsDAO.updateMapResource(mapDownloadResource);

            application.getAppPrefs().saveDownloadQueuePreference(activeDownloads);
        }
        mapsEventsBus.post(new MapDownloadProgressEvent(mapDownloadResource));
    }

    /**
     * Called when the download of all items is cancelled
     */
    @Override
    public void onAllDownloadsCancelled() {
        // The step index is reset first so a later download does not resume from a step of a
        // cancelled item.
        application.getAppPrefs().saveDownloadStepPreference(0);

        synchronized (activeDownloadsLock) {
            // Resets the in-memory objects as well as the DAO rows, since other holders may still
            // reference them.
            for (DownloadResource currentActiveDownload : activeDownloads) {
                currentActiveDownload.setDownloadState((byte) 0);
                currentActiveDownload.setNoDownloadedBytes(0);
            }
            mapsDAO.clearResourcesInDownloadQueue();
            activeDownloads.clear();
            application.getAppPrefs().saveDownloadQueuePreference(activeDownloads);
        }
    }

    /**
     * Called when download process is paused.
     *
     * @param currentDownloadItem the item that has been paused
     */
    @Override
    public void onDownloadPaused(SKToolsDownloadItem currentDownloadItem) {
        Timber.d("DOWNLOAD PAUSED ...");
        // The item stays in activeDownloads, so a later downloadPendingMaps resumes it with the
        // step index saved here.
        MapDownloadResource mapDownloadResource = mapsDAO.findMapByCode(currentDownloadItem.getItemCode());
        mapDownloadResource.setDownloadState(currentDownloadItem.getDownloadState());
        mapDownloadResource.setNoDownloadedBytes(currentDownloadItem.getNoDownloadedBytes());
        mapsDAO.updateMapResource(mapDownloadResource);

        application.getAppPrefs().saveDownloadStepPreference(currentDownloadItem.getCurrentStepIndex());
        mapsEventsBus.post(new MapDownloadProgressEvent(mapDownloadResource));
    }

    /**
     * Called when the install process is finished, for one map. The parameter points to the installed map.
     *
     * @param currentInstallingItem the item that has been installed
     */
    @Override
    public void onInstallFinished(SKToolsDownloadItem currentInstallingItem) {
        // Only the state changes here; the byte count from the last progress event stays as it
        // was.
        MapDownloadResource mapDownloadResource = mapsDAO.findMapByCode(currentInstallingItem.getItemCode());
        // 6: installed
        mapDownloadResource.setDownloadState((byte) 6);
        mapsDAO.updateMapResource(mapDownloadResource);

        mapsEventsBus.post(new MapDownloadProgressEvent(mapDownloadResource));

        // Reinitializes SkMapsManager with its second argument true after each installed package.
        skMapsManager.initialize((byte) 1, true);
    }

    @Override
    public void onInstallStarted(SKToolsDownloadItem currentInstallingItem) {
        MapDownloadResource mapDownloadResource = mapsDAO.findMapByCode(currentInstallingItem.getItemCode());
        // 5: installing
        mapDownloadResource.setDownloadState((byte) 5);
        mapsDAO.updateMapResource(mapDownloadResource);

        mapsEventsBus.post(new MapDownloadProgressEvent(mapDownloadResource));
    }

    /**
     * Called when there is no internet connection.
     *
     * @param currentDownloadItem          the item that was being downloaded at the connection interruption
     * @param responseReceivedFromServer   <code>true</code> if there was a response from the server, but not an answer we were expecting,
     *                                     <code>false</code> if no response has been received from the server
     */
    @Override
    public void onInternetConnectionFailed(SKToolsDownloadItem currentDownloadItem, boolean responseReceivedFromServer) {
        // Only the step index is saved; state, byte count and queue stay as they are for a later
        // resume.
        application.getAppPrefs().saveDownloadStepPreference(currentDownloadItem.getCurrentStepIndex());
    }

    /**
     * Called when there is not enough memory on the current storage.
     *
     * @param currentDownloadItem the item that was being downloaded
     */
    @Override
    public void onNotEnoughMemoryOnCurrentStorage(SKToolsDownloadItem currentDownloadItem) {
        // Same as a connection failure: only the step index is saved.
        application.getAppPrefs().saveDownloadStepPreference(currentDownloadItem.getCurrentStepIndex());
    }

    /**
     * Compute installed packages.
     *
     * @return the map
     */
    private Map<String, SKPackage> getInstalledPackages() {
        // Packages are keyed by name, which getMapsAsDownloadableItems matches against map codes;
        // for a duplicate name the last package wins.
        Map<String, SKPackage> installedPackages = new HashMap<>();
        SKPackage[] allPackages = SKPackageManager.getInstance().getInstalledPackages();
        for (SKPackage p : allPackages) {
            installedPackages.put(p.getName(), p);
        }

        return installedPackages;
    }

    public List<com.tallazo.ebm_maps.models.ListItem> getMapsAsList(String subType) {


        // Returns an empty list when the DAO finds no maps of this type; items are in the DAO
        // map's own order, unsorted.
        List<com.tallazo.ebm_maps.models.ListItem> listItems = new ArrayList<>();

        Map<String, MapDownloadResource> currentMaps = mapsDAO.findMapsByType(subType);
        com.tallazo.ebm_maps.models.ListItem item;
        if (currentMaps != null) {
            for (MapDownloadResource mapDownloadResource : currentMaps.values()) {
                item = new com.tallazo.ebm_maps.models.ListItem();
                item.setFlagId(mapDownloadResource.getFlagID());
                item.setCode(mapDownloadResource.getCode());
                item.setName(mapDownloadResource.getName());
                item.setDownloadResource(mapDownloadResource);
                listItems.add(item);

            }
        }
        return listItems;
    }

    public Boolean hasCities(String regionCode) {

        return mapsDAO.hasMapsByTypeAndParentCode(CITY_TYPE, regionCode);
    }

    public Boolean hasRegions(String countryCode) {
        return mapsDAO.hasMapsByTypeAndParentCode(REGION_TYPE, countryCode);
    }

    public List<DownloadableItem> getMapsAsDownloadableItems(String subType, String parentCode) {
        List<DownloadableItem> listItems = new ArrayList<>();
        Map<String, MapDownloadResource> currentMaps;
        DownloadableItem item;
        // Before the DAO has been set the result is an empty list rather than an error.
        if (mapsDAO != null) {
            currentMaps = mapsDAO.findMapsByTypeAndParentCode(subType, parentCode);
            if (currentMaps != null) {
                Map<String, SKPackage> installedPackages = getInstalledPackages();

                for (MapDownloadResource mapDownloadResource : currentMaps.values()) {
                    item = new DownloadableItem();
                    item.setName(mapDownloadResource.getName());
                    item.setCode(mapDownloadResource.getCode());
                    item.setType(mapDownloadResource.getSubType().toUpperCase());
                    item.setDownloadState(mapDownloadResource.getDownloadState());
                    if (installedPackages != null) {
                        if (installedPackages.containsKey(mapDownloadResource.getCode())) {
                            SKPackage downloadedPackage = installedPackages.get(mapDownloadResource.getCode());
                            int packageVersion = downloadedPackage.getVersion();
                            int currentMapVersion = SKVersioningManager.getInstance().getLocalMapVersion();
                            // A package is updatable only when the local map version is newer.
                            // Example: package 20170306, local 20180101 gives true; equal versions
                            // give false.
                            if (currentMapVersion > packageVersion) {
                                item.setUpdatable(true);
                            } else {
                                item.setUpdatable(false);
                            }
                        } else {
                            item.setUpdatable(false);
                        }
                    } else {
                        item.setUpdatable(false);
                    }
                    listItems.add(item);
                }
            }
        }
        // String.compareTo is case-sensitive, so upper-case names sort before lower-case ones.
        Collections.sort(listItems, new Comparator<DownloadableItem>() {
            @Override
            public int compare(DownloadableItem lhs, DownloadableItem rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return listItems;
    }

    /**
     * Creates download items based on the given list of {@link DownloadResource}.
     *
     * @param downloadResources the given list of download resources
     * @return the list of {@link SKToolsDownloadItem}
     */
    private List<SKToolsDownloadItem> createDownloadItemsFromDownloadResources(List<DownloadResource> downloadResources) {
        List<SKToolsDownloadItem> downloadItems = new ArrayList<>();
        SKToolsDownloadItem currentItem;

        for (DownloadResource currentDownloadResource : downloadResources) {
            currentItem = currentDownloadResource.toDownloadItem();
            if (currentDownloadResource.getDownloadState() == 1) {
                currentItem.setCurrentStepIndex((byte) 0);
            } else if (currentDownloadResource.getDownloadState() == 3 ||
                    currentDownloadResource.getDownloadState() == 2) {
                // resume from the step saved in the preferences
                int stepIndex = application.getAppPrefs().getIntPreference("downloadStepIndex");
                currentItem.setCurrentStepIndex((byte) stepIndex);
            }
            downloadItems.add(currentItem);
        }

        return downloadItems;
    }

    private int getPercentage(DownloadResource downloadResource) {
        int result = 0;
        if (downloadResource instanceof MapDownloadResource) {
            MapDownloadResource mResource = (MapDownloadResource) downloadResource;
            // The numerator is cast to float, so the division is fractional and only the final int
            // cast truncates. Example: 52,428,800 bytes of 209,715,200 gives 0.25 × 100 = 25. A
            // zero total gives NaN, which casts to 0.
            result = (int) ((float) mResource.getNoDownloadedBytes() / (mResource.getSkmAndZipFilesSize() + mResource.getTXGFileSize()) * 100f);
        }

        return result;
    }

    private boolean initializeMapResources() {
        mapsDAO = ResourcesDAOHandler.getInstance(application).getMapsDAO();
        // Deleting the stored maps makes hasMapsInstalled() false, which forces the catalogue to
        // be fetched again below.
        if (application.getAppPrefs().getBooleanPreference("mapResourcesUpdateNeeded")) {
            mapsDAO.deleteMaps();
        }
        if (!mapsDAO.hasMapsInstalled()) {
            MapDataParser mapDataParser = new MapDataParser();
            List<MapDownloadResource> mapResources = new ArrayList<>();
            Map<String, String> parentCountriesMap = new HashMap<>();
            Map<String, String> statesData = new HashMap<>();
            try {
                String mapJSONPath = SKPackageManager.getInstance().getMapsJSONPathForCurrentVersion();
                // Parentheses are stripped from the SDK's path before it is parsed as a URL.
                mapJSONPath = mapJSONPath.replace("(", "");
                mapJSONPath = mapJSONPath.replace(")", "");
                int localVersionCode = SKVersioningManager.getInstance().getLocalMapVersion();
                // With no local version recorded, the version segment of the path is replaced by
                // the same fixed number stored as the version elsewhere.
                if (localVersionCode == 0) {
                    mapJSONPath = mapJSONPath.replace("/0/", "/20170306/");
                }
                URL mapJSONURL = new URL(mapJSONPath);
                HttpURLConnection mapUrlConnection = (HttpURLConnection) mapJSONURL.openConnection();
                try {
                    // Both stream and connection are closed in finally blocks, so they are
                    // released even when parsing throws.
                    InputStream mapInputStream = mapUrlConnection.getInputStream();
                    try {
                        mapDataParser.parseMapJsonData(mapResources, parentCountriesMap, statesData, mapInputStream);
                    } finally {
                        mapInputStream.close();
                    }
                } finally {
                    mapUrlConnection.disconnect();
                }

                // Maps are stored only after the parse finishes; an IOException skips the insert,
                // and the return value below then reports failure if the DAO is still empty.
                mapsDAO.insertMaps(mapResources, parentCountriesMap, statesData, application);
            } catch (IOException e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        }
        if (application.getAppPrefs().getBooleanPreference("mapResourcesUpdateNeeded")) {
            synchronized (activeDownloadsLock) {
                // The static list is replaced with a new one rather than cleared, so code still
                // holding the old list keeps its contents.
                activeDownloads = new ArrayList<>();
                application.getAppPrefs().saveDownloadQueuePreference(activeDownloads);
            }
        } else {
            String[] mapCodes = null;
            Gson gson = new Gson();
            String downloadQueue = application.getAppPrefs().getStringPreference("downloadQueue");
            // The saved queue is a JSON array of map codes; only the first code is checked below.
            mapCodes = gson.fromJson(downloadQueue, String[].class);
            if (mapCodes != null && mapCodes.length > 0) {
                Timber.d("Map Codes -> %d", mapCodes.length);
                MapDownloadResource mapDownloadResource = mapsDAO.findMapByCode(mapCodes[0]);
                if (mapDownloadResource != null) {
                    // a download left in state 2 is moved to state 3
                    if (mapDownloadResource.getDownloadState() == 2) {
                        mapDownloadResource.setDownloadState((byte) 3);
                        mapsDAO.updateMapResource(mapDownloadResource);
                    }
                }

            }
        }
        // The result depends on the DAO contents alone, so an older catalogue still counts as
        // success when a fetch fails without a deletion first.
        return mapsDAO.hasMapsInstalled();
    }

    private void buildCodesMap() {
        // currentListItems must be set before this runs; a duplicate code keeps the last item.
        for (ListItem item : currentListItems) {
            codesMap.put(item.downloadResource.getCode(), item);
        }
    }

    public SKToolsDownloadManager getDownloadManager() {
        return downloadManager;
    }

    public void setDownloadManager(SKToolsDownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Returns the shared list itself, so changes made by the caller are seen by the download
     * callbacks.
     */
    public static List<DownloadResource> getActiveDownloads() {
        return activeDownloads;
    }

    public static void setActiveDownloads(List<DownloadResource> activeDownloads) {
        DownloadMaps.activeDownloads = activeDownloads;
    }

    public static MapsDAO getMapsDAO() {
        return mapsDAO;
    }

    public static void setMapsDAO(MapsDAO mapsDAO) {
        DownloadMaps.mapsDAO = mapsDAO;
    }

    public GenericRxBus getMapsEventsBus() {
        return mapsEventsBus;
    }

    public boolean isResourcesUpdated() {
        return resourcesUpdated;
    }

    public void setResourcesUpdated(boolean resourcesUpdated) {
        this.resourcesUpdated = resourcesUpdated;
    }

    public DownloadMapsState getState() {
        return state;
    }

    public void setState(DownloadMapsState state) {
        this.state = state;
    }

    /**
     * Notified at most once per registration, after a version check ends.
     */
    public interface NewVersionListener {
        void newVersionChecked();
    }

    /**
     * NOT_INITIALIZED is set by the constructor, DOWNLOADING when the catalogue task starts, and
     * DOWNLOADED or ERROR by its result.
     */
    public enum DownloadMapsState {
        NOT_INITIALIZED,
        DOWNLOADING,
        DOWNLOADED,
        ERROR

    }

    public int getNumberOfMapInstalled() {
        // The DAO is looked up on every call, so this works before initializeMapResources has run.
        mapsDAO = ResourcesDAOHandler.getInstance(application).getMapsDAO();
        return mapsDAO.getNumberOfMapInstalled();
    }

    /**
     * An inner class, so each instance keeps a reference to its enclosing DownloadMaps.
     */
    public class ListItem implements Comparable<ListItem> {

        private DownloadResource downloadResource;
        private String name;
        private ListItem parent;
        private List<ListItem> children;

        @Override
        public int compareTo(ListItem another) {
            int result = 0;
            // If either name is null, or the other item is null, the result is 0, so such items
            // count as equal to any item.
            if (another != null && another.name != null && name != null) {
                result = name.compareTo(another.name);
            }
            return result;
        }
    }
}
