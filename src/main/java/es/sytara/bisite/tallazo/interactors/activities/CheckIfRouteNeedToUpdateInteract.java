/*
 * Checks with the route service whether a locally stored route is current, sending its server id
 * and its last update time formatted as "yyyy-MM-dd HH:mm:ss". If the response code says the route
 * is up to date, the same route object is emitted. If the server has a newer version and sends
 * data, the local route is replaced in three steps run one after another: remove the old row, add
 * the mapped route under the old local id, then add its locations linked to the stored route. That
 * stored route is then emitted. Every failure becomes an error, and that error is wrapped with
 * route details when the route's synchronized value is -2 or 0.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteUserBikeDataResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.activities.LocationResponseToLocation;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteResponseToRoute;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteUserBikeDataResponseToRoute;
import es.sytara.bisite.tallazo.network.EbmApiFactory;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.VerifyCurrentRouteExceptionRouteAvailable;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Clase que comprueba si en el servidor hay algún track actualizado de los que tenemos almacenados en local.
 * En caso de que exista alguno se actualiza la ruta local
 */
public final class CheckIfRouteNeedToUpdateInteract extends BaseInteract<Route, Route> {

    private RouteService routeService;
    private IRepository<Route> routeRepository;
    private IRepository<Location> locationRepository;
    /**
     * Turns the server's route and user bike data into a Route entity that still carries its
     * Location list; the replacement step detaches and stores those locations separately.
     */
    private RouteUserBikeDataResponseToRoute routeUserBikeDataResponseMapper;

