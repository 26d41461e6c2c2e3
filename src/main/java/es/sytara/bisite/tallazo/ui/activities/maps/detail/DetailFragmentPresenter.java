/*
 * Drives the map detail screen for one map resource. init looks the map up by code, builds its
 * bounding box, pushes it to the view and subscribes to download progress events on the shared
 * bus, so the view follows state changes. The user actions all work on that same
 * currentMapResource: notifyAndDownloadMap checks free space and asks the map service for the map,
 * downloadCurrentMap queues the map and starts pending downloads, deleteDownloadMap cancels or
 * deletes it, and pauseDownloadMap pauses it. init must run first, because each action
 * dereferences currentMapResource and uses destinationPath or downloadManager, all of which init
 * sets.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import android.os.Bundle;

import com.tallazo.ebm_maps.events.MapDownloadProgressEvent;
import com.tallazo.ebm_maps.models.Subscription;
import com.tallazo.ebm_maps.persistence.DownloadResource;
import com.tallazo.ebm_maps.persistence.MapDownloadResource;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.packages.SKPackageManager;
import com.skobbler.ngx.sdktools.download.SKToolsDownloadManager;
import com.skobbler.ngx.sdktools.download.SKToolsDownloadUtils;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.MapService;
import es.sytara.bisite.tallazo.ebm_api.utils.CommonErrorHandler;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter logic to the DetailFragment
 */
public class DetailFragmentPresenter extends CheckNetworkPresenter<IDetailFragmentView> {

    public static final String CONTINENT_CODE_ARG = "continent_code_arg";

    public static final String MAP_CODE_ARG = "map_code_arg";

    /**
     * Static, so its contents are shared by every presenter instance; only the lookup in
     * getSubcriptionByCode reads it.
     */
    private static List<Subscription> userSubscriptions;

    /**
     * Static download queue shared across presenters; init points it at the list that
     * DownloadMaps.getActiveDownloads returns, and downloadCurrentMap and deleteDownloadMap add
     * and remove entries.
     */
    public static List<DownloadResource> activeDownloads = new ArrayList<>();

    private final DownloadMaps downloadMaps;

    private final BaseApplication baseApplication;

    private final MapService mapService;

    private final GenericRxBus mapsEventsBus;

    private SKToolsDownloadManager downloadManager;

    /**
     * The map this screen shows; it stays null until init runs, and also when no map matches the
     * code passed in.
     */
    private MapDownloadResource currentMapResource;

    private String destinationPath;

    /**
     * Built in init from the resource's max and min corners; it stays null when no map was found.
     */
    private SKBoundingBox boundingBox;

    private String continentCode;

    public DetailFragmentPresenter(DownloadMaps downloadMaps, BaseApplication baseApplication, MapService mapService, GenericRxBus mapsEventsBus, NetworkManager networkManager) {
        // The network manager and application go only to the CheckNetworkPresenter base; this
        // class keeps its own reference to the application.
        super(networkManager, baseApplication);
        this.downloadMaps = downloadMaps;
        this.baseApplication = baseApplication;
        this.mapService = mapService;
        this.mapsEventsBus = mapsEventsBus;
    }

