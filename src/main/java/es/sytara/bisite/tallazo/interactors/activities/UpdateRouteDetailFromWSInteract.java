/*
 * Refreshes a locally stored route with the full detail held on the server. The detail is fetched
 * by the route's server id and mapped into a new Route entity that keeps the local id and owner.
 * That entity is written, its locations are saved linked to it, and the route is re-read by local
 * id so that subscribers receive the stored version. The mapper chain built in getInstance
 * converts nested location responses along with the route.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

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

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Input and output are both Route. The input supplies the server id, the local id and the owner;
 * the output is the route as re-read from the repository.
 */
public final class UpdateRouteDetailFromWSInteract
    extends BaseInteract<Route, Route>
{
    private final RouteService routeService;
    /**
     * Converts the server's combined route, user and bike payload into a Route entity.
     */
    private final RouteUserBikeDataResponseToRoute routeUserBikeDataResponseToRoute;
    private final IRepository<Route> routeRepository;
    private final IRepository<Location> locationRepository;

    private UpdateRouteDetailFromWSInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, RouteService routeService_, IRepository<Route> routeRepository_, IRepository<Location> locationRepository_, RouteUserBikeDataResponseToRoute routeUserBikeDataResponseToRoute_) {
        super(threadExecutor, postExecutionThread);
        routeService = routeService_;
        routeRepository = routeRepository_;
        locationRepository = locationRepository_;
        routeUserBikeDataResponseToRoute = routeUserBikeDataResponseToRoute_;
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link BaseInteract}.
     */
    @Override
    protected Observable<Route> buildUseCaseObservable(final Route route)
    {

        // subscribeOn and observeOn both use the io scheduler, so the network call and the
        // database work in the flatMaps below run off the main thread.
        return routeService.getRouteDetail(route.getIdRoutesServer()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<JacksonResponse<RouteUserBikeDataResponse>, Observable<Route>>()
        {
            @Override
            public Observable<Route> call(JacksonResponse<RouteUserBikeDataResponse> routeUserBikeDataResponseJacksonResponse)
            {
                Observable<Route> observableRoute = null;

                // Only a response that carries a data payload goes on to the mapping and saving
                // steps.
                if (routeUserBikeDataResponseJacksonResponse != null && routeUserBikeDataResponseJacksonResponse.getData() != null)
                {
                    Route newRouteData = routeUserBikeDataResponseToRoute.transform(routeUserBikeDataResponseJacksonResponse.getData());

                    // Reusing the local id makes the mapped entity overwrite the existing row
                    // instead of adding a new route, and the owner is taken from the stored route.
                    newRouteData.setId(route.getId());
                    newRouteData.associateUser(route.getUserForeignKeyContainer().load());
                    // The flags are reset so the refreshed route is marked neither deleted nor
                    // downloaded, and its synchronization state is set to 0.
                    newRouteData.setDeleted(false);
                    newRouteData.setDownloaded(false);
                    newRouteData.setSynchronizedRoute(0);
                    // The route row is written directly here, before its locations are saved, so
                    // the locations below refer to a stored route.
                    newRouteData.update();

                    // Each mapped location is linked to the refreshed route before the locations
                    // are saved.
                    for (Location location : newRouteData.getLocations())
                    {
                        location.associateRoute(newRouteData);
                    }

                    observableRoute = locationRepository.save(newRouteData.getLocations()).flatMap(new Func1<List<Location>, Observable<List<Route>>>()
                    {
                        @Override
                        public Observable<List<Route>> call(List<Location> locations)
                        {
                            // Re-reads the route by local id once the locations are saved, so the
                            // emitted route is the stored one rather than the mapped object.
                            return routeRepository.query(new GetRouteByIdSpecification(route.getId()), true);
                        }
                    }).flatMap(new Func1<List<Route>, Observable<Route>>()
                    {
                        @Override
                        public Observable<Route> call(List<Route> routes)
                        {
                            // A null or empty result ends the stream with an Error carrying a
                            // route-not-found message; otherwise only the first match is emitted.
                            return (routes != null && routes.size()>0) ? Observable.just(routes.get(0)) : Observable.error(new Error("Route not found!"));
                        }
                    }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>()
                    {
                        @Override
                        public Observable<? extends Route> call(Throwable throwable) {
                            // Passes any error from the saving chain on unchanged.
                            return Observable.error(throwable);
                        }
                    });


                }

                return observableRoute;
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>()
        {
            @Override
            public Observable<? extends Route> call(Throwable throwable) {
                // Forwards any error from the outer chain, including a failed network call,
                // unchanged to the subscriber.
                return Observable.error(throwable);
            }
        });
    }

    /**
     * Builds a new interactor and a new mapper chain on every call. The location mapper feeds the
     * route mapper, which in turn feeds the route, user and bike mapper.
     */
    public static UpdateRouteDetailFromWSInteract getInstance(Context appContext)
    {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        RouteService routeService = EbmApiFactory.getInstance().getRouteService();
        IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        IRepository<Location> locationRepository = RepositoryFactory.getInstance(appContext).getLocationRepository();

        LocationResponseToLocation locationResponseToLocation = new LocationResponseToLocation();
        RouteResponseToRoute routeResponseToRoute = new RouteResponseToRoute(locationResponseToLocation);
        RouteUserBikeDataResponseToRoute routeUserBikeDataResponseToRoute = new RouteUserBikeDataResponseToRoute(routeResponseToRoute);

        return new UpdateRouteDetailFromWSInteract(threadExecutor, postExecutionThread, routeService, routeRepository, locationRepository, routeUserBikeDataResponseToRoute);
    }
}
