/*
 * Fetches one route by id from the route repository on an I/O thread and delivers it, or an error
 * message resource, to the attached view on the main thread. init() only asks the attached view
 * for its data through getData(). The single subscription field is shared by the fetch, its
 * completion handler and detachView, and each of them ends the request through unsubscribe().
 * getBatteryCapacity reads the battery model directly.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.summary;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActivityDetailSummaryPresenter extends BasePresenter<IActivityDetailSummaryView> {

  private final IRepository<Route> routeIRepository;
  private final BaseApplication baseApplication;
  private final BatteryModel batteryModel;
  /**
   * Current route query. It is null when no query has started, or after unsubscribe() has run.
   */
  private Subscription subscription;

  public ActivityDetailSummaryPresenter(IRepository<Route> routeIRepository, BaseApplication baseApplication,
                                        BatteryModel batteryModel) {
    this.routeIRepository = routeIRepository;
    this.baseApplication = baseApplication;
    this.batteryModel = batteryModel;
  }

  @Override
  public void init() {
    if (isViewAttached()) {
      getView().getData();
    }
  }

  /**
   * Every view call is guarded by isViewAttached() because the result arrives asynchronously, and
   * the view may have detached in the meantime. A null or empty list shows the no-routes message;
   * otherwise only the first route is passed on.
   */
  public void getRouteData(final long idRoute) {
    subscription = routeIRepository
        .query(new GetRouteByIdSpecification(idRoute), true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnCompleted(new Action0() {
          // Runs after the list has been emitted, so a finished query clears its own subscription
          // and leaves the field null.
          @Override
          public void call() {
            unsubscribe();
          }
        })
        .subscribe(new Action1<List<Route>>() {
                     @Override
                     public void call(List<Route> routes) {
                       if (isViewAttached()) {
                         if (routes != null && routes.size() > 0)
                           getView().setData(routes.get(0));
                         else getView()
                             .showError(R.string.fragment_activity_no_routes_found);
                       }
                     }
                   }, new Action1<Throwable>() {
                     @Override
                     public void call(Throwable throwable) {
                       throwable.printStackTrace();
                       if (isViewAttached()) {
                         getView()
                             .showError(
                                 R.string.fragment_activity_something_went_wrong);
                       }
                     }
                   }
        );

  }

  protected void unsubscribe() {
    // Tolerates being called with no query or with one that has already ended, and always resets
    // the field.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = null;
  }

  /**
   * Falls back to 0 when the battery model has no capacity. For example, a null capacity gives 0f,
   * while a stored 500 gives 500f.
   */
  public float getBatteryCapacity() {
    return batteryModel.getBatteryCapacityWatts() != null
        ? batteryModel.getBatteryCapacityWatts().floatValue() : 0f;
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // With a retained instance the query keeps running across the detach; otherwise it is
    // cancelled.
    if (!retainInstance) {
      unsubscribe();
    }
  }


}
