/*
 * Supplies the map screen with GPS positions and turns a picked coordinate into a via point in the
 * navigation model. init subscribes to the GPS model's bus and then requests the current location
 * at once. Each emission and each request reads the model's current location, skips null, and
 * reports the position to the view. addPoint reverse geocodes the coordinate, then either updates
 * the via point being edited or appends a new one.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectfrommap;

import android.location.Location;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;
import com.skobbler.ngx.reversegeocode.SKReverseGeocoderManager;
import com.skobbler.ngx.search.SKSearchResult;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class SelectFromMapPresenter extends BasePresenter<ISelectFromMapView> {

    private final NavigationModel navigationModel;
    private final GPSDataModel gpsDataModel;

    public SelectFromMapPresenter(NavigationModel navigationModel, GPSDataModel gpsDataModel) {
        this.navigationModel = navigationModel;
        this.gpsDataModel = gpsDataModel;
    }

    @Override
    public void init() {
        Timber.d("Select From Map Init Presenter");

        // onBackpressureLatest keeps only the newest update if the main thread falls behind.
        Subscription gpsSubscription = gpsDataModel.getGpsModelBus()
                .onBackpressureLatest()
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location locationReceived) {
                        // The emitted value is not used. The model's current location is read
                        // instead, and it may be null.
                        Location location = gpsDataModel.getCurrentLocation();

                        if (location != null) {
                            Timber.d("Report Position");
                            if (isViewAttached() && getView() != null) {
                                getView().reportNewGpsPosition(new SKPosition(location));
                            }
                        }
                    }
                }, onError);
        subscriptions.add(gpsSubscription);

        requestCurrentLocation();
    }

    public void requestCurrentLocation() {
        Location location = gpsDataModel.getCurrentLocation();
        if (location != null) {
            SKPosition skPosition = new SKPosition(location);

            // The fix is also fed to the map library's positioner, not only to the view.
            SKPositionerManager.getInstance().reportNewGPSPosition(skPosition);
            if (isViewAttached() && getView() != null) {
                getView().reportNewGpsPosition(skPosition);
            }
        }
    }

    public void addPoint(SKCoordinate coordinate) {
        // A null result stores nothing, so a tap where geocoding fails leaves the model unchanged.
        SKSearchResult searchResult = SKReverseGeocoderManager.getInstance().reverseGeocodePosition(coordinate);
        if (searchResult != null) {
            Location location = new Location("VIA POINT");
            location.setLatitude(coordinate.getLatitude());
            location.setLongitude(coordinate.getLongitude());

            if (navigationModel.getCurrentViaPoint() != null) {
                // The geocoded name is stored as the address, with the same update-or-append rule
                // used for searched places.
                navigationModel.setPointLocationAndAddress(navigationModel.getCurrentViaPoint().getId(), location, searchResult.getName());
            } else {
                navigationModel.addPoint(new ViaPoint(location, searchResult.getName()));
            }
        }
    }
}
