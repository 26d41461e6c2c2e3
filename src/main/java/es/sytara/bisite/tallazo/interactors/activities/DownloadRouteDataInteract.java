/*
 * Downloads one route's detail from the web service by its server id, turns it into a route owned
 * by the active user, stores the route first and its locations second, then reads the stored route
 * back by its local id and emits it. The active user is looked up by the id held in preferences
 * and zipped with the response before the route is built. Each stage has its own error handler
 * that wraps the failure in a message naming that stage, so an error raised deep in the chain
 * arrives wrapped once per enclosing stage.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteUserBikeDataResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.activities.LocationResponseToLocation;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteResponseToRoute;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteUserBikeDataResponseToRoute;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * This Use Case Interactor downloads the detail of a route from the WebService and stores
 * the route and its locations in the repositories.
 *
 * Interact needs Interact with
 *   - The WebService to download information
 *   - The route and location repositories to save the downloaded route
 *   - The PreferencesManager (to know the activeUser)
 */
public final class DownloadRouteDataInteract extends BaseInteract<Route, Route> {

    /**
     * Supplies the detail observable; only the server id of the input route is sent, and no other
     * field of the input is read.
     */
    private final RouteService routeService;

    /**
     * Used twice: to add the downloaded route and, once the locations are stored, to query it back
     * by the local id of the route that add emitted.
     */
    private final IRepository<Route> routeRepository;

    /**
     * Queried only by getActiveUser, with the id read from preferencesManager.
     */
    private final IRepository<User> userRepository;

    /**
     * Receives all of the route's locations in one batch add, after the route itself has been
     * added.
     */
    private final IRepository<Location> locationRepository;

    /**
     * Holds the active user id that selects which user the downloaded route is associated with.
     */
    private final PreferencesManager preferencesManager;

    /**
     * Turns the response data into a Route with its locations; getInstance builds it around a
     * route mapper that in turn wraps a location mapper.
     */
    private final RouteUserBikeDataResponseToRoute  routeUserBikeDataResponseToRoute;

    /**
     * Private; getInstance supplies every argument.
     */
    private DownloadRouteDataInteract(final ThreadExecutor threadExecutor
            , final PostExecutionThread postExecutionThread
            , final RouteService routeService
            , final IRepository<Route> routeRepository
            , final IRepository<User> userRepository
            , final IRepository<Location> locationRepository
            , final PreferencesManager preferencesManager
            , final RouteUserBikeDataResponseToRoute  routeUserBikeDataResponseToRoute) {

        super(threadExecutor, postExecutionThread);
        this.routeService = routeService;

        this.routeRepository = routeRepository;

        this.userRepository = userRepository;

        this.locationRepository = locationRepository;

        this.preferencesManager = preferencesManager;

        this.routeUserBikeDataResponseToRoute = routeUserBikeDataResponseToRoute;
    }

