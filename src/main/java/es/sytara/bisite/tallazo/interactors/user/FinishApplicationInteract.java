/*
 * Tears down route state when run: if the route model is in any state other than 0, the current
 * route is finished first. The current route is then deleted, and each value that deletion emits
 * calls pauseAllDownloads on the download manager. Instances come only from getInstance, which
 * wires in the shared executors, route model, route controller and download manager.
 */
package es.sytara.bisite.tallazo.interactors.user;

import android.content.Context;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.RouteModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.managers.DownloadMaps;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;

import rx.Observable;
import rx.functions.Action1;

/**
 * This interactor is used to destroy variables which affect to the applications lifecycle
 * like:
 * <p/>
 * - RouteModel
 * - DownloadMaps
 */
public class FinishApplicationInteract extends BaseInteract<Boolean, Void> {

    private final RouteModel routeModel;

    private final DownloadMaps downloadMaps;

    private final RouteModelController routeModelController;

    /**
     * Private, so getInstance is the only way to build one.
     */
    private FinishApplicationInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                      RouteModel routeModel, RouteModelController routeModelController, DownloadMaps downloadMaps) {
        super(threadExecutor, postExecutionThread);
        this.routeModel = routeModel;
        this.routeModelController = routeModelController;
        this.downloadMaps = downloadMaps;
    }

    /**
     * finishRoute runs directly when this method is called, which happens while the observable is
     * being built, not when it is subscribed. The deletion observable is returned in either case.
     * Example: state 0 skips finishing and only deletes.
     */
    private Observable<Boolean> finishRouteIfNecessary() {
        if (!routeModel.getState().equals(0)) {
            routeModelController.finishRoute();
        }
        return routeModelController.deleteCurrentRoute();
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(Void aVoid) {
        // Downloads are paused once per value the deletion emits, so if it emits nothing or
        // errors, they stay running.
        return finishRouteIfNecessary().doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                downloadMaps.pauseAllDownloads();
            }
        });
    }

    /**
     * Builds a new instance on each call from the application context and shared singletons.
     */
    public static FinishApplicationInteract getInstance() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();

        RouteModel routeModel = RouteModel.getInstance(context);

        RouteModelController routeModelController = RouteModelController.getInstance(context);

        DownloadMaps downloadMaps = DownloadMaps.getInstance();

        return new FinishApplicationInteract(threadExecutor, postExecutionThread, routeModel, routeModelController, downloadMaps);
    }
}
