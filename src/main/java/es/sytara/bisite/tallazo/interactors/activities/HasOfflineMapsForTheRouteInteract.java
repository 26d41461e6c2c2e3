/*
 * Emits a single Boolean telling whether every country reached by the navigation points has
 * offline maps in download state 6. Each via point is converted to a coordinate, then reverse
 * geocoded, and the country-code parents of the results are gathered as distinct names. The
 * download states for those codes come from the maps DAO. The result is true only if none of them
 * differs from 6.
 */
package es.sytara.bisite.tallazo.interactors.activities;

import android.location.Location;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.reversegeocode.SKReverseGeocoderManager;
import com.skobbler.ngx.search.SKSearchResult;
import com.skobbler.ngx.search.SKSearchResultParent;

import es.sytara.bisite.tallazo.ebm_commons.executors.JobExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_commons.executors.UIThread;
import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NavigationModel;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.managers.DownloadMaps;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Interactor that determine if there are offline maps for route to be followed.
 * <p/>
 * Análizará cada una de las coordenadas de la ruta y verificará si existen mapas en el pais
 * específico
 *
 * @see BaseInteract
 */
public final class HasOfflineMapsForTheRouteInteract extends BaseInteract<Boolean, Void>
{

	// =========================================================================
	// Fields
	// =========================================================================
	private final NavigationModel navigationModel;
	private final DownloadMaps downloadMaps;

	// =========================================================================
	// Constructors
	// =========================================================================

	private HasOfflineMapsForTheRouteInteract(ThreadExecutor threadExecutor,
											  PostExecutionThread postExecutionThread,
											  NavigationModel navigationModel,
											  DownloadMaps downloadMaps)
	{

		super(threadExecutor, postExecutionThread);

		this.navigationModel = navigationModel;
		this.downloadMaps = downloadMaps;
	}

	// =========================================================================
	// Methods
	// =========================================================================

	@Override
	protected Observable<Boolean> buildUseCaseObservable(Void param)
	{

		// toList needs the points observable to complete; until it does, nothing is emitted.
		return this.navigationModel.getPointsAsObservable()
				.map(new Func1<ViaPoint, Location>()
				{
					@Override
					public Location call(ViaPoint viaPoint)
					{
						return viaPoint.getLocation();
					}
				})
				.map(new Func1<Location, SKCoordinate>()
				{
					@Override
					public SKCoordinate call(Location location)
					{
						return new SKCoordinate(location.getLatitude(), location.getLongitude());
					}
				})
				.map(new Func1<SKCoordinate, SKSearchResult>()
				{
					@Override
					public SKSearchResult call(SKCoordinate skCoordinate)
					{
						// Reverse geocoding runs synchronously inside map, once per point, on
						// whatever thread the chain is subscribed on.
						return SKReverseGeocoderManager.getInstance().reverseGeocodePosition(skCoordinate);
					}
				})
				.filter(new Func1<SKSearchResult, Boolean>()
				{
					@Override
					public Boolean call(SKSearchResult skSearchResult)
					{
						// Points with no geocode result or no parents are dropped instead of
						// failing the chain.
						return skSearchResult != null &&
							   skSearchResult.getParentsList() != null &&
							   skSearchResult.getParentsList().size() > 0;
					}
				})
				.flatMapIterable(new Func1<SKSearchResult, Iterable<SKSearchResultParent>>()
				{
					@Override
					public Iterable<SKSearchResultParent> call(SKSearchResult skSearchResult)
					{
						return skSearchResult.getParentsList();
					}
				})
				.filter(new Func1<SKSearchResultParent, Boolean>()
				{
					@Override
					public Boolean call(SKSearchResultParent skSearchResultParent)
					{
						// Only parents typed COUNTRY_CODE pass, and their names are used as the
						// country codes.
						return skSearchResultParent.getParentType().equals(SKSearchResult.SKSearchResultType.COUNTRY_CODE);
					}
				})
				.map(new Func1<SKSearchResultParent, String>()
				{
					@Override
					public String call(SKSearchResultParent skSearchResultParent)
					{
						return skSearchResultParent.getParentName();
					}
				})
				.distinct()
				.toList()
				.flatMapIterable(new Func1<List<String>, List<Byte>>()
				{
					@Override
					public List<Byte> call(List<String> countryCodes)
					{
						Timber.d("Country Codes size -> %d ", countryCodes.size());
						// The DAO's list of states is flattened so that each Byte is checked
						// separately.
						return DownloadMaps.getMapsDAO().getDownloadStateByTypeAndParentCode(countryCodes);
					}
				})
				.map(new Func1<Byte, Boolean>()
				{
					@Override
					public Boolean call(Byte downloadState)
					{
						Timber.d("Country Download State -> %s", downloadState.toString());
						// A state counts as available only when it equals the byte value 6.
						return downloadState.equals((byte) 6);
					}
				})
				.toList()
				.map(new Func1<List<Boolean>, Boolean>()
				{
					@Override
					public Boolean call(List<Boolean> results)
					{
						// True when no FALSE is present: states [6, 6] give [true, true] and true,
						// [6, 3] gives false, and an empty list of states also gives true.
						return results.indexOf(Boolean.FALSE) == -1;
					}
				});
	}

	// =========================================================================
	// Static methods
	// =========================================================================

	public static HasOfflineMapsForTheRouteInteract getInstance()
	{

		// Each call returns a new interactor built on the shared executor, UI thread, navigation
		// model and map download instances.
		ThreadExecutor threadExecutor = JobExecutor.getInstance();
		PostExecutionThread postExecutionThread = UIThread.getInstance();
		NavigationModel navigationModel = NavigationModel.getInstance();
		DownloadMaps downloadMaps = DownloadMaps.getInstance();

		HasOfflineMapsForTheRouteInteract interact =
				new HasOfflineMapsForTheRouteInteract(
						threadExecutor,
						postExecutionThread,
						navigationModel,
						downloadMaps);

		return interact;
	}

}
