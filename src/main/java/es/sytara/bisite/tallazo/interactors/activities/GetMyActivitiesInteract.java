/*
 * Builds the active user's route list by zipping three sources: the routes returned by the route
 * service, the routes stored locally for the active user, and the active user record. Local routes
 * that carry a server id but are not among the server routes are flagged deleted. Server routes
 * matched by UUID refresh the local header, and unmatched ones become new local routes. The merged
 * list is saved, then stripped of deleted and equal entries before it is emitted. Any error in the
 * chain, including the 10 second server timeout, falls back to the local routes query alone.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.content.Context;

import com.tallazo.ebm_persistence.entity.Route;
import com.tallazo.ebm_persistence.entity.User;
import com.tallazo.ebm_persistence.repositories.IRepository;
import com.tallazo.ebm_persistence.repositories.RepositoryFactory;
import com.tallazo.ebm_persistence.specifications.impl.routes.GetMyRoutesSpecification;
import com.tallazo.ebm_persistence.specifications.impl.users.GetUserByIdSpecification;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteResponse;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.mappers.activities.LocationResponseToLocation;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteResponseToRoute;
import es.sytara.bisite.tallazo.network.EbmApiFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public final class GetMyActivitiesInteract extends BaseInteract<List<Route>, Void>
{

	// =========================================================================
	// Fields
	// =========================================================================

	private final RouteService routeService;
	private final IRepository<Route> routeRepository;
	private final IRepository<User> userRepository;
	/**
	 * Supplies the active-user value passed to both the local routes and the user specifications.
	 */
	private final PreferencesManager preferencesManager;
	private final RouteResponseToRoute routeResponseToRoute;

	// =========================================================================
	// Constructors
	// =========================================================================

	private GetMyActivitiesInteract(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
			RouteService routeService, IRepository<Route> routeRepository, IRepository<User> userRepository,
			PreferencesManager preferencesManager, RouteResponseToRoute routeResponseToRoute)
	{

		super(threadExecutor, postExecutionThread);

		this.routeService = routeService;
		this.routeRepository = routeRepository;
		this.userRepository = userRepository;
		this.preferencesManager = preferencesManager;
		this.routeResponseToRoute = routeResponseToRoute;

	}

	// =========================================================================
	// Methods
	// =========================================================================

	private Observable<List<Route>> getMyServerRoutes()
	{
		// The service call is subscribed on the computation scheduler and handled on io, and the
		// response data is mapped to Route entities. If no item arrives within 10 seconds a
		// timeout error is raised; zip passes it on, and the onErrorResumeNext in
		// buildUseCaseObservable turns it into the local-only result.
		return this.routeService.getMyRoutes()
				.subscribeOn(Schedulers.computation())
				.observeOn(Schedulers.io())
				.doOnNext(new Action1<JacksonResponse<List<RouteResponse>>>()
				{
					@Override
					public void call(JacksonResponse<List<RouteResponse>> listJacksonResponse)
					{
						Timber.d("Server routes : LLega algo");
					}
				})
				.map(new Func1<JacksonResponse<List<RouteResponse>>, List<Route>>()
				{
					@Override
					public List<Route> call(JacksonResponse<List<RouteResponse>> listJacksonResponse)
					{
						return routeResponseToRoute.transform(listJacksonResponse.getData());
					}
				})
				.timeout(10, TimeUnit.SECONDS, Schedulers.io());
	}

	private Observable<List<Route>> getMyLocalRoutes()
	{
		return this.routeRepository
				.query(new GetMyRoutesSpecification(this.preferencesManager.getActiveUser()), false)
				.doOnNext(new Action1<List<Route>>()
				{
					@Override
					public void call(List<Route> routeList)
					{
						Timber.d("My local routes : LLega algo");
					}
				});
	}

	private Observable<User> getActiveUser()
	{

		return this.userRepository
				.query(new GetUserByIdSpecification(this.preferencesManager.getActiveUser()), false)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.flatMap(new Func1<List<User>, Observable<User>>()
				{
					@Override
					public Observable<User> call(List<User> users)
					{
						// A null or empty query result emits a java.lang.Error rather than an
						// Exception; the onErrorResumeNext below catches any Throwable, so this
						// also ends in the local fallback. Only the first matching user is used.
						if (users != null && users.size() > 0)
						{
							return Observable.just(users.get(0));
						}
						else
						{
							return Observable.error(new Error("User not found !"));
						}
					}
				});

	}

	@Override
	protected Observable<List<Route>> buildUseCaseObservable(Void param)
	{

		// zip pairs the first emission of each source, so all three must emit; if any of them
		// completes without emitting, the whole chain completes with no list.
		return Observable.zip(
				getMyServerRoutes(),
				getMyLocalRoutes(),
				getActiveUser(),
				new Func3<List<Route>, List<Route>, User, List<Route>>()
				{
					@Override
					public List<Route> call(List<Route> serverRoutes, List<Route> localRoutes, User user)
					{
						Timber.d("Local Routes: %d, Server Routes: %d", localRoutes.size(), serverRoutes.size());
						Timber.d("Execution thread name: %s", Thread.currentThread().getName());
						// Recorro las rutas locales, y aquellas que hayan sido previamente descargadas
						// compruebo si estan en las obtenidas del servidor, y si no es así las marco
						// para eliminar.
						for (Route localRoute : localRoutes)
						{
							// Membership is decided by Route.equals against the mapped server
							// routes. Local routes whose server id is null or empty are never
							// flagged here.
							if (null != localRoute.getIdRoutesServer() && !localRoute.getIdRoutesServer().isEmpty() &&
									!serverRoutes.contains(localRoute))
							{
								localRoute.setDeleted(true);
							}
						}


						// Recorro las rutas traidas del servidor y localizo su idox
						// en la lista de rutas locales, si no la encuentra en las lista de rutas
						// locales, crear un nuevo objeto de ruta y añadirlo a la lista.
						for (Route serverRoute : serverRoutes)
						{
							// Matching here is by UUID through getIndexOfManually, not by equals
							// as in the loop above.
							int idx = getIndexOfManually(serverRoute, localRoutes);

							Timber.d("Ruta localizada en %d", idx);
							if (idx >= 0) // Se actualizan los datos de cabecera
							{
								Timber.d("Update Headers");
								Route localRoute = localRoutes.get(idx);
								// Both branches copy the server header; when the local route has
								// no server id, its updatedAt is also cleared.
								if (null != localRoute.getIdRoutesServer() && !localRoute.getIdRoutesServer().isEmpty())
								{
									localRoute.setHeaderData(serverRoute);
								}
								else
								{
									localRoute.setHeaderData(serverRoute);
									localRoute.setUpdatedAt(null);
								}
								localRoute.associateUser(user);
							}
							else
							{
								Timber.d("add new route");
								// The new route is set to not deleted, not downloaded, with
								// synchronisation state -4, before the header and user are
								// applied.
								Route newLocalRoute = new Route();
								newLocalRoute.setDeleted(false);
								newLocalRoute.setDownloaded(false);
								newLocalRoute.setSynchronizedRoute(-4);
								newLocalRoute.associateUser(user);
								newLocalRoute.setHeaderData(serverRoute);
								// The route is appended to the list from the local query, and that
								// same list is returned as the merged result.
								localRoutes.add(newLocalRoute);
							}

						}

						return localRoutes;
					}
				}
		)
				.flatMap(new Func1<List<Route>, Observable<List<Route>>>()
				{
					@Override
					public Observable<List<Route>> call(List<Route> routes)
					{
						Timber.d("Routes to Save: %d", routes.size());

						// Deleted routes are still saved, so their flag is persisted; they are
						// only dropped from the list emitted afterwards.
						return routeRepository.save(routes)
								.flatMap(new Func1<List<Route>, Observable<List<Route>>>()
								{
									@Override
									public Observable<List<Route>> call(List<Route> routeList)
									{
										List<Route> result = new ArrayList<>();
										for (Route route : routeList)
										{
											if (!route.isDeleted())
											{
												result.add(route);
											}
										}
										// Elimino repetidos
										List<Route> noRepeat = new ArrayList<>();
										// Quadratic scan that keeps the first occurrence under
										// Route.equals, e.g. [A, B, A2] with A.equals(A2) gives
										// [A, B].
										for (Route r : result)
										{
											boolean isFound = false;

											for (Route route : noRepeat)
											{
												if (route.equals(r))
												{
													isFound = true;
													break;
												}
											}
											if (!isFound)
											{
												noRepeat.add(r);
											}
										}
										Timber.d("Routes returned %d", noRepeat.size());
										return Observable.just(noRepeat);
									}
								});
					}
				})
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends List<Route>>>()
				{
					@Override
					public Observable<? extends List<Route>> call(Throwable throwable)
					{
						// The fallback queries local routes again, unmerged and unfiltered; an
						// error from this query reaches the subscriber.
						Timber.d("On Error return MyLocalRoutes ...");
						return getMyLocalRoutes();
					}
				})
				;

	}

	/**
	 * Linear search returning the first index whose UUID equals the route's UUID, or -1 when
	 * nothing matches or either UUID is null, e.g. UUID u2 in a list with UUIDs [null, u2] gives
	 * 1.
	 */
	private int getIndexOfManually(Route route, List<Route> routes)
	{
		int idx = -1;

		for (int i = 0; i < routes.size(); i++)
		{
			if (routes.get(i).getUUIDRoute() != null && route.getUUIDRoute() != null &&
					routes.get(i).getUUIDRoute().equals(route.getUUIDRoute()))
			{
				idx = i;
				break;
			}
		}
		return idx;

	}

	// =========================================================================
	// Static methods
	// =========================================================================

	public static GetMyActivitiesInteract getInstance(Context appContext)
	{

		// Each call builds a new interactor and new mappers, taking the executors, service,
		// repositories and preferences from their getInstance methods.
		ThreadExecutor threadExecutor = JobExecutor.getInstance();
		PostExecutionThread postExecutionThread = UIThread.getInstance();
		RouteService routeService = EbmApiFactory.getInstance().getRouteService();
		IRepository<Route> routeRepository = RepositoryFactory.getInstance(appContext).getRouteRepository();
		IRepository<User> userRepository = RepositoryFactory.getInstance(appContext).getUserRepository();
		PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
		LocationResponseToLocation locationResponseToLocation = new LocationResponseToLocation();
		RouteResponseToRoute routeResponseToRoute = new RouteResponseToRoute(locationResponseToLocation);
		GetMyActivitiesInteract interract =
				new GetMyActivitiesInteract(
						threadExecutor,
						postExecutionThread,
						routeService,
						routeRepository,
						userRepository,
						preferencesManager,
						routeResponseToRoute);

		return interract;

	}

}
