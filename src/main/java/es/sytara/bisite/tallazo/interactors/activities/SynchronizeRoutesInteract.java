/*
 * Synchronizes routes with the server by running two other interactors in sequence. First comes
 * the one that deletes routes marked for deletion, then the one that adds pending routes for the
 * active user. Their Boolean results are joined into a single stream.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import rx.Observable;

/**
 * Interact encargado de sincronizar las rutas con el servidor, primero se borran las rutas marcadas y después las pendientes de insertar
 */
public final class SynchronizeRoutesInteract
        extends BaseInteract<Boolean, Void> {

    private final DeleteRoutesMarkedForDeleteInteract deleteRoutesMarkedForDeleteInteract;
    private final AddPendingRoutesInteract addPendingRoutesInteract;
    /**
     * Supplies the active user that is passed to the pending-routes step.
     */
    private final PreferencesManager preferencesManager;

    private SynchronizeRoutesInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, DeleteRoutesMarkedForDeleteInteract deleteRoutesMarkedForDeleteInteract_, AddPendingRoutesInteract addPendingRoutesInteract_, PreferencesManager preferencesManager_) {
        super(threadExecutor, postExecutionThread);

        deleteRoutesMarkedForDeleteInteract = deleteRoutesMarkedForDeleteInteract_;
        addPendingRoutesInteract = addPendingRoutesInteract_;
        preferencesManager = preferencesManager_;
    }

    /**
     * Builds an {@link rx.Observable} which will be used when executing the current {@link BaseInteract}.
     */
    @Override
    protected Observable<Boolean> buildUseCaseObservable(Void event) {

        // concatWith subscribes to the pending-routes observable only after the deletion
        // observable completes, so if deletion fails no routes are added. Both get calls and the
        // active-user lookup happen when this observable is built, not when it is subscribed.
        return deleteRoutesMarkedForDeleteInteract.get(null).concatWith(addPendingRoutesInteract.get(preferencesManager.getActiveUser()));
    }

    /**
     * Builds a new interactor on each call and creates both sub-interactors from the same context.
     */
    public static SynchronizeRoutesInteract getInstance(Context appContext)
    {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        DeleteRoutesMarkedForDeleteInteract deleteRoutesMarkedForDeleteInteract = DeleteRoutesMarkedForDeleteInteract.getInstance(appContext);
        AddPendingRoutesInteract addPendingRoutesInteract = AddPendingRoutesInteract.getInstance(appContext);
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);

        return new SynchronizeRoutesInteract(threadExecutor, postExecutionThread, deleteRoutesMarkedForDeleteInteract, addPendingRoutesInteract, preferencesManager);
    }



}
