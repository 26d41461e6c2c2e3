package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View interface for Search activities fragment used in MVP pattern.
 */
public interface ISearchActivitiesView extends MvpView {

    /**
     * Initialize input values views.
     */
    void initViewValues();

    /**
     * Display default alert dialog.
     * @param messageTitle The message title to display.
     * @param messageText The message text to display.
     * @param okButtonText OK button text.
     */
    void displayDefaultAlertDialog(int messageTitle, int messageText, int okButtonText);

    /**
     * Sets date filter type.
     * @param dateFilterType Selected date filter type.
     */
    void setDateFilterType(Integer dateFilterType);

    /**
     * Sets date from filter.
     * @param dateFrom Date from string value
     */
    void setDateFromValue(String dateFrom);

    /**
     * Sets date to filter.
     * @param dateTo Date to string value
     */
    void setDateToValue(String dateTo);

    /**
     * Sets distance filter type.
     * @param distanceFilterType selected distance filter type.
     */
    void setDistanceFilterType(Integer distanceFilterType);

    /**
     * Sets minimum distance value on view.
     * @param distanceMin Minimum distance value.
     */
    void setDistanceMinValue(Integer distanceMin);

    /**
     * Sets maximum distance value on view.
     * @param distanceMax Maximum distance value.
     */
    void setDistanceMaxValue(Integer distanceMax);

    /**
     * Sets length filter type.
     * @param lengthFilterType selected length filter type.
     */
    void setLengthFilterType(Integer lengthFilterType);

    /**
     * Sets minimum length value on view.
     * @param lengthMin Minimum length value.
     */
    void setLengthMinValue(Integer lengthMin);

    /**
     * Sets maximum length value on view.
     * @param lengthMax Maximum length value.
     */
    void setLengthMaxValue(Integer lengthMax);

    /**
     * Sets difficulty filter.
     * @param activityDifficulty Activity difficulty filter.
     */
    void setActivityDifficultyValue(Integer activityDifficulty);

    /**
     * Sets terrain filter.
     * @param activityTerrain Terrain filter.
     */
    void setActivityTerrainValue(Integer activityTerrain);

    /**
     * Sets bike type filter.
     * @param bikeType Bike type filter.
     */
    void setBikeTypeValue(Integer bikeType);

    /**
     * Sets activity type filter.
     * @param activityType Activity type filter.
     */
    void setActivityTypeValue(Integer activityType);

    /**
     * Sets keywords text on view.
     * @param keywords Keywords.
     */
    void setKeywordsValue(String keywords);
}
