/*
 * Synchronizes locally stored routes with the server through RxJava chains. When a user is active,
 * initSyncTask runs deleteRoutesMarkedForDelete and then addPendingRoutes. The delete stage
 * removes each flagged route on the server if it has a server id, and then locally. The add stage
 * marks new routes as pending, uploads each one, and saves either the server's answer or an error
 * status on the route. Each route reports a Boolean, and most failures become false or an error
 * status rather than an error. deleteIncompleteRoutes runs separately and subscribes internally.
 */
package es.sytara.bisite.tallazo.managers;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetDeleteRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetIncompleteRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetNewPendingRoutesSpecification;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteToRouteRequest;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SynchronizationManager {

    private static final String TAG = "SynchronizationManager";
    IRepository<Route> routeIRepository;
    RouteService routeService;
    BaseApplication baseApplication;
    PreferencesManager preferencesManager;
    RouteModel routeModel;
    RouteToRouteRequest routeToRouteRequest;
    boolean internetConnection;


    public SynchronizationManager(IRepository<Route> routeIRepository, RouteService routeService,
                                  BaseApplication baseApplication, PreferencesManager preferencesManager, Observable<Boolean> connectivityStatusObservable,
                                  RouteModel routeModel, RouteToRouteRequest routeToRouteRequest) {
        this.routeIRepository = routeIRepository;
        this.routeService = routeService;
        this.baseApplication = baseApplication;
        this.preferencesManager = preferencesManager;
        this.routeModel = routeModel;
        this.routeToRouteRequest = routeToRouteRequest;
    }


    /**
     * Nothing runs until the result is subscribed. concatWith subscribes to the upload stage only
     * after the delete stage completes, and both stages emit one Boolean per route handled. The
     * log shows the thread that builds the chain, not the io thread it runs on. With no active
     * user, a single true is emitted on the subscriber's thread.
     */
    public Observable<Boolean> initSyncTask() {

        Timber.d("Added new synctask in thread: %s", Thread.currentThread().getName());
        // -1 means that no user is active
        return preferencesManager.getActiveUser() != -1L ?
                deleteRoutesMarkedForDelete()
                        .concatWith(addPendingRoutes()).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                : Observable.just(true);

    }


    /**
     * Deletes from the DB the incomplete routes found for the given current route.
     *
     * @param currentRoute Current route ID
     */
    public void deleteIncompleteRoutes(final Long currentRoute) {

        // Fire-and-forget: the chain is subscribed here and the method returns at once. Each
        // matching route is removed and false results are filtered out. The rest are collected
        // into one list whose count is discarded, and errors from any step reach onError.
        routeIRepository.query(new GetIncompleteRoutesSpecification(currentRoute), false)
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route) {
                        return routeIRepository.remove(route)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io());

                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .toList()
                .count()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer aBoolean) {
                    }
                }, onError);
    }

    /**
     * Error handler for the internally subscribed chain above; it only prints the stack trace.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();

        }
    };

    /**
     * Any value emitted by remove, even false, becomes true. An error becomes a single false, so
     * callers never receive an error from this chain.
     */
    public Observable<Boolean> deleteLocalRoute(final Route route) {

        return routeIRepository.remove(route)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return Observable.just(true);
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        return Observable.just(false);
                    }
                });
    }


    /**
     * Precondition: the route has a server id; a null id throws NullPointerException at toString
     * before any request. deleteRoutesMarkedForDelete checks this before calling.
     */
    public Observable<Boolean> deleteRemoteRoute(final Route route) {

        return routeService.deleteRoute(route.getIdRoutesServer().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                        Observable<Boolean> result;

                        // Both branches are the same: any successful response, code 2005 or
                        // another, deletes the route locally and emits that result.
                        switch (mapJacksonResponse.getCode()) {
                            case 2005:

                                result = deleteLocalRoute(route)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io());

                                break;
                            default:
                                result = deleteLocalRoute(route)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io());

                                break;

                        }
                        return result;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        throwable.printStackTrace();
                        /*Check whether the server reports the route as not found*/
                        if (throwable instanceof RetrofitException) {
                            RetrofitException error = (RetrofitException) throwable;

                            try {
                                JacksonApiErrorResponse errorBody = error.getErrorBodyAs(JacksonApiErrorResponse.class);

                                // Code 2004 in the error body still leads to the local delete. An
                                // unreadable body, a different code or any other failure emits
                                // false and keeps the local route.
                                if (errorBody != null && errorBody.getCode().intValue() == 2004) {
                                    return deleteLocalRoute(route);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();

                            }

                        }

                        return Observable.just(false);

                    }
                });
    }

    public Observable<Boolean> deleteRoutesMarkedForDelete() {

        // Emits one Boolean per flagged route and nothing when none are flagged. Per-route
        // failures are already turned into false by the delete methods, so only a query failure
        // reaches the handler below, which ends the chain with a single false.
        return routeIRepository.query(new GetDeleteRoutesSpecification(), false)
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route) {

                        return route.getIdRoutesServer() != null ?
                                deleteRemoteRoute(route) :
                                deleteLocalRoute(route);


                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {

                        return Observable.just(false);
                    }
                });

    }

    public Observable<List<Route>> getNewPendingRoutesSpecification() {

        // The active user id is read at query time; initSyncTask checks it is not -1, but a direct
        // call does not.
        return routeIRepository.query(new GetNewPendingRoutesSpecification(preferencesManager.getActiveUser()), false);

    }


    /**
     * Emits one Boolean per pending route; true means the final save of that route succeeded.
     */
    public Observable<Boolean> addPendingRoutes() {
        return getNewPendingRoutesSpecification()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<List<Route>, Observable<List<Route>>>() {
                    @Override
                    public Observable<List<Route>> call(List<Route> matchingRoutes) {
                        // Routes are marked pending and saved in bulk before any upload, so a
                        // route whose upload never finishes stays at -1 in storage.
                        for (Route r : matchingRoutes) {
                            // -1: pending synchronization
                            r.setSynchronizedRoute(-1);
                        }

                        // The update's emissions are ignored; once it completes, the original list is emitted once.
                        return routeIRepository.update(matchingRoutes).ignoreElements().concatWith(Observable.just(matchingRoutes));

                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Route>>>() {
                    @Override
                    public Observable<? extends List<Route>> call(Throwable throwable) {
                        // Passes the error on unchanged, so a failed query or bulk update ends the
                        // whole chain with that error, unlike the delete stage.
                        return Observable.error(throwable);

                    }
                })
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route1) {

                        return routeService.addNewRoute(routeToRouteRequest.transform(route1))
                                .flatMap(new Func1<JacksonResponse<Map<String, String>>, Observable<Boolean>>() {

                                    @Override
                                    public Observable<Boolean> call(JacksonResponse<Map<String, String>> mapJacksonResponse) {
                                        Date updatedAt = null;
                                        Map<String, String> data = mapJacksonResponse.getData();


                                        // An alias of route1, not a copy, so the changes below
                                        // also apply to the Route held in the list.
                                        Route route = route1;
                                        int code = mapJacksonResponse.getCode();

                                        // 2020: route added on the server
                                        if (code == 2020) {

                                            try {
                                                // SimpleDateFormat parses in the default time zone.
                                                // On a ParseException updatedAt stays null, and the
                                                // other fields are still copied.
                                                updatedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.get("updated_at"));

                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            route.setUpdatedAt(updatedAt);
                                            route.setIdRoutesServer(data.get("id_hash"));
                                            // A missing or non-numeric route_type makes
                                            // Integer.valueOf throw. flatMap turns that into an
                                            // error, and the handler below marks the route -2
                                            // while the date and id already set stay on it.
                                            route.setRouteType(Integer.valueOf(data.get("route_type")));
                                            route.setUrl(data.get("url"));
                                            // 0: synchronized
                                            route.setSynchronizedRoute(0);

                                        } else {
                                            // -2: synchronization error
                                            route.setSynchronizedRoute(-2);
                                        }
                                        // The Boolean reflects only the save, not the server
                                        // outcome: a route stored as -2 still yields true.
                                        return updateDataRoute(route);
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                                    @Override
                                    public Observable<? extends Boolean> call(Throwable throwable) {
                                        // Any error from the request or from the success handler
                                        // above ends up here. The route is saved as -2, and the
                                        // other routes carry on.
                                        Route route = route1;
                                        route.setSynchronizedRoute(-2);

                                        return updateDataRoute(route);
                                    }
                                });
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                });

    }

    public boolean getInternetConnection() {
        return internetConnection;
    }

    public void setInternetConnection(boolean internetConnection) {
        this.internetConnection = internetConnection;
    }

    /**
     * Each value emitted by the update becomes true and an error becomes a single false, so no
     * error leaves this chain.
     */
    public Observable<Boolean> updateDataRoute(Route route) {

        return routeIRepository.update(route)
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route) {
                        return Observable.just(true);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                    @Override
                    public Observable<? extends Boolean> call(Throwable throwable) {
                        return Observable.just(false);
                    }
                });


    }


}
