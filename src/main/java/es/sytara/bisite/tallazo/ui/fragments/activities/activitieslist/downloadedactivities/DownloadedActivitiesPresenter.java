/*
 * Shows the active user's downloaded routes and opens one route's detail, keeping the local copy
 * in step with the server. loadActivities sets the loading state and reads the downloaded routes
 * from the route repository. displayRoute looks up the stored copy of a chosen route by its server
 * id. It then either checks that copy for a server update or downloads the route fresh, and hands
 * the local id to the view. Work runs on Rx background schedulers and results arrive on the main
 * thread, where every callback checks isViewAttached before touching the view. Running
 * subscriptions sit in a slot array, so one slot or all of them can be cancelled, the latter when
 * the view detaches for good.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetDownloadedRouteByIdServer;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetMyDownloadedRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetRouteByIdSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteUserBikeDataResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_api.utils.CommonErrorHandler;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteUserBikeDataResponseToRoute;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;
import es.sytara.bisite.tallazo.utils.controls.MvpLceRxPresenter;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Uses repositories for routes, their locations and users, plus the remote route service. The
 * preferences manager supplies the active user id that scopes the user lookup and both
 * downloaded-route queries.
 */
public class DownloadedActivitiesPresenter extends MvpLceRxPresenter<IDownloadedActivitiesView, List<Route>> {
    private final IRepository<Route> routeRepository;
    private final IRepository<Location> locationRepository;
    private final IRepository<User> userRepository;
    private final PreferencesManager preferencesManager;
    private final RouteService routeService;

    /**
     * Used here only to resolve the error message strings shown by the view.
     */
    private Context context;

    /**
     * Turns a server route response into a Route entity. Both the update path and the
     * first-download path use it, then overwrite the deleted, downloaded and sync flags and the
     * owner.
     */
    RouteUserBikeDataResponseToRoute routeUserBikeDataResponseToRoute;

    /**
     * Slot 0 holds the downloaded-list read and slot 1 holds the route display chain;
     * unsubscribe() walks every slot.
     */
    private Subscription[] subscriptions = new Subscription[4];


    public DownloadedActivitiesPresenter(IRepository<Route> routeRepository, IRepository<Location> locationRepository, IRepository<User> userRepository, PreferencesManager preferencesManager, RouteService routeService, Context context, RouteUserBikeDataResponseToRoute routeUserBikeDataResponseToRoute) {
        this.routeRepository = routeRepository;
        this.locationRepository = locationRepository;
        this.userRepository = userRepository;
        this.preferencesManager = preferencesManager;
        this.routeService = routeService;
        this.context = context;
        this.routeUserBikeDataResponseToRoute = routeUserBikeDataResponseToRoute;
    }

    /**
     * pullToRefresh only changes how loading is shown; it is not passed on, so both modes run the
     * same database read.
     */
    public void loadActivities(boolean pullToRefresh) {
        getView().showLoading(pullToRefresh);
        getRoutesFromDatabase();
    }

