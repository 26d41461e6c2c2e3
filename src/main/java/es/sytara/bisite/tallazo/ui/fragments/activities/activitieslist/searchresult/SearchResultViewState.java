/*
 * Holds a copy of the search filters and paging values so they can be written into an Android
 * Bundle and read back through Mosby's RestorableViewState. Values arrive only through the
 * setters, are written under prefixed keys by saveInstanceState, and are read back into the same
 * instance by restoreInstanceState. apply does nothing, so restoring changes nothing in the view;
 * the values are only held in this object.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SearchResultViewState implements RestorableViewState<ISearchResultView> {

    /**
     * The shared prefix keeps these entries apart from other values stored in the same Bundle.
     */
    private static final String KEY_KEYWORD = "SearchResultViewState_keyword";
    private static final String KEY_VISIBILITY = "SearchResultViewState_visibility";
    private static final String KEY_LATITUDE = "SearchResultViewState_latitude";
    private static final String KEY_LONGITUDE = "SearchResultViewState_longitude";
    private static final String KEY_DISTANCE_MIN = "SearchResultViewState_distanceMin";
    private static final String KEY_DISTANCE_MAX = "SearchResultViewState_distanceMax";
    private static final String KEY_BIKE_TYPE = "SearchResultViewState_bikeType";
    private static final String KEY_ROUTE_TYPE = "SearchResultViewState_routeType";
    private static final String KEY_DIFFICULTY = "SearchResultViewState_difficulty";
    private static final String KEY_TERRAIN = "SearchResultViewState_terrain";
    private static final String KEY_DATE_FROM = "SearchResultViewState_dateFrom";
    private static final String KEY_DATE_TO = "SearchResultViewState_dateTo";
    private static final String KEY_LENGTH_INI = "SearchResultViewState_lengthIni";
    private static final String KEY_LENGTH_END = "SearchResultViewState_lengthEnd";
    private static final String KEY_OFFSET = "SearchResultViewState_offset";
    private static final String KEY_RESULTS = "SearchResultViewState_results";

    private String  keyword;
    /**
     * visibility starts at 0, so it is saved even if its setter is never called, while results
     * starts as null, unlike the presenter's default of 10.
     */
    private Integer visibility = 0;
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
    private Integer offset = null;
    private Integer results = null;

    /**
     * Only non-null fields are written; a null field leaves its key out of the Bundle and restores
     * as null.
     */
    @Override public void saveInstanceState(@NonNull Bundle out) {
        if(keyword != null) {
            out.putString(KEY_KEYWORD, keyword);
        }

        if(visibility != null) {
            out.putInt(KEY_VISIBILITY, visibility);
        }

        if(latitude != null) {
            out.putDouble(KEY_LATITUDE, latitude);
        }

        if(longitude != null) {
            out.putDouble(KEY_LONGITUDE, longitude);
        }

        if(distanceMin != null) {
            out.putInt(KEY_DISTANCE_MIN, distanceMin);
        }

        if(distanceMax != null) {
            out.putInt(KEY_DISTANCE_MAX, distanceMax);
        }

        if(bikeType != null) {
            out.putInt(KEY_BIKE_TYPE, bikeType);
        }

        if(routeType != null) {
            out.putInt(KEY_ROUTE_TYPE, routeType);
        }

        if(difficulty != null) {
            out.putInt(KEY_DIFFICULTY, difficulty);
        }

        if(terrain != null) {
            out.putInt(KEY_TERRAIN, terrain);
        }

        if(dateFrom != null) {
            out.putString(KEY_DATE_FROM, dateFrom);
        }

        if(dateTo != null) {
            out.putString(KEY_DATE_TO, dateTo);
        }

        if(lengthIni != null) {
            out.putInt(KEY_LENGTH_INI, lengthIni);
        }

        if(lengthEnd != null) {
            out.putInt(KEY_LENGTH_END, lengthEnd);
        }

        if(offset != null) {
            out.putInt(KEY_OFFSET, offset);
        }

        if(results != null) {
            out.putInt(KEY_RESULTS, results);
        }
    }

    /**
     * Returns null for a null Bundle; otherwise it fills this same instance and returns it. Each
     * number is first read with -1 as the default to test whether it is present, so an absent key
     * or a stored -1 gives null; the second read fetches the value itself.
     */
    @Override public RestorableViewState<ISearchResultView> restoreInstanceState(Bundle in) {
        SearchResultViewState state = null;
        if (in != null) {
            state = this;
            keyword = in.getString(KEY_KEYWORD);

            visibility = in.getInt(KEY_VISIBILITY, -1) != -1? in.getInt(KEY_VISIBILITY) : null;

            latitude = in.getDouble(KEY_LATITUDE, -1) != -1? in.getDouble(KEY_LATITUDE) : null;

            longitude = in.getDouble(KEY_LONGITUDE, -1) != -1? in.getDouble(KEY_LONGITUDE) : null;

            distanceMin = in.getInt(KEY_DISTANCE_MIN, -1) != -1? in.getInt(KEY_DISTANCE_MIN) : null;

            distanceMax = in.getInt(KEY_DISTANCE_MAX, -1) != -1? in.getInt(KEY_DISTANCE_MAX) : null;

            bikeType = in.getInt(KEY_BIKE_TYPE, -1) != -1? in.getInt(KEY_BIKE_TYPE) : null;

            routeType = in.getInt(KEY_ROUTE_TYPE, -1) != -1? in.getInt(KEY_ROUTE_TYPE) : null;

            difficulty = in.getInt(KEY_DIFFICULTY, -1) != -1? in.getInt(KEY_DIFFICULTY) : null;

            terrain = in.getInt(KEY_TERRAIN, -1) != -1? in.getInt(KEY_TERRAIN) : null;

            // Strings need no sentinel because getString returns null for a missing key.
            dateFrom = in.getString(KEY_DATE_FROM);

            dateTo = in.getString(KEY_DATE_TO);

            lengthIni = in.getInt(KEY_LENGTH_INI, -1) != -1? in.getInt(KEY_LENGTH_INI) : null;

            lengthEnd = in.getInt(KEY_LENGTH_END, -1) != -1? in.getInt(KEY_LENGTH_END) : null;

            offset = in.getInt(KEY_OFFSET, -1) != -1? in.getInt(KEY_OFFSET) : null;

            results = in.getInt(KEY_RESULTS, -1) != -1? in.getInt(KEY_RESULTS) : null;
        }

        return state;
    }

    /**
     * Left empty, so the view is not updated from the restored values.
     */
    @Override public void apply(ISearchResultView view, boolean retained) {

    }

    /**
     * The setters store values as given, with no conversion; setting null makes saveInstanceState
     * leave that key out.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setVisibility(Integer visibility) {
        this.visibility = visibility;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDistanceMin(Integer distanceMin) {
        this.distanceMin = distanceMin;
    }

    public void setDistanceMax(Integer distanceMax) {
        this.distanceMax = distanceMax;
    }

    public void setBikeType(Integer bikeType) {
        this.bikeType = bikeType;
    }

    public void setRouteType(Integer routeType) {
        this.routeType = routeType;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public void setTerrain(Integer terrain) {
        this.terrain = terrain;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setLengthIni(Integer lengthIni) {
        this.lengthIni = lengthIni;
    }

    public void setLengthEnd(Integer lengthEnd) {
        this.lengthEnd = lengthEnd;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setResults(Integer results) {
        this.results = results;
    }
}
