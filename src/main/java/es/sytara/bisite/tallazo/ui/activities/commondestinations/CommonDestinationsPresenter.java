/*
 * Loads stored common destinations for the view and writes a chosen one into the shared navigation
 * state. loadCommonDestinations runs the repository query on the IO scheduler and delivers the
 * result or the error on the Android main thread, checking before each view call that the view is
 * still attached. setDestination moves the origin to the current GPS fix and fills in the
 * destination ViaPoint; restartNavigationAndSetDestination first ends the running navigation. The
 * active query is kept in subscription so detachView can cancel it.
 */
package es.sytara.bisite.tallazo.ui.activities.commondestinations;

import android.location.Location;

import com.tallazo.ebm_persistence.entity.CommonDestination;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.commondestinations.GetCommonDestinationSpecification;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommonDestinationsPresenter extends MvpBasePresenter<ICommonDestinationsView> {
    private final NavigationModel navigationModel;
    private final IRepository<CommonDestination> commonDestinationRepository;
    private final NavigationModelController navigationModelController;
    private final GPSDataModel gpsDataModel;
    /**
     * The active repository query; null until a load starts and again after unsubscribe.
     */
    private Subscription subscription;

    public CommonDestinationsPresenter(NavigationModel navigationModel, IRepository<CommonDestination> repository,
            GPSDataModel gpsDataModel, NavigationModelController navigationModelController) {
        this.navigationModel = navigationModel;
        this.commonDestinationRepository = repository;
        this.gpsDataModel = gpsDataModel;
        this.navigationModelController = navigationModelController;
    }

    @Override public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained presenter keeps its query running while the view is recreated; only a final
        // detach cancels it.
        if(!retainInstance){
            unsubscribe();
        }
    }

    /**
     * Can be called repeatedly: it unsubscribes only a live subscription, and it always clears the
     * field.
     */
    protected void unsubscribe(){
        if(subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = null;
    }

    public void loadCommonDestinations() {
        // Loading is shown only while a view is attached, but the query starts either way.
        if(isViewAttached())
            getView().showLoading(false);

        subscription = commonDestinationRepository.query(new GetCommonDestinationSpecification(), true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CommonDestination>>() {
                    @Override public void call(List<CommonDestination> commonDestinations) {
                        if(isViewAttached()) {
                            // setData runs before showContent so the list is already filled when
                            // the content view appears.
                            getView().setData(commonDestinations);
                            getView().showContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        if(isViewAttached())
                            getView().showError(throwable, false);
                    }
                });
    }

    public void restartNavigationAndSetDestination(CommonDestination destination) {
        // The running navigation is ended first, so the new target is written only after the old
        // navigation has stopped.
        navigationModelController.finishNavigation();
        setDestination(destination);
    }

    /**
     * Set in the NavigationModel the destination point selected
     * @param destination
     */
    public void setDestination(CommonDestination destination){
        // Before set the new destination set previous currentLocation as origin
        Location currentLocation = gpsDataModel.getCurrentLocation();
        // With no GPS fix yet, the origin keeps its previous location.
        if(currentLocation != null) {
            ViaPoint origin = navigationModel.getOrigin();
            navigationModel.setPointLocation(origin.getId(), currentLocation);
        }

        // Then indicate the new destination
        ViaPoint viaPoint = navigationModel.getDestination();

        Location location = new Location("");
        location.setLatitude(destination.getLatitude());
        location.setLongitude(destination.getLongitude());
        // The model's destination ViaPoint is changed in place rather than replaced, so anything
        // holding that object sees the new location and address.
        viaPoint.setLocation(location);
        viaPoint.setAddress(destination.getAddress());
    }
}