    /**
     * Emits the first User whose id the preferences manager holds as active, or fails with an
     * Error when the query returns null or an empty list. downloadRouteData zips it with the route
     * detail, so a fresh route can be tied to its owner.
     */
    private Observable<User> getActiveUser() {
        return this.userRepository
                .query(new GetUserByIdSpecification(preferencesManager.getActiveUser()), false)
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<List<User>, Observable<User>>() {
                    @Override
                    public Observable<User> call(List<User> users) {

                        if (users != null && users.size() > 0) {
                            return Observable.just(users.get(0));
                        } else {
                            return Observable.error(new Error("User not found !"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends User>>() {
                    @Override
                    public Observable<? extends User> call(Throwable throwable) {
                        // Rethrows the error unchanged, so a missing user fails the caller's
                        // chain.
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * Reads the active user's downloaded routes from the local repository and shows them. A null
     * or empty result is shown as the no-routes error rather than as empty content.
     */
    public void getRoutesFromDatabase(){
        subscriptions[0] = routeRepository.query(new GetMyDownloadedRoutesSpecification(preferencesManager.getActiveUser()),true)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Route>>() {
                    @Override
                    public void call(List<Route> routes) {
                        if (isViewAttached() && getView() != null) {
                            getView().showContent();
                            // showContent has already run, so the empty case ends with an error
                            // shown over the content state, with pullToRefresh false.
                            if (routes != null && routes.size() > 0) {
                                getView().setData(routes);
                            } else {
                                getView().showError(new Error(context.getString(R.string.fragment_downloaded_activities_list_no_routes)), false);
                            }
                        }

                        // Releasing slot 0 after the first list means that later emissions from
                        // the repository query, if any, do not update the view.
                        unsubscribe(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any read failure shows the same generic message; the cause is not passed
                        // to the view.
                        if (isViewAttached()) {
                            getView().showError(new Error(context.getString(R.string.fragment_downloaded_activities_list_something_wrong)), false);
                        }

                        unsubscribe(0);
                    }
                });
    }

    /**
     * Opens the detail of a tapped route. A route with no server id cannot be checked or
     * downloaded, so it yields the generic error at once. The view receives the local database id,
     * difficulty and bike type, not the Route object.
     */
    public void displayRoute(final Route route) {
        // Check first if we have all data at the client application.
        if (route.getIdRoutesServer() == null) {
            if (isViewAttached()) {
                getView().showError(new Error(this.context.getString(R.string.activity_activities_search_error_generic)), false);
            }
        } else {
            // Kept in slot 1, which the callbacks do not release; unsubscribe() cancels it when
            // the view detaches without being retained.
            subscriptions[1] = routeRepository
                    .query(new GetDownloadedRouteByIdServer(preferencesManager.getActiveUser(), route.getIdRoutesServer()),true)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<List<Route>, Observable<Route>>() {

                        @Override
                        public Observable<Route> call(List<Route> routes) {
                            // The first stored match goes through the update check. With no match,
                            // the tapped route only supplies the server id for a full download.
                            if (routes != null && routes.size() > 0){
                                return checkIfRouteNeedsToUpdate(routes.get(0));
                            }else{
                                return downloadRouteData(route);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<Route>() {
                                @Override
                                public void call(Route route) {
                                    if (isViewAttached()) {
                                        getView().showContent();
                                        // A null route comes from downloadRouteData when the
                                        // server response has no data, and it is shown as the
                                        // no-routes error.
                                        if (route != null) {
                                            getView().showRouteDetail(route.getId(), route.getDifficulty(), route.getBikeType());
                                        } else {
                                            getView().showError(new Error(context.getString(R.string.fragment_downloaded_activities_list_no_routes)), false);
                                        }
                                    }
                                }
                            },
                            new CommonErrorHandler() {
                                @Override
                                public void onRetrofitException(JacksonApiErrorResponse response) {
                                    if (isViewAttached()) {
                                        getView().showContent();
                                        // The code is -1 when no error body is given, so
                                        // ApiCallException always gets a number.
                                        getView().showError(new ApiCallException(response != null ? response.getCode() : -1), false);
                                    }
                                }

                                @Override
                                public void onOtherException(Throwable throwable) {
                                    if (isViewAttached()) {
                                        getView().showContent();
                                        getView().showError(new Error(context.getString(R.string.fragment_downloaded_activities_list_something_wrong)), false);
                                    }
                                }

                                @Override
                                public void onNoInternetException(RetrofitException throwable) {
                                    // A lost connection shows the same generic message as any
                                    // other failure.
                                    if (isViewAttached()) {
                                        getView().showContent();
                                        getView().showError(new Error(context.getString(R.string.fragment_downloaded_activities_list_something_wrong)), false);
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Asks the server whether the stored copy is current, sending its updatedAt as "yyyy-MM-dd
     * HH:mm:ss" in the device's default time zone. Code 2018 keeps the stored route, and code 2019
     * with data replaces it. On any failure before the stored route is removed, it is returned if
     * its sync flag is -2 or 0; otherwise the error is passed on.
     */
    private Observable<Route> checkIfRouteNeedsToUpdate(final Route route){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A one-element array lets the anonymous callbacks below set the flag. Once set, it marks
        // the stored copy as gone and turns off the stored-copy fallback at the end.
        final boolean[] routeRemoved = {false};
        return routeService.verifyCurrentRoute(route.getIdRoutesServer(), dateFormat.format(route.getUpdatedAt()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JacksonResponse<RouteUserBikeDataResponse>, Observable<Route>>() {
                    @Override
                    public Observable<Route> call(final JacksonResponse<RouteUserBikeDataResponse> jacksonResponse) {
                        // Starts as an error, so any response other than 2018, or 2019 with data,
                        // ends in the fallback below. For example, code 2019 with null data on a
                        // route flagged 0 returns the stored copy.
                        Observable<Route> observableRoute = Observable.error(new Exception("Unexpected update check response"));
                        if (jacksonResponse != null && jacksonResponse.getCode() == 2018) {
                            // Route already exists but server does not have any update newest
                            // So, we can return already downloaded route.
                            observableRoute = Observable.just(route);
                        } else if (jacksonResponse != null && jacksonResponse.getCode() == 2019 && jacksonResponse.getData() != null) {
                            // Remove route first and redownload it again.
                            observableRoute = routeRepository.remove(route).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                    .flatMap(new Func1<Boolean, Observable<Route>>() {
                                        @Override
                                        public Observable<Route> call(Boolean aBoolean) {
                                            // If remove reports false, routeRemoved stays unset,
                                            // so "Error deleting route" can still fall back to the
                                            // stored copy.
                                            if (aBoolean) {
                                                // Set before the add starts. If the add or the
                                                // location insert then fails, the fallback must not
                                                // hand back a route that is no longer in the
                                                // database.
                                                routeRemoved[0] = true;
                                                // Route succesfully removed, downloading...
                                                final RouteUserBikeDataResponse res = jacksonResponse.getData();
                                                final Route newRouteData = routeUserBikeDataResponseToRoute.transform(res);
                                                // Reuses the stored route's local id, so the
                                                // re-added row keeps the id the view will receive.
                                                // The owner is loaded through the stored route's
                                                // user foreign key.
                                                newRouteData.setId(route.getId());
                                                newRouteData.associateUser(route.getUserForeignKeyContainer().load());
                                                newRouteData.setDeleted(false);
                                                newRouteData.setDownloaded(true);
                                                // -2 is the same flag given to first downloads, and
                                                // it keeps the route eligible for the stored-copy
                                                // fallback on a later check.
                                                newRouteData.setSynchronizedRoute(-2);

                                                final List<Location> newLocations = newRouteData.getLocations();
                                                // The route is saved without its locations. They are
                                                // linked to the saved instance and inserted once the
                                                // route exists.
                                                newRouteData.setLocations(null);

                                                return routeRepository.add(newRouteData).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                        .flatMap(new Func1<Route, Observable<Route>>() {
                                                            @Override
                                                            public Observable<Route> call(final Route addedRoute) {
                                                                if (addedRoute != null) {
                                                                    for (Location loc : newLocations) {
                                                                        loc.associateRoute(addedRoute);
                                                                    }
                                                                    // A null list from the location add becomes an
                                                                    // error, and any failure here is reported as "Error
                                                                    // adding locations", dropping the original cause.
                                                                    return locationRepository.add(newLocations).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                                                            .flatMap(new Func1<List<Location>, Observable<Route>>() {
                                                                                @Override
                                                                                public Observable<Route> call(List<Location> locations) {
                                                                                    return (locations != null) ? Observable.just(addedRoute) : Observable.error(new Exception("Error adding locations"));
                                                                                }
                                                                            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                                                @Override
                                                                                public Observable<? extends Route> call(Throwable throwable) {
                                                                                    return Observable.error(new Exception("Error adding locations"));
                                                                                }
                                                                            });
                                                                } else {
                                                                    return Observable.error(new Exception("Error adding route"));
                                                                }
                                                            }
                                                        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                            @Override
                                                            public Observable<? extends Route> call(Throwable throwable) {
                                                                // Replaces every failure of the add or the location
                                                                // step, including "Error adding locations", with
                                                                // "Error adding route".
                                                                return Observable.error(new Exception("Error adding route"));
                                                            }
                                                        });
                                            } else {
                                                return Observable.error(new Exception("Error deleting route"));
                                            }
                                        }
                                    });
                        }

                        return observableRoute;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                    @Override
                    public Observable<? extends Route> call(Throwable throwable) {
                        // Routes flagged -2 or 0 fall back to the stored copy on any error before
                        // it is removed, including network failures. Any other flag value, or a
                        // removed copy, lets the error reach the view.
                        if (routeRemoved[0] || (route.getSynchronizedRoute() != -2 && route.getSynchronizedRoute() != 0)) {
                            // For example, flag 0 with a network timeout reaches the else branch
                            // and gets the stored route back. Flag -2 whose remove succeeded but
                            // whose add failed arrives here and receives "Error adding route".
                            return Observable.error(throwable);
                        }else{
                            // The update check failed, fall back to the stored route.
                            return Observable.just(route);
                        }
                    }
                });
    }

    /**
     * Fetches a route the device does not hold yet and stores it, with its locations, for the
     * active user. The steps run in order: save the route, insert its linked locations, then
     * re-read the route by its local id, so the emitted Route is the one read back from the
     * database.
     */
    private Observable<Route> downloadRouteData(final Route route){
        return routeService.getRouteDetail(route.getIdRoutesServer())
                .subscribeOn(Schedulers.computation())
                .zipWith(getActiveUser(), new Func2<JacksonResponse<RouteUserBikeDataResponse>, User, Route>() {
                    @Override
                    public Route call(JacksonResponse<RouteUserBikeDataResponse> jacksonResponse, User user) {
                        // This local shadows the route parameter and stays null unless the
                        // response carries data.
                        Route route = null;

                        if (jacksonResponse != null && jacksonResponse.getData() != null) {
                            route = routeUserBikeDataResponseToRoute.transform(jacksonResponse.getData());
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
                    public Observable<Route> call(final Route addedRoute) {
                        if (addedRoute == null) {
                            // A typed null item, not an error, so the subscriber's null check
                            // shows the no-routes message.
                            return Observable.<Route>just(null);
                        }
                        final List<Location> newLocations = addedRoute.getLocations();
                        addedRoute.setLocations(null);

                        // Locations are linked to the route object before it is saved, unlike the
                        // update path, which links them to the saved instance.
                        for (Location loc : newLocations) {
                            loc.associateRoute(addedRoute);
                        }

                        return routeRepository.add(addedRoute).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                .flatMap(new Func1<Route, Observable<Route>>() {
                                    @Override
                                    public Observable<Route> call(Route route) {
                                        return locationRepository.add(newLocations).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                .flatMap(new Func1<List<Location>, Observable<Route>>() {
                                                    @Override
                                                    public Observable<Route> call(List<Location> locations) {
                                                        // Re-reads the route by the id of the row the add
                                                        // emitted; that inner route parameter shadows the
                                                        // outer one.
                                                        return routeRepository.query(new GetRouteByIdSpecification(route.getId()),false)
                                                                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                                .flatMap(new Func1<List<Route>, Observable<Route>>() {
                                                                    @Override
                                                                    public Observable<Route> call(List<Route> routes) {
                                                                        return (routes != null && routes.size() > 0) ? Observable.just(routes.get(0)) : Observable.error(new Exception("Route not found"));
                                                                    }
                                                                })
                                                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                                    @Override
                                                                    public Observable<? extends Route> call(Throwable throwable) {
                                                                        return Observable.error(new Exception("Route not found"));
                                                                    }
                                                                });
                                                    }
                                                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                                    @Override
                                                    public Observable<? extends Route> call(Throwable throwable) {
                                                        return Observable.error(new Exception("Error inserting locations"));
                                                    }
                                                });
                                    }
                                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                                    @Override
                                    public Observable<? extends Route> call(Throwable throwable) {
                                        // Outermost wrap. A missing re-read row becomes "Route not
                                        // found", then "Error inserting locations", and finally
                                        // "Error creating route", so every storage failure reaches
                                        // the subscriber with this last message.
                                        return Observable.error(new Exception("Error creating route"));
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Route>>() {
                    @Override
                    public Observable<? extends Route> call(Throwable throwable) {
                        // Passes server and user lookup failures on unchanged.
                        return Observable.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Cancels the subscription in slot i and clears the slot. A null or already unsubscribed slot
     * is left as it is, and i must fall within the four-slot array.
     */
    protected void unsubscribe(int i){
        if (subscriptions[i] != null && !subscriptions[i].isUnsubscribed()) {
            subscriptions[i].unsubscribe();
            subscriptions[i] = null;
        }
    }

    /**
     * Unsubscribe all subscriptions to avoid memory leaks.
     */
    @Override
    protected void unsubscribe() {
        // Applies the same per-slot rule as unsubscribe(int) to every slot.
        for (int i = 0, len = subscriptions.length; i < len; i++) {
            if (subscriptions[i] != null && !subscriptions[i].isUnsubscribed()) {
                subscriptions[i].unsubscribe();
                subscriptions[i] = null;
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its streams running while the view reattaches, and their
        // callbacks check isViewAttached first. Otherwise every slot is cancelled.
        if (!retainInstance)
            unsubscribe();
    }
}