    @Override
    protected Observable<Route> buildUseCaseObservable(final Route routeWithOnlyId) {
        // zipWith pairs the detail response with the active user in emission order; the combining
        // function runs only once both have emitted, and an error from either side skips it and
        // goes straight to the error handlers below.
        return routeService.getRouteDetail(routeWithOnlyId.getIdRoutesServer())
                //Transform JacksonResponse<RouteUserBikeDataResponse> into Route
                .zipWith(getActiveUser(), new Func2<JacksonResponse<RouteUserBikeDataResponse>
                        , User, Route>() {

                    @Override
                    public Route call(final JacksonResponse<RouteUserBikeDataResponse> jacksonResponse
                            , final User user) {
                        Route route = null;

                        // A null response or null data gives a null route here; the next step
                        // reports it as a failure.
                        if (jacksonResponse!= null && jacksonResponse.getData() != null) {
                            route = routeUserBikeDataResponseToRoute.transform(jacksonResponse.getData());
                            // Before storing, the mapped route is marked not deleted, downloaded
                            // and with synchronization state -2, then tied to the active user from
                            // the zip.
                            route.setDeleted(false);
                            route.setDownloaded(true);
                            route.setSynchronizedRoute(-2);
                            route.associateUser(user);
                        }

                        return route;
                    }
                })
                .flatMap(new Func1<Route, Observable<Route>>() {
                    @Override
                    public Observable<Route> call(final Route routeToUpdate) {
                        if (routeToUpdate == null) {
                            return Observable.error(new Exception("Route not found"));
                        }

                        //locations have to been inserted after route
                        final List<Location> newLocations = routeToUpdate.getLocations();
                        // The mapper's locations are kept in newLocations and cleared from the
                        // route, so the route add stores the route alone; they are added
                        // separately once the added route exists to link them to.
                        routeToUpdate.setLocations(null);

                        //We have to update this route into repository
                        return routeRepository.add(routeToUpdate)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                //Now I insert Locations
                                .flatMap(new Func1<Route, Observable<Route>>() {
                                    @Override
                                    public Observable<Route> call(final Route addedRoute) {
                                        //I need to associate routes to locations
                                        for (Location location : newLocations) {
                                            // Each location is linked to addedRoute, the object
                                            // the route add emitted, rather than to routeToUpdate;
                                            // its getId is also the key used for the read-back
                                            // below.
                                            location.associateRoute(addedRoute);
                                        }
                                        //Insert locations
                                        return locationRepository.add(newLocations)
                                                .observeOn(Schedulers.io())
                                                .subscribeOn(Schedulers.io())
                                                //Get Inserted/updated Route
                                                .flatMap(new Func1<List<Location>
                                                        , Observable<Route>>() {

                                                    // The emitted location list is ignored; its arrival
                                                    // only signals that the batch add has finished, so
                                                    // the read-back starts after both adds.
                                                    @Override
                                                    public Observable<Route> call(final List<Location> locations) {
                                                        //Get inserted/updated route
                                                        return routeRepository.query(new GetRouteByIdSpecification(addedRoute.getId())
                                                                , false)
                                                                .observeOn(Schedulers.io())
                                                                .subscribeOn(Schedulers.io())
                                                                .flatMap(new Func1<List<Route>
                                                                        , Observable<Route>>() {
                                                                    @Override
                                                                    public Observable<Route> call(final List<Route> routes) {
                                                                        // Reading the route back after both adds makes the
                                                                        // result the stored route rather than the mapper's
                                                                        // object, whose locations were set to null above.
                                                                        return (routes != null && routes.size() > 0) ? Observable.just(routes.get(0))
                                                                                : Observable.<Route>error(new Exception("Route not found"));
                                                                    }
                                                                })
                                                                //manage exception at route query process
                                                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                                    @Override
                                                                    public Observable<? extends Route> call(final Throwable throwable) {
                                                                        // Any failure of the read-back, including an empty
                                                                        // result, is reported as the same "Route not found"
                                                                        // message; the cause is kept.
                                                                        return Observable.error(new Exception("Route not found", throwable));
                                                                    }
                                                                });
                                                    }
                                                })
                                                //manage exception at location.add process
                                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                    @Override
                                                    public Observable<? extends Route> call(final Throwable throwable) {
                                                        // Failures from the location insert and from the
                                                        // read-back chained after it both reach this
                                                        // handler; the cause is kept.
                                                        return Observable.error(new Exception("Error inserting locations", throwable));
                                                    }
                                                });
                                    }
                                })
                                //Observable error for routeRepository
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                    // Traced example: a read-back that finds no route ends as
                                    // "Error creating route", whose cause is "Error inserting
                                    // locations", whose cause is "Route not found" from the
                                    // read-back handler, whose cause is the original "Route not
                                    // found" from the empty list.
                                    @Override
                                    public Observable<? extends Route> call(final Throwable throwable) {
                                        // The cause is kept; this message and its cause reach the
                                        // next handler.
                                        return Observable.error(new Exception("Error creating route", throwable));
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                    // Rethrows unchanged, so web-service failures, a failed user lookup and the
                    // wrapped repository errors reach the subscriber as they were raised.
                    @Override
                    public Observable<? extends Route> call(final Throwable throwable) {
                        //Error on WS or on route
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Returns Active User to work with
     */
    private Observable<User> getActiveUser() {
        // The active user id is read from preferencesManager while the observable is being built;
        // the first user of the result is returned, and a null or empty list fails with an Error
        // rather than an Exception.
        return userRepository.query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                .flatMap(new Func1<List<User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(final List<User> users) {
                        return (users != null && users.size() > 0) ? Observable.just(users.get(0))
                                : Observable.<User>error(new Error("User not found !"));
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                    // Passes the failure on unchanged, so the zip in buildUseCaseObservable ends
                    // with the same throwable.
                    @Override
                    public Observable<? extends User> call(final Throwable throwable) {
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Get an instance with all requirements
     */
    public static DownloadRouteDataInteract getInstance(final Context appContext) {
        // Creates a new interactor on each call; the mapper chain is built fresh here, with the
        // location mapper inside the route mapper inside the route-user-bike mapper, while the
        // service, repositories and preferences come from their own getInstance methods.
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        RouteService routeService = EbmApiFactory.getInstance().getRouteService();
        IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        IRepository<User> userRepository = RepositoryFactory.getInstance(appContext).getUserRepository();
        IRepository<Location> locationRepository = RepositoryFactory.getInstance(appContext).getLocationRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
        LocationResponseToLocation locationResponseToLocation = new LocationResponseToLocation();
        RouteResponseToRoute routeResponseToRoute = new RouteResponseToRoute(locationResponseToLocation);
        RouteUserBikeDataResponseToRoute  routeUserBikeDataResponseToRoute = new RouteUserBikeDataResponseToRoute (routeResponseToRoute);
        return new DownloadRouteDataInteract(threadExecutor, postExecutionThread, routeService
                , routeRepository, userRepository, locationRepository, preferencesManager, routeUserBikeDataResponseToRoute);
    }
}
