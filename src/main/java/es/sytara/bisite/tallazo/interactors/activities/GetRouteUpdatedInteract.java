/*
 * For a given route, looks up a downloaded local copy by active user and server id. If one exists,
 * the stored copy is handed to CheckIfRouteNeedToUpdateInteract; otherwise the caller's route is
 * handed to DownloadRouteDataInteract. The emitted route is whatever the chosen interactor emits,
 * and errors from either one pass straight through.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetDownloadedRouteByIdServer;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class GetRouteUpdatedInteract extends BaseInteract<Route, Route>
{

	// =========================================================================
	// Fields
	// =========================================================================

	private final IRepository<Route> routeRepository;
	private final PreferencesManager preferencesManager;
	/**
	 * Both nested interactors are only invoked through their get method from inside the flatMap,
	 * so this one chains their observables instead of executing them itself.
	 */
	private final CheckIfRouteNeedToUpdateInteract checkIfRouteNeedToUpdateInteract;
	private final DownloadRouteDataInteract downloadRouteDataInteract;

	// =========================================================================
	// Constructors
	// =========================================================================

	private GetRouteUpdatedInteract(ThreadExecutor threadExecutor,
									PostExecutionThread postExecutionThread,
									IRepository<Route> routeRepository,
									PreferencesManager preferencesManager,
									CheckIfRouteNeedToUpdateInteract checkIfRouteNeedToUpdateInteract,
									DownloadRouteDataInteract downloadRouteDataInteract)
	{

		super(threadExecutor, postExecutionThread);
		this.routeRepository = routeRepository;
		this.preferencesManager = preferencesManager;
		this.checkIfRouteNeedToUpdateInteract = checkIfRouteNeedToUpdateInteract;
		this.downloadRouteDataInteract = downloadRouteDataInteract;

	}

	// =========================================================================
	// Methods
	// =========================================================================

	@Override
	protected Observable<Route> buildUseCaseObservable(final Route route)
	{

		// The route argument must be non-null, since its server id is read directly to build the
		// specification.
		return this.routeRepository.query(
				new GetDownloadedRouteByIdServer(this.preferencesManager.getActiveUser(), route.getIdRoutesServer()),true)
				.flatMap(new Func1<List<Route>, Observable<Route>>()
				{
					@Override
					public Observable<Route> call(List<Route> routes)
					{
						// A null or empty result means no downloaded copy exists for this user and
						// server id.
						if (routes != null && routes.size() > 0)
						{
							// Only the first stored match is checked; any further matches are
							// ignored.
							return checkIfRouteNeedToUpdateInteract.get(routes.get(0));
						}
						else
						{
							// The caller's route, not a stored entity, is passed on for download.
							return downloadRouteDataInteract.get(route);
						}
					}
				});

	}

	// =========================================================================
	// Static methods
	// =========================================================================

	public static GetRouteUpdatedInteract getInstance(Context appContext)
	{

		// Each call creates a new instance, and the nested interactors are built from the same
		// context through their own getInstance methods.
		ThreadExecutor threadExecutor = JobExecutor.getInstance();
		PostExecutionThread postExecutionThread = UIThread.getInstance();
		IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
		PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
		CheckIfRouteNeedToUpdateInteract checkIfRouteNeedToUpdateInteract = CheckIfRouteNeedToUpdateInteract.getInstance(appContext);
		DownloadRouteDataInteract downloadRouteDataInteract = DownloadRouteDataInteract.getInstance(appContext);

		GetRouteUpdatedInteract interract =
				new GetRouteUpdatedInteract(
						threadExecutor,
						postExecutionThread,
						routeRepository,
						preferencesManager,
						checkIfRouteNeedToUpdateInteract,
						downloadRouteDataInteract);

		return interract;

	}

}