    /**
     * Private, so instances come only from getInstance, which builds the whole dependency chain.
     */
    private CheckIfRouteNeedToUpdateInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            RouteService routeService,
            IRepository<Route> routeRepository,
            IRepository<Location> locationRepository,
            RouteUserBikeDataResponseToRoute routeUserBikeDataResponseMapper) {

        super(threadExecutor, postExecutionThread);

        this.routeService = routeService;
        this.routeRepository = routeRepository;
        this.locationRepository = locationRepository;
        this.routeUserBikeDataResponseMapper = routeUserBikeDataResponseMapper;

    }

    @Override
    protected Observable<Route> buildUseCaseObservable(final Route routeToCheck) {
        // A new formatter is made for each call, so it is never shared between threads;
        // SimpleDateFormat is not thread-safe. It uses the device's default time zone and locale.
        SimpleDateFormat Date_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The update time is formatted while the observable is being built, not when it runs, so a
        // failure here is thrown straight to the caller and skips the error handling at the end of
        // the chain.
        return this.routeService.verifyCurrentRoute(routeToCheck.getIdRoutesServer(), Date_Format.format(routeToCheck.getUpdatedAt()))
                .flatMap(new Func1<JacksonResponse<RouteUserBikeDataResponse>, Observable<Route>>() {
                    @Override
                    public Observable<Route> call(final JacksonResponse<RouteUserBikeDataResponse> jacksonResponse) {
                        //2018: la ruta está al día; 2019: hay una versión nueva en el servidor
                        Observable<Route> observableRoute = Observable.error(new Exception("Error verifying route"));
                        // The result starts as an error, so a null response, an unknown code, or
                        // code 2019 with null data all end as "Error verifying route".
                        if (jacksonResponse != null && jacksonResponse.getCode() == 2018) {
                            observableRoute = Observable.just(routeToCheck);

                        } else if (jacksonResponse != null && jacksonResponse.getCode() == 2019
                                && jacksonResponse.getData() != null) {
                            //Hay que actualizar en local la ruta independientemente si está descargada o no

                            observableRoute = routeRepository.remove(routeToCheck)
                                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                    .flatMap(new Func1<Boolean, Observable<Route>>() {
                                        @Override
                                        public Observable<Route> call(Boolean aBoolean) {

                                            // A false result from remove stops the replacement
                                            // before anything is written, so the old route is
                                            // neither removed nor replaced.
                                            if (aBoolean) {

                                                //Convertir a DB Route
                                                RouteUserBikeDataResponse res = jacksonResponse.getData();

                                                final Route newRouteData = routeUserBikeDataResponseMapper.transform(res);
                                                // Reusing the removed route's local id lets the
                                                // replacement keep the same local id as the route it
                                                // replaces.
                                                newRouteData.setId(routeToCheck.getId()); //Copiar el id
                                                // The user is loaded through the old route's foreign
                                                // key container and attached to the new entity, so
                                                // ownership carries over to the replacement.
                                                newRouteData.associateUser(routeToCheck.getUserForeignKeyContainer().load());
                                                newRouteData.setDeleted(false);
                                                newRouteData.setDownloaded(false); //Dado que se actualiza se marca la ruta como no descargada aunque lo estuviera
                                                // The synchronized value is reset to 0, so a later
                                                // failed check of this route falls into the
                                                // wrapped-error case in the final handler.
                                                newRouteData.setSynchronizedRoute(0);
                                                // The locations are taken off the entity before the
                                                // route is added, so the route row is stored first.
                                                // Each location is then linked to the stored route
                                                // and added in a separate call.
                                                final List<Location> newLocations = newRouteData.getLocations();
                                                newRouteData.setLocations(null);

                                                return routeRepository.add(newRouteData)
                                                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                        .flatMap(new Func1<Route, Observable<Route>>() {
                                                            @Override
                                                            public Observable<Route> call(final Route addedRoute) {
                                                                // A null result from the repository is treated as a
                                                                // failed insert, even though the old route has
                                                                // already been removed at this point.
                                                                if (addedRoute != null) {

                                                                    // Each location is pointed at addedRoute, the entity
                                                                    // returned by the repository, and not at
                                                                    // newRouteData.
                                                                    for (Location loc : newLocations) {
                                                                        loc.associateRoute(addedRoute);
                                                                    }

                                                                    return locationRepository.add(newLocations)
                                                                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                                                            .flatMap(new Func1<List<Location>, Observable<Route>>() {
                                                                                @Override
                                                                                public Observable<Route> call(List<Location> locations) {
                                                                                    // A null list from the location repository counts as
                                                                                    // failure, and the route row added above is kept.
                                                                                    if (locations != null) {
                                                                                        Timber.d("Checked and added locations for route: %s", addedRoute.getRoutesName());
                                                                                        return Observable.just(addedRoute);
                                                                                    } else {
                                                                                        return Observable.error(new Exception("Error adding locations"));
                                                                                    }
                                                                                }
                                                                            })
                                                                            .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                                                // Any error from the location insert, including the
                                                                                // null-list error just above, is replaced with a new
                                                                                // "Error adding locations" exception, and the
                                                                                // original cause is dropped.
                                                                                @Override
                                                                                public Observable<? extends Route> call(Throwable throwable) {
                                                                                    return Observable.error(new Exception("Error adding locations"));
                                                                                }
                                                                            });
                                                                } else {
                                                                    return Observable.error(new Exception("Error adding route"));
                                                                }
                                                            }
                                                        })
                                                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                            // This handler covers the whole inner chain,
                                                            // including the location step. A failure there first
                                                            // becomes "Error adding locations" and is then
                                                            // replaced again here, so it reaches the subscriber
                                                            // as "Error adding route".
                                                            @Override
                                                            public Observable<? extends Route> call(Throwable throwable) {
                                                                return Observable.error(new Exception("Error adding route"));
                                                            }
                                                        });
                                            } else {
                                                return Observable.error(new Exception("Error deleting route"));
                                            }
                                        }
                                    });
                        }

                        // For code 2019 this is the remove, add and locations chain; it only runs
                        // when the outer flatMap subscribes to it.
                        return observableRoute;

                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                    @Override
                    public Observable<? extends Route> call(Throwable throwable) {
                        // Catches network errors and all of the fixed-message errors above. When
                        // the route's synchronized value is -2 or 0, the error is wrapped in
                        // VerifyCurrentRouteExceptionRouteAvailable together with the route id,
                        // difficulty and bike type, so the subscriber gets those values. Any other
                        // value passes the error on unchanged.
                        if (routeToCheck.getSynchronizedRoute() == -2 || routeToCheck.getSynchronizedRoute() == 0) {
                            Throwable ex_aux = new VerifyCurrentRouteExceptionRouteAvailable(throwable, routeToCheck.getId(), routeToCheck.getDifficulty(), routeToCheck.getBikeType());
                            return Observable.error(ex_aux);
                        }
                        return Observable.error(throwable);
                    }
                });

    }

    /**
     * Factory method for get instance of interact object with all required parameter.
     *
     * @param appContext Application context for instantiate data dependencies in other instance.
     * @return New {@link CheckIfRouteNeedToUpdateInteract} instance.
     */
    public static CheckIfRouteNeedToUpdateInteract getInstance(Context appContext) {
        // Each call builds a new interactor. The executors come from their getInstance methods,
        // and the mapper chain is built from the inside out: the location mapper goes into the
        // route mapper, which goes into the user bike data mapper.
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        RouteService routeService = EbmApiFactory.getInstance().getRouteService();
        IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        IRepository<Location> locationRepository = RepositoryFactory.getInstance(appContext).getLocationRepository();
        LocationResponseToLocation locationResponseToLocation = new LocationResponseToLocation();
        RouteResponseToRoute routeResponseToRoute = new RouteResponseToRoute(locationResponseToLocation);

        RouteUserBikeDataResponseToRoute routeUserBikeDataResponseMapper = new RouteUserBikeDataResponseToRoute(routeResponseToRoute);

        return new CheckIfRouteNeedToUpdateInteract(threadExecutor, postExecutionThread, routeService, routeRepository, locationRepository, routeUserBikeDataResponseMapper);
    }
}
