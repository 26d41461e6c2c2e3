/*
 * Drives a paged route search screen. loadActivities shows the loading state and, on
 * pull-to-refresh, clears the list and resets paging; performSearch then reads the filters from
 * the Bundle into fields, builds a SearchRoutesRequest and runs it through SearchRouteInteract.
 * SearchRouteSubscriber maps the response to Route objects, hands them to the view and stores the
 * next offset, so a later performSearch call with a null Bundle reuses the stored filters to fetch
 * the following page. displayRoute fetches a fresh copy of a route, and DisplayRouteSubscriber
 * either opens its detail or shows an error. Both interactors are unsubscribed when the view
 * detaches without being retained.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import android.content.Context;
import android.os.Bundle;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.SearchResponse;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.interactors.activities.GetRouteUpdatedInteract;
import es.sytara.bisite.tallazo.interactors.activities.SearchRouteInteract;
import es.sytara.bisite.tallazo.interactors.base.AbstractSubscriber;
import es.sytara.bisite.tallazo.models.mappers.activities.RouteResponseToRoute;
import es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions.ApiCallException;
import es.sytara.bisite.tallazo.utils.controls.MvpLceRxPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchResultPresenter extends MvpLceRxPresenter<ISearchResultView, List<Route>> {

    private final BaseApplication baseApplication;
    /**
     * May be null; the filter code then treats the location as unknown and drops the distance
     * filter.
     */
    private final GPSDataModel gpsDataModel;
    /**
     * Used only to load the error message strings shown on failures.
     */
    private final Context context;

    //Interactors
    private final SearchRouteInteract searchRouteInteract;
    private final GetRouteUpdatedInteract getRouteUpdatedInteract;

    //Binders
    private RouteResponseToRoute routeResponseToRoute;

    //Search values
    private String  keyword;
    /**
     * Search filters as last read from the Bundle; null means the filter is left out of the
     * request. They persist between calls so later pages reuse the same criteria.
     */
    private Double  latitude = null;
    private Double  longitude = null;
    private Integer distanceMin = null;
    private Integer distanceMax = null;
    private Integer bikeType;
    private Integer routeType;
    private Integer difficulty;
    private Integer terrain;
    private String  dateFrom;
    private String  dateTo;
    private Integer lengthIni;
    private Integer lengthEnd;
    /**
     * Paging cursor: null means no search has run yet or a refresh reset it, 0 is the first page,
     * and -1 means the server gave no next offset; results is the page size sent with every
     * request.
     */
    private Integer offset = null;
    private Integer results = 10;

    public SearchResultPresenter(BaseApplication baseApplication, GPSDataModel gpsDataModel, Context context,
                                 SearchRouteInteract searchRouteInteract, GetRouteUpdatedInteract getRouteUpdatedInteract,
                                 RouteResponseToRoute routeResponseToRoute) {
        super();
        this.baseApplication = baseApplication;
        this.gpsDataModel = gpsDataModel;
        this.context = context;

        this.searchRouteInteract = searchRouteInteract;
        this.getRouteUpdatedInteract = getRouteUpdatedInteract;
        this.routeResponseToRoute = routeResponseToRoute;
    }

    /**
     * Load search results. On pull to refresh the paging is reset and the current routes are removed.
     */
    public void loadActivities(final boolean pullToRefresh, Bundle extras) {
        // With no view attached nothing runs, so no request is sent.
        if(isViewAttached() && getView() != null) {
            getView().showLoading(pullToRefresh);

            // Setting offset to null makes performSearch start again at 0, and the routes already
            // shown are dropped so the new first page replaces them instead of being appended.
            if(pullToRefresh) {
                offset = null;
                getView().removeRoutesData();
            }

            performSearch(extras);
        }
    }

    /**
     * Copies every filter from the Bundle into the search fields, turning each absent or -1 value
     * into null so it is omitted. Date and distance use a filter type key: 1 sets only the lower
     * bound, 2 only the upper bound, 3 both, and any other value (a missing key reads as -1)
     * clears both.
     */
    private void initSearchValuesFromBundle(Bundle extras) {
        //Keyword
        keyword = extras.getString("keyWords");

        //Date values
        int dateFilterType = extras.getInt("dateFilterType", -1);
        switch (dateFilterType) {
            case 1: {
                dateFrom = extras.getString("dateFrom");
                // An empty or unparseable date becomes null here, so that bound is simply not
                // sent.
                dateFrom = getyyyyMMddFromddMMyyyy(dateFrom);
                dateTo = null;
                break;
            }
            case 2: {
                dateTo = extras.getString("dateTo");
                dateTo = getyyyyMMddFromddMMyyyy(dateTo);
                dateFrom = null;
                break;
            }
            case 3: {
                dateFrom = extras.getString("dateFrom");
                dateFrom = getyyyyMMddFromddMMyyyy(dateFrom);
                dateTo = extras.getString("dateTo");
                dateTo = getyyyyMMddFromddMMyyyy(dateTo);
                break;
            }
            default: {
                dateFrom = null;
                dateTo = null;
                break;
            }
        }

        //Distance values
        int distanceFilterType = extras.getInt("distanceFilterType", -1);
        switch (distanceFilterType) {
            case 1: {
                distanceMax = null;
                distanceMin = extras.getInt("distanceMin", -1);
                if(distanceMin == -1) {
                    distanceMin = null;
                }
                break;
            }
            case 2: {
                distanceMin = null;
                distanceMax = extras.getInt("distanceMax", -1);
                if(distanceMax == -1) {
                    distanceMax = null;
                }
                break;
            }
            case 3: {
                distanceMin = extras.getInt("distanceMin", -1);
                if(distanceMin == -1) {
                    distanceMin = null;
                }
                distanceMax = extras.getInt("distanceMax", -1);
                if(distanceMax == -1) {
                    distanceMax = null;
                }
                //A range is only applied when both limits are set
                if(distanceMin == null || distanceMax == null) {
                    distanceMin = null;
                    distanceMax = null;
                }
                break;
            }
            default:{
                distanceMin = null;
                distanceMax = null;
                break;
            }
        }

        //Latitude & Longitude
        if(gpsDataModel != null && gpsDataModel.getCurrentLocation() != null) {
            latitude = gpsDataModel.getCurrentLocation().getLatitude();
            longitude = gpsDataModel.getCurrentLocation().getLongitude();
        }else {
            //If There are no coordinates, don't apply the distance filtering.
            distanceMin = null;
            distanceMax = null;
        }
        // Distances arrive as whole kilometres or miles. Imperial values pass through milesToKms
        // and are truncated to an int before being scaled by 1000; metric 5 becomes 5000.
        if(distanceMin != null) {
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if(currentLocaleUnit == UnitLocale.Imperial) {
                distanceMin = UnitLocale.milesToKms(distanceMin.floatValue()).intValue();
            }
            distanceMin = distanceMin * 1000;
        }
        if(distanceMax != null) {
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if(currentLocaleUnit == UnitLocale.Imperial) {
                distanceMax = UnitLocale.milesToKms(distanceMax.floatValue()).intValue();
            }
            distanceMax = distanceMax * 1000;
        }
        if(distanceMin == null && distanceMax == null) {
            //If there are no distance range filtering, don't send user's coordinates
            latitude = null;
            longitude = null;
        }

        //Length values
        int lengthFilterType = extras.getInt("lengthFilterType", -1);
        // Unlike the distance range, case 3 keeps whichever length bound is present even when the
        // other one is missing.
        switch (lengthFilterType) {
            case 1: {
                lengthIni = extras.getInt("lengthMin", -1);
                if(lengthIni == -1) {
                    lengthIni = null;
                }
                lengthEnd = null;
                break;
            }
            case 2:{
                lengthEnd = extras.getInt("lengthMax", -1);
                if(lengthEnd == -1) {
                    lengthEnd = null;
                }
                lengthIni = null;
                break;
            }
            case 3:{
                lengthIni = extras.getInt("lengthMin", -1);
                if(lengthIni == -1) {
                    lengthIni = null;
                }
                lengthEnd = extras.getInt("lengthMax", -1);
                if(lengthEnd == -1) {
                    lengthEnd = null;
                }
                break;
            }
            default:{
                lengthIni = null;
                lengthEnd = null;
                break;
            }
        }
        // Length is multiplied by 1000 before any unit handling. For imperial, the scaled value is
        // then passed through milesToKms and truncated to an int. Metric 3 becomes 3000.
        if(lengthIni != null) {
            lengthIni = lengthIni * 1000;
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if(currentLocaleUnit == UnitLocale.Imperial) {
                lengthIni = UnitLocale.milesToKms(lengthIni.floatValue()).intValue();
            }
        }
        if(lengthEnd != null) {
            lengthEnd = lengthEnd * 1000;
            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            if(currentLocaleUnit == UnitLocale.Imperial) {
                lengthEnd = UnitLocale.milesToKms(lengthEnd.floatValue()).intValue();
            }
        }

        //Difficulty values
        difficulty = extras.getInt("activityDifficulty", -1);
        if(difficulty == -1) {
            difficulty = null;
        }

        //Terrain values
        terrain = extras.getInt("activityTerrain", -1);
        if(terrain == -1) {
            terrain = null;
        }

        //Bike type values
        bikeType = extras.getInt("bikeType", -1);
        if(bikeType == -1) {
            bikeType = null;
        }

        //Route type values
        routeType = extras.getInt("activityType", -1);
        if(routeType == -1) {
            routeType = null;
        }
    }

    /**
     * Passing a null Bundle keeps the filters from the previous call, which is how later pages are
     * fetched with the same criteria. A null offset starts at page 0, and -1 blocks any request.
     */
    public void performSearch(Bundle extras) {
        if(extras != null) {
            initSearchValuesFromBundle(extras);
        }
        if(offset == null) {
            offset = 0;
        }

        //An offset of -1 means there are no more pages
        if(offset != -1) {
            // Each call makes a new SearchRouteSubscriber, and because results stays at 10, every
            // request asks for a page of ten.
            SearchRoutesRequest request = new SearchRoutesRequest(0, latitude, keyword, longitude, distanceMax, distanceMin,
                    routeType, difficulty, bikeType, terrain, dateFrom, dateTo, lengthIni, offset, results, lengthEnd);
            searchRouteInteract.execute(request, new SearchRouteSubscriber());
        }
    }

    /**
     * Load route details
     */
    public void displayRoute(Route route) {
        // A route without a server id can't be refreshed, so a generic error is shown instead of
        // calling the interactor.
        if(route.getIdRoutesServer() == null) {
            if(isViewAttached()) {
                getView().showError(new Error(context.getString(R.string.activity_activities_search_error_generic)), false);
            }
        }else {
            getRouteUpdatedInteract.execute(route, new DisplayRouteSubscriber());
        }
    }

    /**
     * Converts a dd/MM/yyyy date into yyyy-MM-dd, or null if it can't be parsed.
     */
    private String getyyyyMMddFromddMMyyyy(String strDate) {
        if(strDate != null) {
            String myFormat1 = "dd/MM/yyyy"; //source format
            String myFormat2 = "yyyy-MM-dd"; //target format
            // An empty string skips parsing. A string that doesn't match dd/MM/yyyy throws, the
            // exception is swallowed, and the method falls through to return null.
            if (strDate.length() > 0) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat1);
                    Date date = sdf.parse(strDate);
                    SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat2);
                    return sdf1.format(date);
                } catch (Exception e) {
                }
            }
        }

        return null;
    }


    /**
     * Unsubscribe from interactors
     */
    @Override protected void unsubscribe() {
        // The null checks let this run even if an interactor was passed in as null.
        if(searchRouteInteract != null) {
            searchRouteInteract.unsubscribe();
        }

        if(getRouteUpdatedInteract != null) {
            getRouteUpdatedInteract.unsubscribe();
        }
    }

    /**
     * Detach view and unsubscribe if the instance is not retained.
     */
    @Override public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // With retainInstance true, both subscriptions stay active so a running call can still
        // reach the next attached view.
        if (!retainInstance) {
            unsubscribe();
        }

    }

    /**
     * Attach the view to the presenter.
     */
    @Override public void attachView(ISearchResultView view) {
        super.attachView(view);
    }

    /**
     * Detail Route call subscriber.
     */
    private class DisplayRouteSubscriber extends AbstractSubscriber<Route> {

        /**
         * A null error or a negative code is reported as -1; any code of 0 or more is passed to
         * ApiCallException unchanged.
         */
        @Override public void onRetrofitException(JacksonApiErrorResponse error) {
            int code = -1;
            if(error != null && error.getCode() >= 0) {
                code = error.getCode();
            }
            if(isViewAttached() && getView() != null) {
                getView().showContent();
                getView().showError(new ApiCallException(code), false);
            }
        }

        /**
         * Failures that are not API errors show a generic message instead of an error code.
         */
        @Override public void onOtherException(Throwable throwable) {
            if(isViewAttached() && getView() != null) {
                getView().showContent();
                getView().showError(new Error(context.getString(R.string.activity_activities_search_something_went_wrong)), false);
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Route route) {
            // A null route shows the no-routes-found message; otherwise the view opens the detail
            // using the route's id, difficulty and bike type.
            if(isViewAttached()) {
                getView().showContent();

                if(route != null) {
                    getView().showRouteDetail(
                            route.getId(),
                            route.getDifficulty(),
                            route.getBikeType()
                    );
                } else {
                    getView().showError(new Error(context.getString(R.string.activity_activities_search_no_routes_found)), false);
                }
            }
        }
    }

    /**
     * Search result call subscriber.
     */
    private class SearchRouteSubscriber extends AbstractSubscriber<SearchResponse> {
        @Override
        public void onRetrofitException(JacksonApiErrorResponse error) {
            // Only a positive code is passed on here. A null error and codes of 0 or below are all
            // reported as ApiCallException(0), whereas DisplayRouteSubscriber uses -1 for that
            // case.
            if(error != null && error.getCode() > 0) {
                int code = error.getCode();

                if(isViewAttached() && getView() != null) {
                    getView().showContent();
                    getView().showError(new ApiCallException(code), false);
                }
            } else {
                if(isViewAttached() && getView() != null) {
                    getView().showContent();
                    getView().showError(new ApiCallException(0), false);
                }
            }
        }

        /**
         * Other failures are also shown as ApiCallException(0), and the stack trace is printed
         * after the view is updated.
         */
        @Override
        public void onOtherException(Throwable throwable) {
            if(isViewAttached() && getView() != null) {
                getView().showContent();
                getView().showError(new ApiCallException(0), false);
            }

            throwable.printStackTrace();
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(SearchResponse searchResponses) {
            // A null response is ignored, so the view stays in whatever state it was in.
            if(searchResponses != null) {
                List<Route> routesList = routeResponseToRoute.transform(searchResponses.getRoutes());
                if(routesList != null && routesList.size() > 0) {
                    if (isViewAttached() && getView() != null) {
                        // The next offset is stored only when routes came back and a view is
                        // attached. A null nextOffset becomes -1, so performSearch sends no
                        // further request; for example, a nextOffset of 20 makes the next page
                        // start at 20.
                        offset = searchResponses.getNextOffset();
                        if(offset == null) {
                            offset = -1;
                        }
                        getView().setData(routesList);
                        getView().showContent();
                    }
                } else if (isViewAttached() && getView() != null) {
                    getView().showContent();
                }
            }
        }
    }
}
