/*
 * Loads one route from the repository and hands a reduced list of its locations to the view for
 * one of four charts. init() resizes the selector text and asks the view for its data; the view is
 * then expected to call getRouteData() with the route id and chart type. The query runs on an IO
 * thread and delivers on the main thread, and the only subscription in flight is kept in one
 * field. That field is cancelled before each new query and on a non-retained detach.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.charts;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ActivityChartsPresenter extends BasePresenter<IActivityChartsView> {


  private final IRepository<Route> routeIRepository;
  /**
   * Holds the query currently running, or null; at most one is kept at a time.
   */
  private Subscription subscription;

  public ActivityChartsPresenter(IRepository<Route> routeIRepository) {
    this.routeIRepository = routeIRepository;
  }

  @Override
  public void init() {
    // Both calls need an attached view, so init() does nothing before attachment.
    if(isViewAttached()) {
      getView().resizeTextWeight();
      getView().getData();
    }
  }

  /**
   * Query the route information
   * @param idRoute
   * @param chartType
   */
  public void getRouteData(final long idRoute, final int chartType){
    // Cancelling first stops an older, slower query from drawing a chart after the user has picked
    // another type.
    unsubscribe();
    subscription = routeIRepository
        .query(new GetRouteByIdSpecification(idRoute), true)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<Route>>() {
          @Override
          public void call(List<Route> routes) {
            if(isViewAttached()){
              // An empty or null result shows a message without finishing the activity (false),
              // while a query failure below passes true.
              if((routes == null) || (routes.size() <= 0)){
                getView().showError(R.string.fragment_activity_no_routes_found, false);
              }else{
                // Only the first route is used; 1 draws altitude, 2 speed, 3 heart rate, 4 eBike,
                // and any other value draws nothing.
                switch (chartType){
                  case 1:
                    getView().loadAltitudeChart(getLocationsSample(routes.get(0).getLocations()));
                    break;
                  case 2:
                    getView().loadSpeedChart(getLocationsSample(routes.get(0).getLocations()));
                    break;
                  case 3:
                    getView().loadHeartRateChart(getLocationsSample(routes.get(0).getLocations()));
                    break;
                  case 4:
                    getView().loadEBikeChart(getLocationsSample(routes.get(0).getLocations()));
                    break;
                }

              }
            }
          }
        },new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            if(isViewAttached()){
              getView().showError(R.string.fragment_activity_something_went_wrong, true);
            }
          }
        });
  }

  protected void unsubscribe() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    // Cleared even when already unsubscribed, so the next check starts from null.
    subscription = null;
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // A retained presenter keeps its running query; only a final detach cancels it.
    if (!retainInstance) {
      unsubscribe();
    }
  }

  /**
   * Get an evenly spaced sample of at most 150 points of the route in order to paint
   * the chart when there are a lot of locations
   * @param locations
   * @return the sampled locations, or the same list when it has fewer than 150 points
   */
  private List<Location> getLocationsSample( List<Location> locations){
    List<Location> locationSample;
    // Example: with 300 locations the factor is 2.0, so indexes 0, 2, 4, up to 298 are taken; with
    // exactly 150 the factor is 1.0 and every point is copied into a new list.
    if(locations.size() >= 150){
      locationSample = new ArrayList<>();
      Float indexModificationFactor = (locations.size()/150.0f);
      for (int i=0; i < 150; i++){
        Float index = i*indexModificationFactor;
        // Guards against float rounding pushing an index up to the list size.
        if(index < locations.size())
          locationSample.add(locations.get(index.intValue()));
        else
          break;
      }
    }else{
      // Below 150 points the caller gets the same list object, not a copy.
      locationSample = locations;
    }

    return locationSample;
  }

}
