package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import com.tallazo.ebm_maps.events.MapDownloadProgressEvent;
import com.tallazo.ebm_maps.models.DownloadableItem;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Loads the maps for the fragment's parent code and map type, and forwards download progress
 * events from the shared bus to the view.
 */
public class MapSelectionFragmentPresenter extends CheckNetworkPresenter<IMapSelectionFragmentView> {

    public static final String PARENT_CODE_ARG = "parent_code_arg";
    public static final String MAP_TYPE_ARG = "map_type_arg";

    private DownloadMaps downloadMaps;
    private GenericRxBus mapsEventsBus;

    public MapSelectionFragmentPresenter( DownloadMaps downloadMaps,
                                          GenericRxBus mapsEventsBus,
                                          NetworkManager networkManager,
                                          BaseApplication baseApplication) {
        super(networkManager, baseApplication);
        this.downloadMaps = downloadMaps;
        this.mapsEventsBus = mapsEventsBus;
    }

    @Override
    public void init() {
        // Check internet connection (super class)
        super.init();

        // View attached and show loading
        if (isViewAttached()) getView().showLoading(false);

        // Get the download manager and re-initialize after an error
        downloadMaps.getDownloadManager();
        // A maps manager left in the ERROR state is re-initialized before maps are requested.
        if(downloadMaps.getState().equals(DownloadMaps.DownloadMapsState.ERROR))
            downloadMaps.initialization();

        // Subscribe to special event: check if it is a map download event
        Subscription subscription = mapsEventsBus.asObservable()
                .onBackpressureLatest()                                     // To escape from the MissingBackpressureException
                .subscribeOn(Schedulers.io())                               // Subscribe on non-ui thread
                .observeOn(AndroidSchedulers.mainThread())                  // Emit in the main thread
                .filter(new Func1<Object, Boolean>() {                      // Filter by MapDownloadProgressEvent
                    @Override
                    public Boolean call(Object o) {
                        // The bus carries other event types too; only download progress events
                        // pass.
                        return o instanceof MapDownloadProgressEvent;
                    }
                })
                .subscribe(new Action1<Object>() {                          // Subscribe and update the map in the view
                    @Override
                    public void call(Object o) {
                        Timber.d("Evento MapDownloadProgressEvent recibido ...");
                        MapDownloadProgressEvent downloadProgressEvent = (MapDownloadProgressEvent)o;
                        // Events can arrive after the view detaches; they are dropped then.
                        if(isViewAttached())
                            MapSelectionFragmentPresenter.this.getView().updateMap(downloadProgressEvent.resource);
                    }
                }, this.onError);                                           // Default error action

        // Register subscriptions
        subscriptions.add(subscription);

        // Get the bundle info
        String parentCode = args.getString(PARENT_CODE_ARG);
        // The keys match those the fragment writes in onNewViewStateInstance. The map type is read
        // with get and a cast because it was stored with putSerializable.
        String mapType = (String)args.get(MAP_TYPE_ARG);

        // Get all maps of the given type for the parent code
        Timber.d("Parent Code: %s , Map Type: %s", parentCode, mapType);
        List<DownloadableItem> maps = this.downloadMaps.getMapsAsDownloadableItems(mapType, parentCode);

        // Attach data to the view
        if (isViewAttached()) {
            getView().setData(maps);
            getView().showContent();
        }
    }

    @Override
    protected void onInternetConnection() {

    }

    @Override
    protected void onNotInternetConnection() {
        // Loss of connection is only forwarded to the view.
        if (isViewAttached()) {
            getView().notInternetConnection();
        }
    }
}
