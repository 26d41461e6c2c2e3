/*
 * Loads one route's first detail page from the local repository. init only asks the attached view
 * for its data. The view then calls getRouteData, whose query runs on the IO scheduler and
 * delivers the first matching route, or an error message id, on the main thread. The live query is
 * kept in subscription until it completes or the view detaches without retaining the presenter.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail1;

import android.support.annotation.NonNull;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdInDetail1Specification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the first detail page of an activity: loads the name, date, author, rating and
 * description of one route by its local id.
 */
public class ActivityDetail1Presenter extends BasePresenter<IActivityDetail1View> {

    /**
     * Holds the query in flight, and is null once it completes or is cancelled.
     */
    private Subscription subscription;
    private final IRepository<Route> routeIRepository;

    public ActivityDetail1Presenter(@NonNull IRepository<Route> routeIRepository) {
        this.routeIRepository = routeIRepository;
    }

    @Override
    public void init() {
        // Nothing is queried here. Loading waits for the view to call getRouteData.
        if (isViewAttached()) {
            getView().getData();
        }
    }

    public void getRouteData(long idRoute) {
        // The repository query runs on an IO thread, and results come back on the main thread so
        // the view can be updated directly.
        subscription = routeIRepository.query(new GetRouteByIdInDetail1Specification(idRoute), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // When the query completes, the subscription is released and the field
                        // cleared.
                        unsubscribe();
                    }
                }).subscribe(new Action1<List<Route>>() {
                    @Override
                    public void call(List<Route> routes) {
                        // The view may have detached while the query ran, and in that case the
                        // result is dropped.
                        if (isViewAttached()) {
                            // A null or empty result shows the no-routes message. When several
                            // routes match, only the first one is shown.
                            if (routes != null && routes.size() > 0) {
                                getView().setData(routes.get(0));
                            } else {
                                getView().showError(R.string.fragment_activity_no_routes_found);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // Any query failure shows the same generic message. The throwable
                            // itself is not shown.
                            getView().showError(R.string.fragment_activity_something_went_wrong);
                        }
                    }
                });
    }

    protected void unsubscribe() {
        // Unsubscribes only when there is still a live subscription. The field is cleared in every
        // case, so a second call does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When the view detaches only to be retained, the query keeps running. Results that arrive
        // while it is detached are dropped by the checks above.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
