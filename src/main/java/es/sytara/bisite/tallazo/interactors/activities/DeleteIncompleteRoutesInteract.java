/*
 * Queries the local routes that match GetIncompleteRoutesSpecification built from the given route
 * id, removes each one, and emits how many removals reported true. The query is subscribed and
 * observed on the io scheduler, then flattened into single routes before removal. An empty result
 * gives a count of 0.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetIncompleteRoutesSpecification;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Emits an Integer count; the Long input is passed straight into the query specification.
 */
public final class DeleteIncompleteRoutesInteract extends BaseInteract<Integer, Long> {
    private final IRepository<Route> routeIRepository;

    private DeleteIncompleteRoutesInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            IRepository<Route> routeIRepository) {

        super(threadExecutor, postExecutionThread);

        this.routeIRepository = routeIRepository;
    }


    @Override
    protected Observable<Integer> buildUseCaseObservable(Long currentRoute) {
        // Which routes count as incomplete, and how the given id affects that, is decided by the
        // specification.
        GetIncompleteRoutesSpecification spec = new GetIncompleteRoutesSpecification(currentRoute);

        //Obtenemos las rutas incompletas locales.
        return routeIRepository
                .query(spec, false)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                //Transformar en un observable que obtenga cada ruta de la lista
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {

                        Timber.d("Rutas incompletas detectadas: %d Hilo actual: %s", routes.size(), Thread.currentThread().getName());
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route) {
                        // Each route is removed separately, and the Boolean result goes on to the
                        // filter.
                        return routeIRepository.remove(route);
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    // Only true results pass, so count gives the number of successful removals; if
                    // a removal errors, the count is not emitted.
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .count();
    }


    /**
     * Factory method for get instance of interact object with all required parameter.
     *
     * @param context Application context for instantiate data dependencies in other instance.
     * @return New {@link DeleteIncompleteRoutesInteract} instance.
     */
    public static DeleteIncompleteRoutesInteract getInstance(Context context) {
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(context).getRouteRepository();

        return new DeleteIncompleteRoutesInteract(threadExecutor, postExecutionThread, routeIRepository);
    }

}
