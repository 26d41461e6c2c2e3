/*
 * Runs the continent map subscription screen. init reads a licensing key from the app's manifest
 * metadata, listens on the maps bus for resource-load results, starts the map download if
 * resources are not yet updated, and starts both the purchase check and the purchase-flow
 * listener. Once resources exist, loadSubscriptions turns the downloaded continent list into
 * subscription data. purchase then either claims a free subscription or starts a paid one,
 * depending on the flag that load set. Each interactor reports through an inner subscriber, and
 * those subscribers touch the view only while it is attached.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tallazo.ebm_maps.events.MapResourcesLoadedEvent;
import com.tallazo.ebm_maps.models.ContinentSubscription;
import com.tallazo.ebm_maps.models.ListItem;
import com.tallazo.ebm_maps.models.StartPurchaseRequest;
import com.github.lukaspili.reactivebilling.response.Response;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.interactors.billing.CheckPurchaseInteract;
import es.sytara.bisite.tallazo.interactors.billing.PurchaseFlowInteract;
import es.sytara.bisite.tallazo.interactors.billing.StartPurchaseInteract;
import es.sytara.bisite.tallazo.interactors.maps.GetFreeSubscriptionInteract;
import es.sytara.bisite.tallazo.interactors.maps.LoadSubscriptionsInteract;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.ui.BasePresenter;
import es.sytara.bisite.tallazo.utils.constants.Constants;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ContinentsFragmentPresenter extends BasePresenter<IContinentsFragmentView> {

    private final BaseApplication baseApplication;
    private final PurchaseFlowInteract purchaseFlowInteract;
    private final StartPurchaseInteract startPurchaseInteract;

    private final CheckPurchaseInteract checkPurchaseInteract;
    private final GetFreeSubscriptionInteract getFreeSubscriptionInteract;
    private final LoadSubscriptionsInteract loadSubscriptionsInteract;

    private final DownloadMaps downloadMaps;
    private final GenericRxBus mapsEventsBus;
    /**
     * Set from the left half of each subscription load result, and set to true after a free
     * subscription is granted. purchase reads it to pick the free path; it starts false, so the
     * paid path is used until a load says otherwise.
     */
    private Boolean freeSubscriptionAvailable = false;


    /**
     * Read in init from application metadata and sent with every paid purchase request. It stays
     * null if the package lookup fails or if purchase runs before init.
     */
    private String license_api_key;


    public ContinentsFragmentPresenter(DownloadMaps downloadMaps, GenericRxBus mapsEventsBus,
                                       BaseApplication baseApplication,
                                       PurchaseFlowInteract purchaseFlowInteract,
                                       StartPurchaseInteract startPurchaseInteract,
                                       LoadSubscriptionsInteract loadSubscriptionsInteract,
                                       CheckPurchaseInteract checkPurchaseInteract,
                                       GetFreeSubscriptionInteract getFreeSubscriptionInteract) {
        this.downloadMaps = downloadMaps;
        this.mapsEventsBus = mapsEventsBus;
        this.baseApplication = baseApplication;
        this.purchaseFlowInteract = purchaseFlowInteract;
        this.startPurchaseInteract = startPurchaseInteract;
        this.loadSubscriptionsInteract = loadSubscriptionsInteract;
        this.checkPurchaseInteract = checkPurchaseInteract;
        this.getFreeSubscriptionInteract = getFreeSubscriptionInteract;
    }

    @Override
    public void init() {
        if (isViewAttached()) {
            // Mosby's full loading state: false means this is not a pull-to-refresh.
            getView().showLoading(false);
        }

        try {
            // GET_META_DATA is what fills applicationInfo.metaData; without the flag that bundle
            // is not populated.
            ApplicationInfo applicationInfo = baseApplication.getPackageManager().getApplicationInfo(baseApplication.getPackageName(), PackageManager.GET_META_DATA);
            license_api_key = applicationInfo.metaData.getString("licensing.API_KEY");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Logs only whether a key was found, never the key itself.
        Timber.d("License api key loaded: %b", license_api_key != null);

        // Listens for resource-load results. onBackpressureLatest keeps only the newest event if
        // delivery falls behind. Handling runs on the main thread because every branch touches the
        // view. The subscription is kept in the inherited subscriptions collection.
        Subscription eventSubscription = mapsEventsBus
                .asObservable()
                .onBackpressureLatest()
                .ofType(MapResourcesLoadedEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapResourcesLoadedEvent>() {
                    @Override
                    public void call(MapResourcesLoadedEvent mapResourcesLoadedEvent) {

                        if (isViewAttached()) {
                            getView().hideLoadingDialog();
                        }

                        // Only a result equal to Constants.SUCCESS counts as success; any other
                        // value reports failure. On success the purchase check starts only if the
                        // view is still attached.
                        if (mapResourcesLoadedEvent.result == Constants.SUCCESS.intValue()) {

                            if (isViewAttached()) {
                                getView().onUpdateResourcesSuccess();
                                Timber.d("MAPS LOADED, LOAD SUBSCRIPTIONS");
                                checkPurchaseInteract.execute(null, new CheckPurchaseSubscriber());
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onUpdateResourcesFailed();
                            }
                        }
                    }
                }, onError);
        subscriptions.add(eventSubscription);


        // The state is read again after updateMapResources, which is why these are two separate
        // ifs. If that call moves the state from NOT_INITIALIZED to DOWNLOADING, the dialog
        // appears in the same pass; an already updated downloader skips straight to the purchase
        // check.
        if (!downloadMaps.isResourcesUpdated()) {

            Timber.d("MAPS NOT LOADED");
            if (downloadMaps.getState() == DownloadMaps.DownloadMapsState.NOT_INITIALIZED)
                downloadMaps.updateMapResources();

            if (downloadMaps.getState() == DownloadMaps.DownloadMapsState.DOWNLOADING)
                if (isViewAttached())
                    getView().showLoadingDialog(null, baseApplication.getString(R.string.download_maps_dialog_loading));

        } else {
            Timber.d("LOAD SUBSCRIPTIONS");
            checkPurchaseInteract.execute(null, new CheckPurchaseSubscriber());
        }

        // Registered on every init, whatever the resource state, so completed purchases reach
        // PurchaseFlowSubscriber.
        purchaseFlowInteract.execute(null, new PurchaseFlowSubscriber());

    }

    /**
     * Needs updated resources. Otherwise, or when the "continent" list comes back empty, the view
     * gets an error with the pull-to-refresh flag set to true. Subscriber errors pass false
     * instead.
     */
    public void loadSubscriptions() {
        Timber.d("Load Subscriptions");
        if (downloadMaps.isResourcesUpdated()) {

            // Used only for the log line below.
            boolean isDownloading = downloadMaps.getState() == DownloadMaps.DownloadMapsState.DOWNLOADING;

            Timber.d("Is Downloading -> %b", isDownloading);

            List<ListItem> continents = downloadMaps.getMapsAsList("continent");

            Timber.d("Continents size ->  %d", continents.size());

            if (!continents.isEmpty())
                loadSubscriptionsInteract.execute(continents, new LoadSubscriptionsSubscriber());
            else {
                // An updated downloader with no continents is treated as an error, and
                // initialization is called on it before the error is shown.
                downloadMaps.initialization();
                getView().showError(new RuntimeException(baseApplication.getString(R.string.continents_loaded_error)), true);
            }
        } else {
            getView().showError(new RuntimeException(baseApplication.getString(R.string.continents_loaded_error)), true);
        }
    }

    /**
     * Chooses the path from the last known flag. For example, after a load returned (true, list),
     * purchase("EU") asks the free-subscription interactor for "EU". With false, it builds a
     * StartPurchaseRequest from "EU" and license_api_key.
     */
    public void purchase(String continentCode) {

        if (freeSubscriptionAvailable)
            getFreeSubscriptionInteract.execute(continentCode, new GetFreeSubscription());
        else
            startPurchaseInteract.execute(new StartPurchaseRequest(continentCode, license_api_key), new StartPurchaseSubscriber());
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The parent detaches first. The three interactors are unsubscribed only when the instance
        // is not retained, so a retained presenter keeps receiving their results.
        super.detachView(retainInstance);
        if (!retainInstance) {
            purchaseFlowInteract.unsubscribe();
            startPurchaseInteract.unsubscribe();
            loadSubscriptionsInteract.unsubscribe();
        }
    }

    /**
     * Subscriber
     */
    private class LoadSubscriptionsSubscriber extends AbstractSubscriber<Pair<Boolean, List<ContinentSubscription>>> {
        @Override
        public void onRetrofitException(JacksonApiErrorResponse retrofitError) {
            // The server error body is dropped in favour of a fixed message, shown as a
            // non-pull-to-refresh error.
            if (isViewAttached())
                getView().showError(new RuntimeException("Unable load subscriptions"), false);
        }

        @Override
        public void onOtherException(Throwable throwable) {
            if (isViewAttached()) getView().showError(throwable, false);
            throwable.printStackTrace();
        }

        @Override
        public void onCompleted() {

        }

        /**
         * Left is the free-subscription flag and right is the continent list. The flag is stored
         * before setData so that onFreeSubscriptionsAvailable and showContent follow the fresh
         * data. While detached, nothing is stored, so the flag keeps its previous value.
         */
        @Override
        public void onNext(Pair<Boolean, List<ContinentSubscription>> result) {

            if (isViewAttached()) {
                freeSubscriptionAvailable = result.getLeft();
                getView().setData(result.getRight());

                if (freeSubscriptionAvailable)
                    getView().onFreeSubscriptionsAvailable();

                getView().showContent();
            }


        }
    }

    /**
     * Subscriber
     */
    private class GetFreeSubscription extends AbstractSubscriber<Boolean> {

        @Override
        public void onRetrofitException(JacksonApiErrorResponse retrofitError) {

            if (isViewAttached()) {
                // Forwards the server's error code when there is an error body; a missing body
                // maps to -1, the same code used for non-Retrofit failures.
                if (retrofitError != null) {
                    Timber.d("Retrofit Exception code: %d ", retrofitError.getCode());
                    getView().onSubscriptionError(retrofitError.getCode());
                } else {
                    getView().onSubscriptionError(-1);
                }

            }

        }

        @Override
        public void onOtherException(Throwable throwable) {
            throwable.printStackTrace();
            if (isViewAttached())
                getView().onSubscriptionError(-1);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Boolean result) {

            // A true result reloads the list (loadData(false)) and sets the flag even when the
            // view is detached. A false result only informs an attached view.
            if (result) {
                if (isViewAttached()) {
                    getView().loadData(false);
                    getView().onFreeSubscriptionsSuccess();
                }
                freeSubscriptionAvailable = true;
            } else {
                if (isViewAttached())
                    getView().onFreeSubscriptionsFailed();
            }
        }
    }


    /**
     * Subscriber
     */
    private class CheckPurchaseSubscriber extends AbstractSubscriber<String> {

        /**
         * Errors and results of the purchase check are only logged, and nothing reaches the view.
         */
        @Override
        public void onRetrofitException(JacksonApiErrorResponse retrofitError) {

            if (retrofitError != null)
                Timber.d("Response code: %s", retrofitError.getCode());

        }

        @Override
        public void onOtherException(Throwable throwable) {
            throwable.printStackTrace();

        }

        @Override
        public void onCompleted() {

            Timber.d("CheckPurchase process finished ");

        }

        @Override
        public void onNext(String code) {

            Timber.d("Purchase code: %s", code);

        }
    }

    /**
     * Receives each continent code emitted by the purchase flow. The code itself is not used: any
     * emission reloads the list and reports success.
     */
    private class PurchaseFlowSubscriber extends AbstractSubscriber<String> {

        @Override
        public void onRetrofitException(JacksonApiErrorResponse retrofitError) {
            if (isViewAttached()) {
                if (retrofitError != null) {
                    Timber.d("Retrofit Exception code: %d ", retrofitError.getCode());
                    // Same error mapping as GetFreeSubscription: the server code when a body
                    // exists, otherwise -1.
                    getView().onSubscriptionError(retrofitError.getCode());
                } else {
                    getView().onSubscriptionError(-1);
                }

            }
        }

        @Override
        public void onOtherException(Throwable throwable) {
            Timber.d("Failed on purchase flow");
            throwable.printStackTrace();

            if (isViewAttached())
                getView().onSubscriptionError(-1);

        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(String continentCode) {

            if (isViewAttached()) {
                getView().loadData(false);
                getView().onSubscriptionSuccess();
            }
        }
    }

    private class StartPurchaseSubscriber extends AbstractSubscriber<Response> {

        /**
         * Retrofit errors from starting a purchase are ignored, while other exceptions report -1.
         */
        @Override
        public void onRetrofitException(JacksonApiErrorResponse retrofitError) {

        }

        @Override
        public void onOtherException(Throwable throwable) {

            if (isViewAttached())
                getView().didFailStartPurchase(-1);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(Response response) {

            Timber.d("Purchase Response Code: %s", response.getResponseCode());
            // A non-success billing response forwards its response code to didFailStartPurchase; a
            // success only reloads the list.
            if (isViewAttached() && getView() != null) {

                if (!response.isSuccess())
                    getView().didFailStartPurchase(response.getResponseCode());
                else
                    getView().loadData(false);
            }

        }
    }
}
