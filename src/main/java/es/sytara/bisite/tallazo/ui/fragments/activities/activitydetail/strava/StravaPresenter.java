/*
 * Init asks the attached view for its data. getRouteData looks the route up by its local id on an
 * io thread, then on the main thread hands the view the Strava activity URL built from the route's
 * Strava id, or null. A missing route or a failed query shows an error resource instead. Each new
 * load cancels the previous subscription, and a detach that does not keep the instance cancels the
 * current one.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.strava;

import android.support.annotation.NonNull;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetStravaUrlByRouteId;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the Strava page: reads the Strava id of the local route and hands the view the URL
 * of that Strava activity, or null when the route has none.
 */
public class StravaPresenter extends BasePresenter<IStravaView> {

    /**
     * The Strava id is appended straight after this base, with no separator added.
     */
    private static final String STRAVA_ACTIVITY_URL = "https://www.strava.com/activities/";

    private final IRepository<Route> routeIRepository;
    private Subscription subscription;

    /**
     * The application is not needed to build the URL; the constructor keeps the shape the
     * fragment calls.
     */
    public StravaPresenter(@NonNull IRepository<Route> routeIRepository, BaseApplication baseApplication) {
        this.routeIRepository = routeIRepository;
    }

    @Override
    public void init() {
        if (isViewAttached()) {
            getView().getData();
        }
    }

    /**
     * A null id (a restored page that saved none) has no Strava data.
     */
    public void getRouteData(Long idRoute) {
        // This path returns without touching the subscription, so an earlier query that is still
        // running can still deliver its result.
        if (idRoute == null) {
            if (isViewAttached()) {
                getView().loadUrl(null);
            }
            return;
        }
        // Cancelling first stops an older, slower query from overwriting the result of this one.
        unsubscribe();
        subscription = routeIRepository.query(new GetStravaUrlByRouteId(idRoute), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Route>>() {
                    @Override
                    public void call(List<Route> routes) {
                        if (isViewAttached()) {
                            if (routes != null && routes.size() > 0) {
                                String stravaId = routes.get(0).getStravaId();
                                // A route without a Strava id also gives null, so the view sees
                                // the same value as for a null route id.
                                getView().loadUrl(stravaId != null ? STRAVA_ACTIVITY_URL + stravaId : null);
                            } else {
                                // An empty or null list means the local id matched no route.
                                getView().showError(R.string.fragment_activity_no_routes_found);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showError(R.string.fragment_activity_something_went_wrong);
                        }
                    }
                });
    }

    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Nulled even when the subscription had already ended, so repeated calls are harmless.
        subscription = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained instance keeps its query running, and the callbacks drop the result if no
        // view is attached.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
