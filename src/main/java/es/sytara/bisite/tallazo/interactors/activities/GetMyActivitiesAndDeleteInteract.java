package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Use case that deletes the duplicated routes and then retrieves the list of my activities
 */
public final class GetMyActivitiesAndDeleteInteract extends BaseInteract<List<Route>,Void> {

    //Interactors

    private final GetMyActivitiesInteract getMyActivitiesInteract;

    private final DeleteDuplicatedRoutesInteract deleteDuplicatedRoutesInteract;

    private GetMyActivitiesAndDeleteInteract(final ThreadExecutor threadExecutor
            , final PostExecutionThread postExecutionThread
            , final GetMyActivitiesInteract getMyActivitiesInteract
            , final DeleteDuplicatedRoutesInteract deleteDuplicatedRoutesInteract) {
        super(threadExecutor, postExecutionThread);

        this.getMyActivitiesInteract = getMyActivitiesInteract;
        this.deleteDuplicatedRoutesInteract = deleteDuplicatedRoutesInteract;
    }

    @Override
    protected Observable<List<Route>> buildUseCaseObservable(final Void aVoid) {
        // The duplicate deletion runs first; its Integer result is not used. The activity list is
        // loaded once for each value it emits, so if it fails or completes without a value, no
        // list is emitted.
        return deleteDuplicatedRoutesInteract.get(null)
                .flatMap(new Func1<Integer, Observable<List<Route>>>() {
                    @Override
                    public Observable<List<Route>> call(final Integer integer) {
                        //once the duplicates are deleted, load my activities
                        return getMyActivitiesInteract.get(null);
                    }
                });
    }


    /**
     * Method used to obtain the index of the element routeToFind is the list
     *
     * @param routesList list of routes
     * @param routeToFind route to find
     *
     * @return index of the route or -1 if route isn't in the List
     */
    private int getIndexOfManually(final Route routeToFind
            , final List<Route> routesList) {

        // Routes are matched by UUID rather than by equals, and the index of the first match is
        // returned. An empty list gives -1. Every route in the list, and routeToFind, must have a
        // non-null UUID.
        for (int i = 0; i < routesList.size(); i++) {
            if (routesList.get(i).getUUIDRoute().equals(routeToFind.getUUIDRoute())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Get an instance of GetMyActivitiesAndDeleteInteract
     * @return Interact
     */
    public static GetMyActivitiesAndDeleteInteract getInstance(final Context appContext) {
        ThreadExecutor threadExecutor = JobExecutor.getInstance();
        PostExecutionThread postExecutionThread = UIThread.getInstance();
        GetMyActivitiesInteract getMyActivitiesInteract = GetMyActivitiesInteract.getInstance(appContext);
        DeleteDuplicatedRoutesInteract deleteDuplicatedRoutesInteract = DeleteDuplicatedRoutesInteract.getInstance(appContext);
        return new GetMyActivitiesAndDeleteInteract(threadExecutor, postExecutionThread, getMyActivitiesInteract, deleteDuplicatedRoutesInteract);
    }
}
