/*
 * Drives the activity detail screen: it shares a stored route's URL and turns a stored route into
 * pedestrian navigation. Both actions query the route repository by id on an IO thread, handle the
 * result on the main thread, and report outcomes through the view only while one is attached.
 * Navigation builds a point list that starts at the current GPS position, loads it into the shared
 * navigation model, registers this presenter as the routing listener and asks the controller to
 * calculate a route. The result then arrives later in the route listener callbacks. The
 * subscription field holds the latest query and is cancelled when the view detaches without a
 * retained instance.
 */
package es.sytara.bisite.tallazo.ui.activities.activities.activitydetail;

import android.annotation.SuppressLint;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.interactors.activities.HasOfflineMapsForTheRouteInteract;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ActivityDetailPresenter extends MvpBasePresenter<IActivityDetailView>
    implements SKRouteListener {

  /**
   * Threshold compared with the value calculateDistanceFromRoute returns when routing fails; at or
   * above it the user is told the route is too far away, below it a generic error shows.
   */
  private static final Double ROUTE_TOO_MUCH_AWAY = 20.0;

  private final IntentStarter intentStarter;
  /**
   * subscriptions
   */
  private Subscription subscription;
  private final IRepository<Route> routeIRepository;

  private final GPSDataModel gpsDataModel;
  private final NavigationModel navigationModel;
  private final NavigationModelController navigationModelController;

  private final HasOfflineMapsForTheRouteInteract
      hasOfflineMapsForTheRouteInteract;

  public ActivityDetailPresenter(
      IntentStarter intentStarter,
      IRepository<Route> routeIRepository,
      GPSDataModel gpsDataModel,
      NavigationModel navigationModel,
      HasOfflineMapsForTheRouteInteract hasOfflineMapsForTheRouteInteract,
      NavigationModelController navigationModelController
  ) {
    this.intentStarter = intentStarter;
    this.routeIRepository = routeIRepository;
    this.gpsDataModel = gpsDataModel;
    this.navigationModel = navigationModel;
    this.hasOfflineMapsForTheRouteInteract =
        hasOfflineMapsForTheRouteInteract;
    this.navigationModelController = navigationModelController;
  }

  /**
   * Does nothing; all work starts from shareRoute or startNavigation.
   */
  public void initPresenter() {
  }

  public void shareRoute(Long idRoute) {
    // Null and -1 both mean there is no usable route, so the error is shown without querying the
    // repository.
    if (idRoute == null || idRoute == -1) {
      if (isViewAttached() && getView() != null) {
        getView().showError(R.string.ActivityDetail_menu_share_route_error);
      }

    } else {
      // Replaces the stored subscription with this query, so a later unsubscribe cancels this
      // request.
      subscription = routeIRepository.query(new GetRouteByIdSpecification(idRoute), true)
          .doOnCompleted(new Action0() {
            @Override public void call() {

            }
          })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Action1<List<Route>>() {
            @Override public void call(List<Route> routes) {
              if (isViewAttached() && getView() != null) {
                // Only the first route in the result is used, and sharing needs it to have a
                // non-null URL; a null list, an empty list or a missing URL all end in the same
                // share error.
                if (routes != null && routes.size() > 0 && routes.get(0).getUrl() != null) {
                  getView().shareActivity(routes.get(0).getUrl());
                } else {
                  getView().showError(R.string.ActivityDetail_menu_share_route_error);
                }
              }
            }
          }, new Action1<Throwable>() {
            // Query failures are printed and shown as the same share error.
            @Override public void call(Throwable throwable) {
              throwable.printStackTrace();
              if (isViewAttached() && getView() != null) {
                getView().showError(R.string.ActivityDetail_menu_share_route_error);
              }
            }
          });
    }
  }

  public void startNavigation(Long idRoute) {
    // The dialog is closed here too, although this path never opened it.
    if (idRoute == null || idRoute == -1) {
      if (isViewAttached() && getView() != null) {
        getView().closeCalculateRouteLoadingDialog();
        getView().showError(R.string.ActivityDetail_menu_navigation_error);
      }
    } else {
      if (isViewAttached() && getView() != null) {
        // The dialog opened here is closed in each error branch below, or in a route listener
        // callback once the calculation finishes, in each case only while a view is attached.
        getView().showCalculateRouteLoadingDialog();
      }

      // Obtenemos los datos de la ruta desde la base de datos, desde el identificador
      final Subscription[] current = new Subscription[1];
      // The one-element array lets the anonymous doOnCompleted callback read the subscription that
      // subscribe returns, since a captured local must be effectively final; comparing it with the
      // field tells whether a newer query has replaced this one.
      subscription = current[0] = routeIRepository.query(new GetRouteByIdSpecification(idRoute), true)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnCompleted(new Action0() {
            @Override public void call() {
              // Clears the field once this query completes, unless a later query has replaced it.
              if (subscription == current[0]) {
                unsubscribe();
              }
            }
          })
          .subscribe(new Action1<List<Route>>() {
            @Override public void call(List<Route> routes) {
              // A missing route ends in the generic navigation error.
              if (routes == null || routes.size() <= 0) {
                if (isViewAttached() && getView() != null) {
                  getView().closeCalculateRouteLoadingDialog();
                  getView().showError(R.string.ActivityDetail_menu_navigation_error);
                }
              } else {
                // Obtenemos una lista con los viapoints para poder añadirlos
                // Como máximo se usan 200 puntos, tomados a intervalos regulares de la ruta

                List<Location> locationsForNavigation = new ArrayList<>();

                List<Location> locations = routes.get(0).getLocations();
                // Navigation needs at least two stored locations; zero or one gives the
                // no-locations error.
                if (locations.size() <= 1) {
                  if (isViewAttached() && getView() != null) {
                    getView().closeCalculateRouteLoadingDialog();
                    getView().showError(R.string.ActivityDetail_menu_navigation_no_locations);
                  }
                } else {
                  // The current GPS fix becomes the first point, so the model holds the user's
                  // position followed by the route. With 500 stored locations the sample keeps 200
                  // of them, giving 201 points; with 150 stored locations all are kept, giving
                  // 151.
                  if (gpsDataModel.getCurrentLocation() != null) {
                    // Añadimos la posición actual como origen de la ruta
                    locationsForNavigation.add(getCurrentLocationData());
                    if (locations.size() > 200) {
                      locationsForNavigation.addAll(getLocationsSample(locations, 200));
                    } else {
                      locationsForNavigation.addAll(locations);
                    }

                    // Order matters here: the previous navigation is finished and the model is
                    // reset before the new points go in. This presenter is registered as the route
                    // listener before calculateRoute, so the result reaches
                    // onRouteCalculationCompleted or onRouteCalculationFailed below.
                    navigationModelController.finishNavigation();
                    // Reseteamos para asegurarnos de que todo esté limpio
                    navigationModel.resetPointsWithoutOriginAndDestiny();

                    // Añado les puntos al modelo de navegación presentacional
                    addViaPointsToNavigationModel(locationsForNavigation);

                    // Añado el listener para obtener los datos de la
                    // recogida de la ruta
                    SKRouteManager.getInstance().
                        setRouteListener(ActivityDetailPresenter.this);

                    // Pedimos que calcule la ruta. Va a devolver la calculación de la información
                    // del recorrido
                    navigationModelController.
                        calculateRoute(SKRouteSettings.SKRouteMode.PEDESTRIAN);
                  } else {
                    // Without a current fix there is no origin, so navigation does not start.
                    if (isViewAttached() && getView() != null) {
                      getView().closeCalculateRouteLoadingDialog();
                      getView().showError(R.string.ActivityDetail_menu_navigation_error_current_location);
                    }
                  }
                }
              }
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              throwable.printStackTrace();
              if (isViewAttached() && getView() != null) {
                getView().closeCalculateRouteLoadingDialog();
                getView().showError(R.string.ActivityDetail_menu_navigation_error);
              }
            }
          });
    }
  }

  /**
   * Cancels the query only if it is still running, then clears the field in every case, so a
   * second call or a call with no query changes nothing.
   */
  protected void unsubscribe() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    subscription = null;
  }

  @Override
  public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // A retained presenter keeps its pending query; otherwise the query is cancelled so its
    // callbacks do not run for a view that is gone.
    if (!retainInstance) {
      unsubscribe();
    }
  }

  /**
   * Copies only the latitude and longitude of the GPS fix into a new entity Location; the caller
   * checks getCurrentLocation for null before calling this.
   */
  private Location getCurrentLocationData() {
    Location currentLocation = new Location();
    currentLocation.setLatitude(gpsDataModel.getCurrentLocation().getLatitude());
    currentLocation.setLongitude(gpsDataModel.getCurrentLocation().getLongitude());
    return currentLocation;
  }

  /**
   * Picks maxLength points at evenly spaced indices. For 500 locations and maxLength 200 the
   * factor is 2.5, so the indices taken are 0, 2, 5, 7 and so on up to 497, each product truncated
   * by intValue.
   */
  private List<Location> getLocationsSample(List<Location> locationList, int maxLength) {
    // A list shorter than maxLength is returned as the same list object, unsampled.
    List<Location> result = locationList;
    float indexModificationFactor = 0;

    if (locationList.size() >= maxLength) {
      result = new ArrayList<>();
      indexModificationFactor = (float) locationList.size() / maxLength;
      for (int i = 0; i < maxLength; i++) {
        Float index = i * indexModificationFactor;
        // The bound check ends the loop instead of reading past the end of the list.
        if (index < locationList.size()) {
          result.add(locationList.get(index.intValue()));
        } else {
          break;
        }
      }
    }
    return result;
  }

  /**
   * Each point becomes an Android Location with provider name VIAPOINT and an empty label, added
   * to the navigation model in list order, so the current position is added first.
   */
  private void addViaPointsToNavigationModel(List<Location> locations) {
    for (Location location : locations) {
      // Creo el punto
      android.location.Location loc = new android.location.Location("VIAPOINT");
      loc.setLatitude(location.getLatitude());
      loc.setLongitude(location.getLongitude());
      // Lo añado al modelo de navegación
      navigationModel.addPoint(new ViaPoint(
          loc, ""));
    }
  }

	/* Callbacks SKRouteListener */

  @SuppressLint("StringFormatInvalid")
  @Override
  public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
    // The navigation model, not skRouteInfo, decides whether the route is usable. The route is
    // started only while a view is attached, so a result that arrives while detached neither
    // starts navigation nor shows the map.
    if (navigationModel.isValidRoute()) {
      if (isViewAttached() && getView() != null) {
        getView().closeCalculateRouteLoadingDialog();
        navigationModelController.startRoute();
        getView().showMonitorMap();
      }
    } else {
      if (isViewAttached() && getView() != null) {
        getView().closeCalculateRouteLoadingDialog();
        getView().showError(R.string.ActivityDetail_menu_navigation_error);
      }
    }
  }

  @Override
  public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode skRoutingErrorCode) {
    Timber.d("skRoutingErrorCode -> %s", skRoutingErrorCode.getValue());
    // Comprobamos si se dispone de los mapas offline necesarios para la ruta
    hasOfflineMapsForTheRouteInteract.execute(null,
        new HasOfflineMapsForTheRouteSubscriber());

    // Si estamos demasiado lejos de la ruta se le indica al usuario; si no, se muestra un
    // error genérico
    if (navigationModelController.calculateDistanceFromRoute() >= ROUTE_TOO_MUCH_AWAY) {
      if (isViewAttached()) {
        getView().closeCalculateRouteLoadingDialog();
        getView().showError(R.string.activity_activity_detail_route_too_much_away);
      }
    } else {
      if (isViewAttached()) {
        getView().closeCalculateRouteLoadingDialog();
        getView().showError(R.string.activity_activity_detail_something_wrong);
      }
    }
    // Runs after calculateDistanceFromRoute has been read and whether or not a view is attached,
    // ending the navigation that startNavigation began.
    navigationModelController.finishNavigation();
  }

  /**
   * The remaining callbacks are required by SKRouteListener and do nothing here.
   */
  @Override
  public void onAllRoutesCompleted() {

  }

  @Override
  public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {

  }

  @Override
  public void onOnlineRouteComputationHanging(int i) {

  }

  /**
   * Static, so it holds no reference to the presenter; it only writes to the log and ignores API
   * error responses.
   */
  public static class HasOfflineMapsForTheRouteSubscriber extends AbstractSubscriber<Boolean> {

    @Override
    public void onRetrofitException(JacksonApiErrorResponse jacksonApiErrorResponse) {

    }

    @Override
    public void onOtherException(Throwable throwable) {
      throwable.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(Boolean hasMaps) {
      if (hasMaps) {
        Timber.d("Se dispone de los mapas offline necesarios para la ruta");
      } else {
        Timber.d("No se dispone de los mapas necesario");
      }
    }
  }
}
