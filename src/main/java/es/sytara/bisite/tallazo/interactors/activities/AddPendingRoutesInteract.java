/*
 * Uploads every route the repository reports as pending for a given user, records the server's
 * reply on each route, saves it, and emits one Boolean per route. The query result is flattened
 * into single routes. Each route is posted through RouteService, and the reply is merged back into
 * the same Route object by a result selector. The route is then written back through the
 * repository, and the Boolean is true only when the stored sync flag is 0. Failures become false
 * instead of errors, and instances are built only through getInstance.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetNewPendingRoutesSpecification;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.activities.LocationToLocationRequest;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteToRouteRequest;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

/**
 * Interactor encargado de enviar las rutas pendientes de ser sincronizadas
 */
public final class AddPendingRoutesInteract extends BaseInteract<Boolean, Long> {

    /**
     * The same repository is used twice: once to read the pending routes and once to write each
     * route back after its upload.
     */
    private final IRepository<Route> routeIRepository;
    private final RouteService routeService;
    /**
     * Converts a stored Route into the request body that addNewRoute sends.
     */
    private final RouteToRouteRequest routeToRouteRequest;

    /**
     * Método Privado de contrucción del interactor
     */
    private AddPendingRoutesInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                     IRepository<Route> routeIRepository,
                                     RouteService routeService,
                                     RouteToRouteRequest routeToRouteRequest) {
        super(threadExecutor, postExecutionThread);
        this.routeIRepository = routeIRepository;
        this.routeService = routeService;
        this.routeToRouteRequest = routeToRouteRequest;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(Long activeUser) {

        // The whole list is flattened so each route is uploaded on its own. An empty list emits
        // nothing, so the observable can complete without any Boolean. Because flatMap merges the
        // uploads, the Booleans may arrive in a different order from the routes.
        return this.routeIRepository.query(new GetNewPendingRoutesSpecification(activeUser), false)
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {
                        Timber.d("Rutas Pendientes de ser sincronizadas: %d", routes.size());
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<JacksonResponse<Map<String, String>>>>() {
                    @Override
                    public Observable<JacksonResponse<Map<String, String>>> call(final Route route) {
                        Timber.d("Adding route %d, name:%s.", route.getId(), route.getRoutesName());
                        // An upload error is replaced by a single null. The route then still
                        // reaches the result selector and is flagged -2, instead of the error
                        // ending the stream for every route.
                        return routeService.addNewRoute(routeToRouteRequest.transform(route))
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends JacksonResponse<Map<String, String>>>>() {
                                    @Override
                                    public Observable<? extends JacksonResponse<Map<String, String>>> call(Throwable throwable) {
                                        Timber.e(throwable, "Error adding route %d", route.getId());
                                        return Observable.<JacksonResponse<Map<String, String>>>just(null);
                                    }
                                });
                    }
                }, new Func2<Route, JacksonResponse<Map<String, String>>, Route>() {
                    @Override
                    public Route call(Route route, JacksonResponse<Map<String, String>> mapJacksonResponse) {

                        // The result selector gets the same Route instance that was uploaded. It
                        // is changed in place and passed on.
                        // A null response means the upload failed and the route is flagged -2.
                        Map<String, String> responseMap = mapJacksonResponse != null ? mapJacksonResponse.getData() : null;
                        try {
                            // Parsing runs before any setter, so an unparseable updated_at or a
                            // missing or non-numeric route_type leaves the route untouched apart
                            // from the -2 flag.
                            if (mapJacksonResponse != null && mapJacksonResponse.getCode() == 2020) {
                                // A new SimpleDateFormat is built on each call with the default
                                // locale and time zone. A null updated_at or a null data map
                                // raises NullPointerException, which neither catch handles, so it
                                // goes to the outer onErrorResumeNext.
                                final Date updateAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(responseMap.get("updated_at"));
                                final Integer routeType = Integer.valueOf(responseMap.get("route_type"));
                                route.setUpdatedAt(updateAt);
                                Timber.d("Asignando Id Route Server: %s", responseMap.get("id_hash"));
                                route.setIdRoutesServer(responseMap.get("id_hash"));
                                route.setRouteType(routeType);
                                route.setUrl(responseMap.get("url"));
                                route.setSynchronizedRoute(0);// La ruta ha sido sincronizada correctamente
                            } else {
                                route.setSynchronizedRoute(-2);// Si es diferente de 2020, se trata de un error
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            route.setSynchronizedRoute(-2);// Se ha producido un error
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            route.setSynchronizedRoute(-2);// Se ha producido un error
                        }
                        return route;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route) {
                        Timber.d("update route %s ", route.toString());
                        // The Boolean is read from the route that update emits. An update error
                        // becomes false for this route alone, and the remaining routes keep going.
                        return routeIRepository.update(route)
                                .flatMap(new Func1<Route, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(Route route) {
                                        Timber.d("ROUTE ADDED SUCESS %d, name:%s.", route.getId(), route.getRoutesName());
                                        // A route left at -2 (not taken by the server) gives false, so
                                        // the sync job is rescheduled.
                                        return Observable.just(Integer.valueOf(0).equals(route.getSynchronizedRoute()));
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                                    @Override
                                    public Observable<? extends Boolean> call(Throwable throwable) {
                                        Timber.d("ROUTE ADDED Error");
                                        return Observable.just(false);
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Returns a new interactor on each call. The executors, repository and service come from their
     * getInstance factories, and the location mapper and device info model are used only to build
     * RouteToRouteRequest.
     */
    public static AddPendingRoutesInteract getInstance(Context appContext) {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        RouteService routeService = EbmApiFactory.getInstance().getRouteService();
        LocationToLocationRequest locationResponseToLocation = new LocationToLocationRequest();
        MobileDeviceInfoModel mobileDeviceInfoModel = MobileDeviceInfoModel.getInstance(appContext);
        RouteToRouteRequest routeToRouteRequest = new RouteToRouteRequest(
                locationResponseToLocation,
                mobileDeviceInfoModel);

        return new AddPendingRoutesInteract(threadExecutor, postExecutionThread,
                routeIRepository,
                routeService,
                routeToRouteRequest);
    }
}
