/*
 * Drives the save screen for a recorded route. It either finishes or discards the current route,
 * or saves it with the values from the form. The location check and the discard run their Rx
 * chains on the io scheduler and deliver results on the Android main thread, so view calls happen
 * on the UI thread. A save goes through SaveActivityInteract, and SaveActivitySubscriber receives
 * the result. On success it schedules route synchronisation, reports the new route's id,
 * difficulty and bike type to the view, and then starts DeleteIncompleteRoutesInteract. Every view
 * call is guarded by isViewAttached, because results can arrive after the view has gone.
 */
package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.interactors.activities.DeleteIncompleteRoutesInteract;
import es.sytara.bisite.tallazo.interactors.activities.SaveActivityInteract;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.jobs.EBMJobsFactory;
import es.sytara.bisite.tallazo.jobs.SynchronizeRoutesJob;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SaveFragmentPresenter extends BasePresenter<ISaveFragmentView> {


    private final DeleteIncompleteRoutesInteract deleteIncompleteRoutesInteract;
    private final SaveActivityInteract saveActivityInteract;
    private final EBMJobsFactory ebmJobsFactory;
    private final OdometerModel odometerModel;
    private final RouteModelController routeModelController;


    /**
     * Only stores the collaborators; no work starts until one of the action methods is called.
     */
    public SaveFragmentPresenter(final DeleteIncompleteRoutesInteract deleteIncompleteRoutesInteract,
                                 final SaveActivityInteract saveActivityInteract,
                                 final EBMJobsFactory ebmJobsFactory,
                                 OdometerModel odometerModel,
                                 final RouteModelController routeModelController) {
        this.deleteIncompleteRoutesInteract = deleteIncompleteRoutesInteract;
        this.saveActivityInteract = saveActivityInteract;
        this.ebmJobsFactory = ebmJobsFactory;
        this.odometerModel = odometerModel;
        this.routeModelController = routeModelController;
    }


    @Override
    public void init() {
        //NO OP
    }

    /**
     * A route with no recorded locations is not finished here; the user is asked to continue or
     * discard instead. A route with locations is finished straight away. If the view is detached
     * when a false result arrives, nothing happens. Errors go to the inherited onError handler.
     */
    public void checkNumberOfLocation() {

        routeModelController.hasLocations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hasLocations -> {
                    if (!hasLocations) {
                        if (isViewAttached()) {
                            getView().showDialogContinueOrDiscard();
                        }

                    } else {
                        this.routeModelController.finishRoute();
                    }
                }, onError);


    }

    /**
     * Finishes the route without the location check that checkNumberOfLocation performs.
     */
    public void stopRoute() {
        this.routeModelController.finishRoute();
    }

    /**
     * Deletes the current route off the main thread. The odometer reset and the switch back to the
     * speed monitor both sit inside the attachment check, so a detached view leaves the odometer
     * as it was.
     */
    public void discard() {
        routeModelController.deleteCurrentRoute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(removed -> {
                    Timber.d("Ruta eleminadad" + removed);
                    if (isViewAttached()) {
                        this.odometerModel.resetOdometerWithoutCurrentDistanceBikeConnected();
                        getView().showMonitorSpeed();
                    }
                }, onError);

    }

    /**
     * The loading dialog shown here is hidden in every SaveActivitySubscriber path except onNext
     * or an error arriving while detached. The form values go into the request unchanged.
     */
    public void saveActivity(String title, int visibility, int difficulty, int terrain, int bikeType, float rating, String comment) {
        //mostrar loading
        if (isViewAttached()) {
            getView().showLoadingDialog();
        }
        //Pilllar el titulo y privacidad
        SaveActivityRequest request = new SaveActivityRequest(title, visibility, difficulty, terrain, bikeType, rating, comment);
        // A new subscriber is created for each call, and detachView releases the subscription.
        saveActivityInteract.execute(request, new SaveActivitySubscriber());
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Drops the subscriptions of both interactors when the view detaches for good, including
        // the incomplete-route cleanup started after a save.
        if (!retainInstance) {
            saveActivityInteract.unsubscribe();
            deleteIncompleteRoutesInteract.unsubscribe();
        }
    }

    /**
     * Reports a failed save to the view with null id, difficulty and bike type, whether the error
     * is an API response or any other exception.
     */
    private class SaveActivitySubscriber extends AbstractSubscriber<Route> {

        @Override
        public void onRetrofitException(final JacksonApiErrorResponse error) {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showCreateRouteResult(false, null, null, null);
            }
        }

        @Override
        public void onOtherException(Throwable e) {
            if (isViewAttached()) {
                getView().hideLoadingDialog();
                getView().showCreateRouteResult(false, null, null, null);
            }
            // The trace is printed even when no view is attached, so the failure is still
            // recorded.
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {
            //No-op
        }

        /**
         * The sync job and the incomplete-route cleanup start only while a view is attached. A
         * route saved after detachment is neither synced by this job nor followed by the cleanup.
         */
        @Override
        public void onNext(final Route route) {
            if (isViewAttached()) {
                // Lanzando Job para sincronizar rutas
                ebmJobsFactory.scheduleJob(SynchronizeRoutesJob.buildJobRequest());
                getView().hideLoadingDialog();
                getView().showCreateRouteResult(true, route.getId(), route.getDifficulty(), route.getBikeType());
                // The cleanup interactor takes no request, so null is passed. Its result only
                // reaches DeleteIncompleteRouteSubscriber.
                deleteIncompleteRoutesInteract.execute(null, new DeleteIncompleteRouteSubscriber());
            }
        }

    }

    /**
     * Only logs the number of incomplete routes deleted. Its failures never reach the view.
     */
    private class DeleteIncompleteRouteSubscriber extends AbstractSubscriber<Integer> {

        @Override
        public void onRetrofitException(JacksonApiErrorResponse error) {
            //NO-OP
        }

        @Override
        public void onOtherException(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onCompleted() {
            //No-op
        }

        @Override
        public void onNext(Integer countDeleted) {
            Timber.d("Se han eliminado : " + countDeleted + " rutas incompletas");
        }

    }

}
