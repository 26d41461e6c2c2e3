/*
 * Loads the user's routes and a single route's detail through two interactors and pushes the
 * results to the view: the list is sorted newest first before setData, and a loaded route replaces
 * its row and then opens its detail screen. Each call gives the interactor a new inner subscriber
 * that checks the view is attached before using it. On every error path, showContent is called
 * before showError. Deleting only flags and saves the entity and then schedules a synchronisation
 * job. unsubscribe stops both interactors, and detachView calls it unless the logic is being
 * retained.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.google.common.collect.Ordering;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.interactors.activities.DisplayRouteInteract;
import es.sytara.bisite.tallazo.interactors.activities.GetMyActivitiesAndDeleteInteract;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.jobs.SynchronizeRoutesJob;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.VerifyCurrentRouteExceptionRouteAvailable;
import es.sytara.bisite.tallazo.utils.controls.MvpLceRxPresenter;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import timber.log.Timber;

/**
 * Presenter for the My Activities view.
 */

public class MyActivitiesPresenter extends MvpLceRxPresenter<IMyActivitiesView, List<Route>> {
    private final Context context;
    private final EBMJobsFactory ebmJobsFactory;
    private final DisplayRouteInteract displayRouteInteract;
    private final GetMyActivitiesAndDeleteInteract getMyActivitiesAndDeleteInteractLazy;


    public MyActivitiesPresenter(final Context context,
                                 final EBMJobsFactory ebmJobsFactory,
                                 final GetMyActivitiesAndDeleteInteract getMyActivitiesAndDeleteInteractLazy,
                                 final DisplayRouteInteract displayRouteInteract) {
        this.context = context;
        this.ebmJobsFactory = ebmJobsFactory;
        this.displayRouteInteract = displayRouteInteract;
        this.getMyActivitiesAndDeleteInteractLazy = getMyActivitiesAndDeleteInteractLazy;
    }

    public void loadMyActivities(final boolean pullToRefresh) {
        // getView() is used without an attachment check, so this must only be called while the
        // view is attached; results arrive in GetMyRoutesSubscriber.
        getView().showLoading(pullToRefresh);
        Timber.d("loadMyActivities");
        this.getMyActivitiesAndDeleteInteractLazy.execute(null, new GetMyRoutesSubscriber());
    }


    /**
     * Used to load the detail of an Activity
     *
     * @param routeFromList activity extracted from the List.
     */
    public void displayRoute(Route routeFromList) {

        if (isViewAttached() && getView() != null) {
            getView().showLoadingDialog();
        }

        // Only the id is passed; onNext later receives the loaded Route, which replaces the
        // matching row in the view.
        this.displayRouteInteract.execute(routeFromList.getId(), new DisplayRouteSubscriber());

    }

    public void removeRoute(Route route) {
        // The entity is flagged and saved rather than removed, and the scheduled sync job
        // continues from there; the fragment removes the row from its adapter itself.
        route.setDeleted(true);
        route.update();
        this.ebmJobsFactory.scheduleJob(SynchronizeRoutesJob.buildJobRequest());
    }

    // region UseCase callbacks handlers

    @Override
    public void unsubscribe() {

        if (displayRouteInteract != null) {
            this.displayRouteInteract.unsubscribe();
        }
        if (getMyActivitiesAndDeleteInteractLazy != null) {
            this.getMyActivitiesAndDeleteInteractLazy.unsubscribe();
        }
    }

    private List<Route> sortRoutes(List<Route> routeList) {
        Collections.sort(routeList, new Ordering<Route>() {
            @Override
            public int compare(@Nullable Route route, @Nullable Route otherRoute) {
                // Sorts newest first: comparing the second date to the first puts the later date
                // ahead. Every route must have a date, since compareTo is called on both. The list
                // passed in is sorted in place and returned.
                return otherRoute.getDate().compareTo(route.getDate());
            }
        });
        return routeList;
    }
    // endregion

    // region MvpBasePresenter implementation
    @Override
    public void detachView(boolean retainLogic) {
        super.detachView(retainLogic);
        // When the logic is retained, running loads continue and their callbacks reach whichever
        // view is attached by the time they finish.
        if (!retainLogic) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(IMyActivitiesView view) {
        super.attachView(view);
    }

    // endregion

    private class GetMyRoutesSubscriber extends AbstractSubscriber<List<Route>> {

        @Override
        public void onRetrofitException(JacksonApiErrorResponse error) {
            if (isViewAttached() && getView() != null) {
                getView().showContent();
                // A missing error body becomes code -1, so the view still receives an
                // ApiCallException.
                Integer code = error != null ? error.getCode().intValue() : -1;
                getView().showError(new ApiCallException(code), false);
            }
        }

        @Override
        public void onOtherException(Throwable throwable) {
            if (isViewAttached() && getView() != null) {
                getView().showContent();
                getView().showError(new Exception(context.getString(R.string.activity_activities_list_something_wrong)), false);
            }
        }

        @Override
        public void onCompleted() {
            Timber.d("loadMyActivitiesCall COMPLETE");
        }

        @Override
        public void onNext(List<Route> routeList) {
            if (isViewAttached() && getView() != null) {
                Timber.d("loadMyActivitiesCall");
                // The interactor's list is sorted in place and handed to the view, which then uses
                // it as the adapter's list.
                getView().setData(sortRoutes(routeList));
                getView().showContent();
            }
        }

    }

    private class DisplayRouteSubscriber extends AbstractSubscriber<Route> {

        @Override
        public void onRetrofitException(JacksonApiErrorResponse error) {
            if (isViewAttached() && getView() != null) {
                getView().showContent();
                Integer code = error != null ? error.getCode().intValue() : -1;
                getView().showError(new ApiCallException(code), false);
            }
        }

        @Override
        public void onOtherException(Throwable throwable) {
            // This throwable is not treated as a failure: it supplies the id, difficulty and bike
            // type, and the detail screen opens with no file URL.
            if (throwable instanceof VerifyCurrentRouteExceptionRouteAvailable) {
                if (isViewAttached() && getView() != null) {
                    getView().showContent();
                    getView().showRouteDetail(((VerifyCurrentRouteExceptionRouteAvailable) throwable).getIdRoute(),
                            ((VerifyCurrentRouteExceptionRouteAvailable) throwable).getDifficulty(),
                            ((VerifyCurrentRouteExceptionRouteAvailable) throwable).getBikeType(), null);
                }
            } else {
                // Network error
                if (throwable instanceof NetworkErrorException) {
                    if (isViewAttached() && getView() != null) {
                        getView().showContent();
                        // A NetworkErrorException gets the no-connection text; any other exception
                        // gets the generic message.
                        getView().showError(new Exception(context.getString(R.string.activity_activities_list_get_routes_error_0_no_internet)), false);
                    }
                } else {
                    if (isViewAttached() && getView() != null) {
                        getView().showContent();
                        getView().showError(new Exception(context.getString(R.string.activity_activities_list_something_wrong)), false);
                    }
                }
            }
        }

        @Override
        public void onCompleted() {
            Timber.d("DISPLAY ROUTE COMPLETED");
        }

        @Override
        public void onNext(Route route) {
            if (isViewAttached()) {
                // The row is refreshed by id, showContent closes the loading dialog, and the
                // detail screen opens with the route's URL.
                getView().updateRouteFromAdapter(route);
                getView().showContent();
                getView().showRouteDetail(route.getId(), route.getDifficulty(), route.getBikeType(), route.getUrl());
            }
        }

    }
}
