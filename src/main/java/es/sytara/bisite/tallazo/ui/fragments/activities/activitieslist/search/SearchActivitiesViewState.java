/*
 * Keeps the search form's filter values so they survive a saved and restored instance state:
 * keywords, a date range, distance and length bounds each with a filter type, and four integer
 * selections. Setters record values as they change. saveInstanceState copies each non-null field
 * into a Bundle under its own key. restoreInstanceState reads them back into this same object, and
 * apply pushes each non-null field onto the view. Until a restore happens, a field that was never
 * set stays null and both save and apply skip it.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SearchActivitiesViewState implements RestorableViewState<ISearchActivitiesView> {

    /**
     * Each field has its own key, and the shared prefix keeps these keys apart from other entries
     * in the same Bundle.
     */
    private static final String KEY_KEY_WORDS = "SearchActivities_keyWords";
    private static final String KEY_DATE_FILTER = "SearchActivities_dateFilterType";
    private static final String KEY_DATE_FROM = "SearchActivities_dateFrom";
    private static final String KEY_DATE_TO = "SearchActivities_dateTo";
    private static final String KEY_DISTANCE_FILTER = "SearchActivities_distanceFilterType";
    private static final String KEY_DISTANCE_MIN = "SearchActivities_distanceMin";
    private static final String KEY_DISTANCE_MAX = "SearchActivities_distanceMax";
    private static final String KEY_LENGTH_FILTER = "SearchActivities_lengthFilterType";
    private static final String KEY_LENGTH_MIN = "SearchActivities_lengthMin";
    private static final String KEY_LENGTH_MAX = "SearchActivities_lengthMax";
    private static final String KEY_DIFFICULTY = "SearchActivities_difficulty";
    private static final String KEY_TERRAIN = "SearchActivities_terrain";
    private static final String KEY_BIKE = "SearchActivities_bike";
    private static final String KEY_ACTIVITY_TYPE = "SearchActivities_activityType";

    /**
     * Boxed types let null mean "not set", which save and apply use to skip a field.
     */
    private String keyWords;
    private Integer dateFilterType;
    private String dateFrom;
    private String dateTo;
    private Integer distanceFilterType;
    private Integer distanceMin;
    private Integer distanceMax;
    private Integer lengthFilterType;
    private Integer lengthMin;
    private Integer lengthMax;
    private Integer difficulty;
    private Integer terrain;
    private Integer bike;
    private Integer activityType;



    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Null fields are left out of the Bundle entirely. On restore their keys are missing, so
        // the defaults passed to the getters take over.
        if(keyWords != null) out.putString(KEY_KEY_WORDS, keyWords);
        if(dateFilterType != null) out.putInt(KEY_DATE_FILTER, dateFilterType);
        if(dateFrom != null) out.putString(KEY_DATE_FROM, dateFrom);
        if(dateTo != null) out.putString(KEY_DATE_TO, dateTo);
        if(distanceFilterType != null) out.putInt(KEY_DISTANCE_FILTER, distanceFilterType);
        if(distanceMin != null) out.putInt(KEY_DISTANCE_MIN, distanceMin);
        if(distanceMax != null) out.putInt(KEY_DISTANCE_MAX, distanceMax);
        if(lengthFilterType != null) out.putInt(KEY_LENGTH_FILTER, lengthFilterType);
        if(lengthMin != null) out.putInt(KEY_LENGTH_MIN, lengthMin);
        if(lengthMax != null) out.putInt(KEY_LENGTH_MAX, lengthMax);
        if(difficulty != null) out.putInt(KEY_DIFFICULTY, difficulty);
        if(terrain != null) out.putInt(KEY_TERRAIN, terrain);
        if(bike != null) out.putInt(KEY_BIKE, bike);
        if(activityType != null) out.putInt(KEY_ACTIVITY_TYPE, activityType);

    }

    @Override
    public RestorableViewState<ISearchActivitiesView> restoreInstanceState(Bundle in) {
        // When there is no Bundle this stays null and null is returned. Otherwise the fields of
        // this instance are overwritten and this instance is returned.
        SearchActivitiesViewState intentViewState = null;
        if(in != null) {
            intentViewState = this;
            // A missing string comes back as an empty string and a missing filter type as 0. After
            // a restore these fields are therefore non-null, and apply passes them to the view.
            intentViewState.keyWords = in.getString(KEY_KEY_WORDS, "");
            intentViewState.dateFilterType = in.getInt(KEY_DATE_FILTER, 0);
            intentViewState.dateFrom = in.getString(KEY_DATE_FROM, "");
            intentViewState.dateTo = in.getString(KEY_DATE_TO, "");
            intentViewState.distanceFilterType = in.getInt(KEY_DISTANCE_FILTER, 0);
            // -1 marks a missing bound and is turned back into null so apply skips it, which means
            // a bound actually saved as -1 also comes back null. Example: distanceMin saved as 500
            // reads back 500; with no key it reads -1 and becomes null.
            intentViewState.distanceMin = in.getInt(KEY_DISTANCE_MIN, -1) == -1 ? null : in.getInt(KEY_DISTANCE_MIN, -1);
            intentViewState.distanceMax = in.getInt(KEY_DISTANCE_MAX, -1) == -1 ? null : in.getInt(KEY_DISTANCE_MAX, -1);
            intentViewState.lengthFilterType = in.getInt(KEY_LENGTH_FILTER, 0);
            intentViewState.lengthMin = in.getInt(KEY_LENGTH_MIN, -1) == -1 ? null : in.getInt(KEY_LENGTH_MIN, -1);
            intentViewState.lengthMax = in.getInt(KEY_LENGTH_MAX, -1) == -1 ? null : in.getInt(KEY_LENGTH_MAX, -1);
            // Unlike the bounds, these selections keep -1 when their key is missing instead of
            // becoming null, so apply hands -1 to the view's setters.
            intentViewState.difficulty = in.getInt(KEY_DIFFICULTY, -1);
            intentViewState.terrain = in.getInt(KEY_TERRAIN, -1);
            intentViewState.bike = in.getInt(KEY_BIKE, -1);
            intentViewState.activityType = in.getInt(KEY_ACTIVITY_TYPE, -1);
        }
        return intentViewState;
    }

    @Override
    public void apply(ISearchActivitiesView view, boolean retained) {
        // Each view setter is called only for a non-null field; the retained flag is not
        // consulted.
        if(keyWords != null) view.setKeywordsValue(keyWords);
        if(dateFilterType != null) view.setDateFilterType(dateFilterType);
        if(dateFrom != null) view.setDateFromValue(dateFrom);
        if(dateTo != null) view.setDateToValue(dateTo);
        if(distanceFilterType != null) view.setDistanceFilterType(distanceFilterType);
        if(distanceMin != null) view.setDistanceMinValue(distanceMin);
        if(distanceMax != null) view.setDistanceMaxValue(distanceMax);
        if(lengthFilterType != null) view.setLengthFilterType(lengthFilterType);
        if(lengthMin != null) view.setLengthMinValue(lengthMin);
        if(lengthMax != null) view.setLengthMaxValue(lengthMax);
        if(difficulty != null) view.setActivityDifficultyValue(difficulty);
        if(terrain != null) view.setActivityTerrainValue(terrain);
        if(bike != null) view.setBikeTypeValue(bike);
        if(activityType != null) view.setActivityTypeValue(activityType);

    }


    /**
     * Setters only store the value; nothing reaches the Bundle or the view until saveInstanceState
     * or apply is called.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setDateFilterType(Integer dateFilterType) {
        this.dateFilterType = dateFilterType;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setDistanceFilterType(Integer distanceFilterType) {
        this.distanceFilterType = distanceFilterType;
    }

    public void setDistanceMin(Integer distanceMin) {
        this.distanceMin = distanceMin;
    }

    public void setDistanceMax(Integer distanceMax) {
        this.distanceMax = distanceMax;
    }

    public void setLengthFilterType(Integer lengthFilterType) {
        this.lengthFilterType = lengthFilterType;
    }

    public void setLengthMin(Integer lengthMin) {
        this.lengthMin = lengthMin;
    }

    public void setLengthMax(Integer lengthMax) {
        this.lengthMax = lengthMax;
    }

    public void setDifficulty(Integer difficulty) {
        this.difficulty = difficulty;
    }

    public void setTerrain(Integer terrain) {
        this.terrain = terrain;
    }

    public void setBike(Integer bike) {
        this.bike = bike;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

}
