/*
 * Loads the active user's local routes and finds routes that appear more than once under Route
 * equality. It removes one entry for each repeated route and emits how many of those removals
 * reported true. The route list is first reduced to a set of duplicates, then expanded back into
 * single routes, removed one by one, filtered to successful removals and counted.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetMyRoutesSpecification;
import com.google.common.collect.Lists;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * The result type is the count of removed duplicate routes.
 */
public final class DeleteDuplicatedRoutesInteract extends BaseInteract<Integer, Long> {

    /**
     * The same repository both supplies the routes and removes the duplicates.
     */
    private final IRepository<Route> routeIRepository;
    private final PreferencesManager preferencesManager;

    private DeleteDuplicatedRoutesInteract(
            ThreadExecutor threadExecutor,
            PostExecutionThread postExecutionThread,
            IRepository<Route> routeIRepository,
            PreferencesManager preferencesManager) {

        super(threadExecutor, postExecutionThread);
        this.routeIRepository = routeIRepository;
        this.preferencesManager = preferencesManager;

    }


    @Override
    protected Observable<Integer> buildUseCaseObservable(Long currentRoute) {
        return getMyLocalRoutes()
                .flatMap(new Func1<List<Route>, Observable<ArrayList<Route>>>() {
                    @Override
                    public Observable<ArrayList<Route>> call(List<Route> routes) {
                        // Duplicates are found in memory by findDuplicates, so the result depends
                        // on how Route defines equals and hashCode.
                        Set<Route> duplicates = findDuplicates(routes);
                        // The set is copied into a list so the next step can flatten it into
                        // single routes.
                        return Observable.just(Lists.newArrayList(duplicates));
                    }
                })
                //Transformar en un observable que obtenga cada ruta de la lista
                .flatMapIterable(new Func1<List<Route>, Iterable<Route>>() {
                    @Override
                    public Iterable<Route> call(List<Route> routes) {
                        Timber.d("Rutas duplicadas detectadas: %d Hilo actual: %s", routes.size(), Thread.currentThread().getName());
                        return routes;
                    }
                })
                .flatMap(new Func1<Route, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Route route) {
                        // Each duplicate goes to its own remove call, and each call emits the
                        // Boolean that the repository reports.
                        return routeIRepository.remove(route);
                    }
                })
                .filter(new Func1<Boolean, Boolean>() {
                    // Only removals that report true pass on to count, which emits one total when
                    // the stream completes. An empty route list or a list with no duplicates gives
                    // 0.
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .count();

    }

    /**
     * Obtiene el observable que contiene las rutas locales relacionadas con el usuario actual.
     * @return colección Observable<List<Route>> que contiene las rutas del usuario actual.
     */
    private Observable<List<Route>> getMyLocalRoutes() {
        // The active user stored in preferences decides which routes the query returns.
        GetMyRoutesSpecification spec = new GetMyRoutesSpecification(preferencesManager.getActiveUser());

        //Obtenemos las actividades locales del usuario activo.
        return routeIRepository
                .query(spec, false)
                .doOnNext(new Action1<List<Route>>() {
                    @Override
                    public void call(List<Route> routeList) {
                        Timber.d("My local routes : LLega algo");
                    }
                });
    }


    /**
     * Uses set1 to record routes already seen. Any route whose add fails is already present, so it
     * goes into the result. Since the result is also a set, each group of equal routes adds one
     * element. Example: for [A1, B, A2, A3] with all A equal, A2 is the first repeat kept, A3 is
     * rejected as equal to A2, and {A2} is returned, so only one A is removed.
     */
    public Set<Route> findDuplicates(List<Route> listContainingDuplicates) {

        final Set<Route> setToReturn = new HashSet<>();
        final Set<Route> set1 = new HashSet<>();

        for (Route yourInt : listContainingDuplicates) {
            if (!set1.add(yourInt)) {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn;
    }

    /**
     * Factory method for get instance of interact object with all required parameter.
     *
     * @param appContext Application context for instantiate data dependencies in other instance.
     * @return New {@link DeleteDuplicatedRoutesInteract} instance.
     */
    public static DeleteDuplicatedRoutesInteract getInstance(Context appContext) {
        final ThreadExecutor threadExecutor = JobExecutor.getInstance();
        final PostExecutionThread postExecutionThread = UIThread.getInstance();
        IRepository<Route> routeIRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);

        return new DeleteDuplicatedRoutesInteract(threadExecutor, postExecutionThread, routeIRepository, preferencesManager);
    }

}
