/*
 * Drives the place-search screen by talking to location services only through an event bus.
 * loadSuggestions and getPlaceById post request events, and init subscribes to the matching
 * replies. Predictions are pushed to the view as list data, and a loaded place is written into the
 * shared navigation model as a via point. A missing last known location is shown as an error, and
 * network changes reported by the base class are forwarded to the view. init must run before
 * requests are posted, or their replies have no subscriber here.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import android.location.Location;

import com.google.android.gms.location.places.Place;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.LoadPlaceByIdEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.NoLastKnownLocationAvailableEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.PlaceLoadedEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.PredictionsEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.SearchPlacesEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.managers.NetworkManager;
import es.sytara.bisite.tallazo.ui.CheckNetworkPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchPlacesPresenter extends CheckNetworkPresenter<ISearchPlacesView> {

    private NavigationModel navigationModel;
    private RxEventBus<IlocationEvent> rxEventBus;

    public SearchPlacesPresenter(NavigationModel navigationModel,
                                 RxEventBus<IlocationEvent> rxBus,
                                 NetworkManager networkManager,
                                 BaseApplication application) {
        super(networkManager, application);
        this.navigationModel = navigationModel;
        this.rxEventBus = rxBus;
    }

    @Override
    public void init() {
        super.init();

        // Each handler observes on the Android main thread because it touches the view. It checks
        // isViewAttached because a reply can arrive after the view has gone.
        Subscription predictionsSubscription = rxEventBus.observeEvents(PredictionsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PredictionsEvent>() {
                    @Override
                    public void call(PredictionsEvent predictionsEvent) {
                        if (isViewAttached()) {
                            // Predictions replace the view's data, and the content state replaces
                            // the loading state set in loadSuggestions.
                            getView().setData(predictionsEvent.getPredictions());
                            getView().showContent();

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showError(throwable, false);
                        }
                        throwable.printStackTrace();
                    }
                });
        // Stored in the inherited subscriptions collection, like the two subscriptions below.
        subscriptions.add(predictionsSubscription);

        Subscription placeSubscription = rxEventBus.observeEvents(PlaceLoadedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlaceLoadedEvent>() {
                    @Override
                    public void call(PlaceLoadedEvent placeLoadedEvent) {
                        Place place = placeLoadedEvent.getPlace();
                        // Builds a Location from the place's latitude and longitude; the provider
                        // string only labels it.
                        Location location = new Location("VIAPOINT");
                        location.setLatitude(place.getLatLng().latitude);
                        location.setLongitude(place.getLatLng().longitude);

                        String address = placeLoadedEvent.getPlace().getAddress().toString();

                        // If a via point is currently being edited, it is updated in place by its
                        // id; otherwise the place is appended as a new via point. Either way the
                        // model changes even when no view is attached, and the view is told only
                        // afterwards.
                        ViaPoint viaPoint = navigationModel.getCurrentViaPoint();
                        if (viaPoint != null) {
                            navigationModel.setPointLocationAndAddress(viaPoint.getId(), location, address);
                        } else {
                            navigationModel.addPoint(new ViaPoint(location, address));
                        }

                        if (isViewAttached()) {
                            getView().onPlaceLoaded();
                        }
                    }
                }, onError);
        subscriptions.add(placeSubscription);

        Subscription noLastKnowLocationSubscription = rxEventBus.observeEvents(NoLastKnownLocationAvailableEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NoLastKnownLocationAvailableEvent>() {
                    @Override
                    public void call(NoLastKnownLocationAvailableEvent noLastKnownLocationAvailableEvent) {
                        if (isViewAttached()) {
                            // The event carries no cause, so a generic exception is shown.
                            getView().showError(new Exception("Error"), false);
                        }
                    }
                }, onError);
        subscriptions.add(noLastKnowLocationSubscription);
    }

    @Override
    protected void onInternetConnection() {
        if (isViewAttached()) {
            getView().onInternetConnection();
        }
    }

    @Override
    protected void onNotInternetConnection() {
        if (isViewAttached()) {
            getView().onNotInternetConnection();
        }
    }


    /**
     * Shows loading first. The predictions arrive asynchronously as a PredictionsEvent handled in
     * init, which switches the view back to content.
     */
    public void loadSuggestions(String query) {
        if (isViewAttached()) {
            getView().showLoading(false);
        }
        rxEventBus.post(new SearchPlacesEvent(query));
    }

    /**
     * Returns nothing. The answer comes back as a PlaceLoadedEvent, which stores the point and
     * calls onPlaceLoaded.
     */
    public void getPlaceById(String id) {
        rxEventBus.post(new LoadPlaceByIdEvent(id));
    }
}
