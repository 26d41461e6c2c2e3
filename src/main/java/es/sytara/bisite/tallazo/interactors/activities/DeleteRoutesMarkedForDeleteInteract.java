/*
 * Deletes the local routes that match GetDeleteRoutesSpecification. A route with a server id is
 * first deleted on the server and then removed locally, whether or not the server call succeeds. A
 * route without a server id is only removed locally. One Boolean is emitted per route: true when
 * the local removal finishes without error, and false when it errors. An error that escapes the
 * per-route handling ends the stream with a single false.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetDeleteRoutesSpecification;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Takes no input and emits a Boolean result for each route it handles.
 */
public final class DeleteRoutesMarkedForDeleteInteract extends BaseInteract<Boolean, Void> {

    private final IRepository<Route> routeIRepository;
    private final RouteService routeService;

    private DeleteRoutesMarkedForDeleteInteract(
            ThreadExecutor threadExecutor,
            final PostExecutionThread postExecutionThread,
            IRepository<Route> routeIRepository,
            RouteService routeService) {

        super(threadExecutor, postExecutionThread);

        this.routeIRepository = routeIRepository;
        this.routeService = routeService;
    }


    /**
     * The Boolean from remove is ignored: true is emitted whether the repository reports true or
     * false, and false is emitted only when remove signals an error. Both callers rely on this
     * method to produce the per-route result.
     */
    private Observable<Boolean> deleteLocalRoute(final Route route) {
        Timber.d("Removing local route %d, serverId: %s", route.getId(), route.getIdRoutesServer());
        return routeIRepository.remove(route)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        Timber.d("Removing locally route successfully");
                        return Observable.just(true);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        Timber.d("Removing locally route error");
                        return Observable.just(false);
                    }
                });
    }

    private Observable<Boolean> deleteRemoteRoute(final Route route) {

        // The server's response body is not inspected. Any response that is not an error leads to
        // the local removal, and so does an error through the handler below, so both paths give
        // the same result from deleteLocalRoute.
        return routeService.deleteRoute(route.getIdRoutesServer())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                        //Eliminar la ruta local
                        Timber.d("Delete Local Route ....");
                        // The local removal is moved onto the io scheduler after the network
                        // response, so the repository work does not run on the thread that
                        // delivered the response.
                        return deleteLocalRoute(route)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io());
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        //Aunque falle el borrado en el servidor se borra la ruta en local
                        return deleteLocalRoute(route)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io());
                    }
                });

    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(Void param) {
        // The specification selects the routes that are flagged for deletion locally.
        GetDeleteRoutesSpecification spec = new GetDeleteRoutesSpecification();

        //Obtenemos las rutas locales marcadas para borrar.
        return routeIRepository
                .query(spec, false)
                //Transformar en un observable que obtenga cada ruta de la lista
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final Route route) {
                        Timber.d("Remove Route: id: %d idServer: %s", route.getId(), route.getIdRoutesServer());

                        // The server id decides the path: null means the route was never on the
                        // server, so only the local row is removed.
                        if (route.getIdRoutesServer() != null) {
                            return deleteRemoteRoute(route);
                        } else {
                            //Borrar la ruta en local
                            return deleteLocalRoute(route);
                        }
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    // Per-route errors are already turned into false inside deleteRemoteRoute and
                    // deleteLocalRoute. This handler catches what is left, such as a failing
                    // query, emits one false, and completes, so any routes not yet handled are
                    // skipped.
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        return Observable.just(false);
                    }
                });
    }


    /**
     * Factory method for get instance of interact object with all required parameter.
     *
     * @param appContext Application context for instantiate data dependencies in other instance.
     * @return New {@link DeleteRoutesMarkedForDeleteInteract} instance.
     */
    public static DeleteRoutesMarkedForDeleteInteract getInstance(Context appContext) {
        // Each call builds a new interactor from the shared executors, the route repository for
        // this context, and the service from EbmApiFactory.
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        RouteService routeService = EbmApiFactory.getInstance().getRouteService();

        return new DeleteRoutesMarkedForDeleteInteract(threadExecutor, postExecutionThread, routeIRepository, routeService);
    }

}
