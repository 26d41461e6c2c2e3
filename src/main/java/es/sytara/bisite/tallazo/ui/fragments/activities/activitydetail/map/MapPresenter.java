/*
 * Init asks the attached view for its data, and getRouteData loads one route by id. The query runs
 * on an io thread. On the main thread, the presenter passes the first route's locations to the
 * view, or an error message resource when nothing was found or the query failed. The subscription
 * is cancelled only when the view detaches without keeping the instance.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.map;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the map page: loads one route and hands its locations to the map.
 */
public class MapPresenter extends BasePresenter<IMapView> {

    private final IRepository<Route> routeIRepository;
    private Subscription subscription;

    public MapPresenter(IRepository<Route> routeIRepository) {
        this.routeIRepository = routeIRepository;
    }

    @Override
    public void init() {
        if (isViewAttached()) {
            getView().getData();
        }
    }

    public void getRouteData(long idRoute) {
        // The query runs on an io thread and the callbacks run on the main thread, where the view
        // is touched.
        subscription = routeIRepository.query(new GetRouteByIdSpecification(idRoute), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Route>>() {
                    @Override
                    public void call(List<Route> routes) {
                        if (isViewAttached()) {
                            if (routes != null && routes.size() > 0) {
                                // Only the first route is used. Its location list may be null or
                                // empty, and MapFragment's setData then returns without moving the
                                // map.
                                getView().setData(routes.get(0).getLocations());
                            } else {
                                getView().showError(R.string.fragment_activity_no_routes_found);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // All errors show the same generic message, and the throwable is not
                            // kept.
                            getView().showError(R.string.fragment_activity_something_went_wrong);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // No completion hook clears the field here, so after the query finishes it still holds the
        // ended subscription. Unsubscribing that has no effect.
        if (!retainInstance && subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