    @Override
    public void init(Bundle args) {
        super.init(args);

        this.destinationPath = baseApplication.getMapResourcesDirPath();
        // This reassigns the static field, so every presenter then sees the list returned by the
        // latest init.
        activeDownloads = DownloadMaps.getActiveDownloads();
        this.downloadManager = downloadMaps.getDownloadManager();

        // args must be non-null, since getString is called on it directly.
        continentCode = args.getString(CONTINENT_CODE_ARG);
        currentMapResource = DownloadMaps.getMapsDAO().findMapByCode(args.getString(MAP_CODE_ARG));

        // Events are filtered by type and by map code; a progress event for map X while this
        // screen shows map Y is ignored. For a match, only the download state and the downloaded
        // byte count are copied into currentMapResource before the view is refreshed.
        rx.Subscription mapDownloadSubscription = mapsEventsBus.asObservable()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof MapDownloadProgressEvent) {
                            MapDownloadProgressEvent mapEvent = (MapDownloadProgressEvent) event;
                            // The currentMapResource null check covers the case where init found
                            // no map for the code.
                            if (currentMapResource != null && currentMapResource.getCode().equals(mapEvent.resource.getCode())) {
                                currentMapResource.setDownloadState(mapEvent.resource.getDownloadState());
                                currentMapResource.setNoDownloadedBytes(mapEvent.resource.getNoDownloadedBytes());
                                if (isViewAttached()) {
                                    getView().updateCurrentInfo(currentMapResource);
                                }
                            }
                        }
                    }
                }, onError);

        if (currentMapResource != null) {
            // The first corner uses the maximum latitude and longitude and the second uses the
            // minimum.
            boundingBox = new SKBoundingBox(new SKCoordinate(currentMapResource.getBbLatMax(), currentMapResource.getBbLongMax()), new SKCoordinate(currentMapResource.getBbLatMin(), currentMapResource.getBbLongMin()));
        }

        if (isViewAttached() && currentMapResource != null) {
            getView().updateCurrentInfo(currentMapResource);
        }

        // The bus subscription is kept in the inherited subscriptions collection rather than in a
        // field of its own.
        subscriptions.add(mapDownloadSubscription);
    }

    @Override
    protected void onInternetConnection() {
        // do nothing
    }

    public SKBoundingBox getBoundingBox() {
        return boundingBox;
    }

    @Override
    protected void onNotInternetConnection() {
        // When there is no connection, the view is notified only while it is attached; the call is
        // dropped otherwise.
        if (isViewAttached()) {
            getView().notInternetConnection();
        }
    }

    public boolean canDownloadMap(String mapCode) {
        getSubcriptionByCode(mapCode);
        return true;
    }

    /**
     * Notify and download current map
     */
    public void notifyAndDownloadMap() {

        Timber.d("NOTIFY AND DOWNLOAD MAP ");

        // getting available memory size where we want to download the map
        long availableSize = SKToolsDownloadUtils.getAvailableMemorySize(destinationPath);

        // first check if the application has sufficient memory for download
        if (availableSize < currentMapResource.getSkmAndZipFilesSize()) {
            if (isViewAttached()) {
                getView().showDialog(baseApplication.getString(R.string.download_maps_dialog_loading_title), baseApplication.getString(R.string.download_maps_dialog_download_space_content));
            }
            return;
        }

        if (isViewAttached()) {
            getView().showLoadingDialog(baseApplication.getString(R.string.download_maps_dialog_loading_title), baseApplication.getString(R.string.download_maps_dialog_licenses));
        }

        // The getMap response body is not read; on success the loading dialog is hidden and the
        // view's onGetMapSuccess runs on the main thread.
        mapService.getMap(currentMapResource.getCode(), continentCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JacksonResponse<String>>() {
                    @Override
                    public void call(JacksonResponse<String> mapDownloadResourceDtoJacksonResponse) {
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().onGetMapSuccess();
                        }
                    }
                }, new CommonErrorHandler() {
                    @Override
                    public void onRetrofitException(JacksonApiErrorResponse errorResponse) {
                        String message;
                        // The error codes 6002, 6004 and 6006 each map to their own string
                        // resource; any other code, for example 6003, gets the unknown-error text.
                        switch (errorResponse.getCode()) {
                            case 6002:
                                message = baseApplication.getString(R.string.download_maps_error_6002);
                                break;
                            case 6004:
                                message = baseApplication.getString(R.string.download_maps_error_6004);
                                break;
                            case 6006:
                                message = baseApplication.getString(R.string.download_maps_error_6006);
                                break;
                            default:
                                message = baseApplication.getString(R.string.download_maps_error_unknow);
                        }
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            // API errors are shown with showDialog, while the other two failure
                            // paths below use showError with the same unknown-error text.
                            getView().showDialog(null, message);
                        }
                    }

                    @Override
                    public void onOtherException(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().showError(null, baseApplication.getString(R.string.download_maps_error_unknow));
                        }
                    }

                    @Override
                    public void onNoInternetException(RetrofitException exception) {
                        exception.printStackTrace();
                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                            getView().showError(null, baseApplication.getString(R.string.download_maps_error_unknow));
                        }
                    }
                });

    }


    /**
     * Start to download current map
     */
    public void downloadCurrentMap() {
        Timber.d("DOWNLOAD CURRENT MAP ");
        // The destination directory is created if it is missing, so that the free-space query
        // below has an existing path to measure.
        File destinationFile = new File(destinationPath);
        if (!destinationFile.exists()) {
            destinationFile.mkdirs();
        }

        // getting available memory size where we want to download the map
        long availableSize = SKToolsDownloadUtils.getAvailableMemorySize(destinationPath);

        // first check if the application has sufficient memory for download
        if (availableSize > currentMapResource.getSkmAndZipFilesSize()) {
            // 2: downloading
            if (currentMapResource.getDownloadState() != 2) {
                // if the resource is not in the queue, then we add it
                if (activeDownloads.indexOf(currentMapResource) == -1) {
                    activeDownloads.add(currentMapResource);
                }

                // 3: paused, 1: pending
                if (currentMapResource.getDownloadState() != 3) {
                    currentMapResource.setDownloadState((byte) 1);
                    currentMapResource.setDownloadPath(destinationPath);
                    // The queue preference is saved before the DAO update, so both hold the
                    // pending map before downloads are started.
                    baseApplication.getAppPrefs().saveDownloadQueuePreference(activeDownloads);
                    DownloadMaps.getMapsDAO().updateMapResource(currentMapResource);
                }
                downloadMaps.downloadPendingMaps();
                if (isViewAttached()) {
                    getView().updateCurrentInfo(currentMapResource);
                }
            }
        } else {
            if (isViewAttached()) {
                getView().showDialog(baseApplication.getString(R.string.download_maps_dialog_loading_title), baseApplication.getString(R.string.download_maps_dialog_download_space_content));
            }
        }
    }

    /**
     * Delete or cancel current map download
     */
    public void deleteDownloadMap() {
        // 6: finished
        if (currentMapResource.getDownloadState() != 6) {
            // if the map download was not finished, no files exists so we only need to cancel it
            boolean isCancelledDownload = downloadManager.cancelDownload(currentMapResource.getCode());
            // When cancelDownload returns true, this method does nothing more. Only a false result
            // resets the state and the byte count to 0, updates the DAO, removes the map from the
            // queue, saves the queue and broadcasts the change.
            if (!isCancelledDownload) {
                currentMapResource.setDownloadState((byte) 0);
                currentMapResource.setNoDownloadedBytes(0l);
                DownloadMaps.getMapsDAO().updateMapResource(currentMapResource);
                activeDownloads.remove(currentMapResource);
                baseApplication.getAppPrefs().saveDownloadQueuePreference(activeDownloads);
                // This presenter's own bus subscriber also receives the event for its current code
                // and copies the reset values back onto the same object.
                mapsEventsBus.post(new MapDownloadProgressEvent(currentMapResource));

                if (isViewAttached()) {
                    getView().updateCurrentInfo(currentMapResource);
                }
            }
        } else {
            // In the finished branch, the state and byte count are reset and the change is
            // broadcast even when the package deletion fails; only the dialog text depends on
            // isDeleted. activeDownloads is not touched here.
            boolean isDeleted = SKPackageManager.getInstance().deleteOfflinePackage(currentMapResource.getCode());
            currentMapResource.setDownloadState((byte) 0);
            currentMapResource.setNoDownloadedBytes(0l);
            DownloadMaps.getMapsDAO().updateMapResource(currentMapResource);
            mapsEventsBus.post(new MapDownloadProgressEvent(currentMapResource));

            if (isViewAttached()) {
                getView().updateCurrentInfo(currentMapResource);
                if (isDeleted) {
                    getView().showDialog(baseApplication.getString(R.string.download_maps_dialog_delete_title), baseApplication.getString(R.string.download_maps_dialog_delete_success_content));
                } else {
                    getView().showDialog(baseApplication.getString(R.string.download_maps_dialog_delete_title), baseApplication.getString(R.string.download_maps_dialog_delete_error_content));
                }
            }
        }
    }

    /**
     * Pause a download
     */
    public void pauseDownloadMap() {
        Timber.d("PAUSE CURRENT DOWNLOAD");
        // 2: downloading
        if (currentMapResource.getDownloadState() == 2) {
            Timber.d("Download State -> DOWNLOADING");
            // The download thread is paused and the paused state is set only in memory; the DAO
            // and the queue preference are not updated here.
            downloadManager.pauseDownloadThread();
            // 3: paused
            currentMapResource.setDownloadState((byte) 3);
            if (isViewAttached()) {
                getView().updateCurrentInfo(currentMapResource);
            }
        }
    }

    /**
     * Get subcription to a map
     */
    private Subscription getSubcriptionByCode(String mapCode) {
        // A linear scan that returns the first subscription whose code equals mapCode. It returns
        // null when the list is null or empty, or when no entry matches.
        if (userSubscriptions != null && userSubscriptions.size() > 0) {
            for (int i = 0; i < userSubscriptions.size(); i++) {
                if (userSubscriptions.get(i).getCode().equals(mapCode)) {
                    return userSubscriptions.get(i);
                }
            }
        } else {
            return null;
        }
        return null;
    }
}
