/*
 * Loads one stored route by its local id and decides, from the network state and the route's own
 * fields, whether to return it as stored, fail, or return the observable of another interactor
 * that refreshes it. The repository query emits a list; the first flatMap reduces it to its first
 * route or an error, and the second flatMap picks the branch. The two helper interactors are only
 * asked for their observable here, and whatever they emit becomes this use case's result.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.managers.TallazoConnectionMonitor;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Use case that retrieves a single route by its id and, when there is network connection,
 * updates it from the server if needed.
 */
public final class DisplayRouteInteract extends BaseInteract<Route, Long> {

    /**
     * Read through GetRouteByIdSpecification; the list it emits gives the route that every later
     * step works on.
     */
    private final IRepository<Route> routeRepository;

    //Interactors
    private final CheckIfRouteNeedToUpdateInteract checkIfRouteNeedsToUpdateInteract;
    /**
     * Used only when the route has a server id and a null update time; its observable is returned
     * in place of the stored route.
     */
    private final UpdateRouteDetailFromWSInteract updateRouteDetailFromWSInteract;

    /**
     * Checked once per emitted route inside the second flatMap, so the network state is read when
     * the query result arrives, not when the observable is built.
     */
    private final TallazoConnectionMonitor tallazoConnectionMonitor;

    /**
     * Private; instances come from getInstance, which supplies every collaborator, and the two
     * executors go straight to BaseInteract.
     */
    private DisplayRouteInteract(final ThreadExecutor threadExecutor
            , final PostExecutionThread postExecutionThread
            , final IRepository<Route> routeRepository
            , final CheckIfRouteNeedToUpdateInteract
                      checkIfRouteNeedsToUpdateInteract
            , final UpdateRouteDetailFromWSInteract updateRouteDetailFromWSInteract
            , final TallazoConnectionMonitor tallazoConnectionMonitor) {

        super(threadExecutor, postExecutionThread);
        this.routeRepository = routeRepository;

        this.checkIfRouteNeedsToUpdateInteract = checkIfRouteNeedsToUpdateInteract;
        this.updateRouteDetailFromWSInteract = updateRouteDetailFromWSInteract;

        this.tallazoConnectionMonitor = tallazoConnectionMonitor;
    }

    @Override
    protected Observable<Route> buildUseCaseObservable(Long id) {
        // Subscription and the downstream flatMaps both run on the io scheduler, so the network
        // check and the helper interactors' get calls happen off the main thread; a null or empty
        // list fails with "Route Not found" before any branch runs.
        return routeRepository.query(new GetRouteByIdSpecification(id), false)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(new Func1<List<Route>, Observable<Route>>() {
                    @Override
                    public Observable<Route> call(List<Route> routes) {
                        // Only the first route of the list is used; any further match for the same
                        // id is ignored.
                        return (routes != null && routes.size() > 0) ? Observable.just(routes.get(0))
                                : Observable.<Route>error(new Exception("Route Not found"));
                    }
                })
                .flatMap(new Func1<Route, Observable<Route>>() {
                    @Override
                    public Observable<Route> call(Route route) {
                        //required to know whether or not the route needs to be updated
                        Observable<Route> shouldUpdateObservable;

                        // Example: offline with state -4 gives NetworkErrorException, while
                        // offline with any other state returns the stored route without reaching
                        // the server-id checks below.
                        if (!tallazoConnectionMonitor.isNetworkConnection()) {
                            /*
                             * There is no network connection: a route with synchronization state -4
                             * raises an error, any other is returned as it is.
                             */
                            if (route.getSynchronizedRoute().equals(Integer.valueOf(-4))) {
                                shouldUpdateObservable = Observable.error(new NetworkErrorException());
                            } else {
                                shouldUpdateObservable = Observable.just(route);
                            }

                        } else {
                            // Online there are three cases: no server id returns the route, a
                            // server id with a null update time goes to the detail update, and a
                            // server id with an update time goes to the need-to-update check.
                            if (route.getIdRoutesServer() == null) {
                                //the route is not on the server, it is returned as it is
                                shouldUpdateObservable = Observable.just(route);
                            } else {
                                Timber.d("updateAt: %s", route.getUpdatedAt());
                                if (route.getUpdatedAt() == null) {
                                    //route is created but has not been updated
                                    shouldUpdateObservable = updateRouteDetailFromWSInteract.get(route);
                                } else {
                                    //route is created, updated and synchronized
                                    shouldUpdateObservable = checkIfRouteNeedsToUpdateInteract.get(route);
                                }
                            }
                        }
                        return shouldUpdateObservable;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                    // Rethrows the same throwable, so a subscriber sees NetworkErrorException or
                    // the "Route Not found" exception exactly as raised above.
                    @Override
                    public Observable<? extends Route> call(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Get an instance with all requirements
     */
    public static DisplayRouteInteract getInstance(final Context appContext) {
        // Builds a new interactor on each call, taking the executors, repository, connection
        // monitor and both helper interactors from their own getInstance methods with the same
        // context.
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        CheckIfRouteNeedToUpdateInteract checkIfRouteNeedsToUpdateInteract
                = CheckIfRouteNeedToUpdateInteract.getInstance(appContext);
        UpdateRouteDetailFromWSInteract updateRouteDetailFromWSInteract = UpdateRouteDetailFromWSInteract.getInstance(appContext);
        TallazoConnectionMonitor tallazoConnectionMonitor = TallazoConnectionMonitor.getInstance(appContext);
        return new DisplayRouteInteract(threadExecutor, postExecutionThread, routeRepository
                , checkIfRouteNeedsToUpdateInteract
                , updateRouteDetailFromWSInteract, tallazoConnectionMonitor);
    }
}
