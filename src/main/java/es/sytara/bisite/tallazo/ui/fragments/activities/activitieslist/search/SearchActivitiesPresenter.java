package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.search;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * Presenter for Search activities fragment.
 */
public class SearchActivitiesPresenter extends BasePresenter<ISearchActivitiesView>
{

    /**
     * Keywords.
     */
    private String keyWords;

    /**
     * A null value means that bound is not set. The date setters keep dateFrom no later than
     * dateTo whenever both are non-null.
     */
    private Date dateFrom;
    private Date dateTo;
    private Integer distanceMin;
    private Integer distanceMax;
    private Integer lengthMin;
    private Integer lengthMax;


    /**
     * Default constructor.
     */
    @Inject
    public SearchActivitiesPresenter(){}

    @Override
    public void init()
    {
        // The filter types are reset on the view directly, not through this presenter's setters.
        // Stored bounds are not cleared here.
        getView().initViewValues();

        getView().setDateFilterType(0);
        getView().setDistanceFilterType(0);
        getView().setLengthFilterType(0);
    }

    /**
     * Sets the keywords.
     * @param keyWords Keywords string.
     */
    public void setKeyWords(String keyWords)
    {
        this.keyWords = keyWords;
    }

    /**
     * Sets date filter type.
     * @param dateFilterType Selected date filter type.
     */
    public void setDateFilterType(int dateFilterType)
    {
        // With no view attached, the whole call is skipped, including clearing the bounds.
        if (isViewAttached())
        {
            switch (dateFilterType)
            {
                // 0 clears both bounds, 1 keeps only dateFrom, 2 keeps only dateTo. Any other
                // value clears nothing but is still forwarded to the view.
                case 0:
                    dateFrom = null;
                    dateTo = null;
                    break;
                case 1:
                    dateTo = null;
                    break;
                case 2:
                    dateFrom = null;
                    break;
            }
            getView().setDateFilterType(dateFilterType);
        }
    }

    /**
     * Sets date form filter.
     * @param dateFrom Date from.
     */
    public void setDateFrom(Date dateFrom)
    {
        // The date is stored before the attach check. With no view attached, the ordering check
        // never runs, so an out-of-order date is kept.
        this.dateFrom = dateFrom;

        if (isViewAttached())
        {
            // The comparison is strict, so a from date equal to the to date is accepted. A
            // rejected date is discarded, its field is blanked and an alert is shown.
            if (dateFrom != null)
            {
                // If date to already exists, date from must not be later than it
                if (((dateTo != null) && (dateFrom.getTime() > dateTo.getTime())))
                {
                    this.dateFrom = null;
                    getView().setDateFromValue("");
                    getView().displayDefaultAlertDialog(R.string.activity_activities_search_attention,
                            R.string.activity_activities_search_date_from_invalid,
                            R.string.activity_activities_search_ok);
                }else {
                    // Day/month/four-digit year with zero padding, e.g. a single-digit day shows
                    // as two digits.
                    String myFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    getView().setDateFromValue(sdf.format(dateFrom));
                }
            }else{
                getView().setDateFromValue("");
            }
        }
    }

    /**
     * Sets date to filter.
     * @param dateTo Date to.
     */
    public void setDateTo(Date dateTo)
    {
        this.dateTo = dateTo;

        if (isViewAttached())
        {
            // This mirrors setDateFrom: the same strict comparison, and on failure the to date is
            // the one dropped.
            if (dateTo != null)
            {
                // If date from already exists, date to must not be earlier than it
                if (((dateFrom != null) && (dateFrom.getTime() > dateTo.getTime())))
                {
                    this.dateTo = null;
                    getView().setDateToValue("");
                    getView().displayDefaultAlertDialog(R.string.activity_activities_search_attention,
                            R.string.activity_activities_search_date_to_invalid,
                            R.string.activity_activities_search_ok);
                }else {
                    String myFormat = "dd/MM/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    getView().setDateToValue(sdf.format(dateTo));
                }
            }else{
                getView().setDateToValue("");
            }
        }
    }

    /**
     * Sets distance filter type.
     * @param distanceFilterType Selected distance filter type.
     */
    public void setDistanceFilterType(int distanceFilterType)
    {
        // The same switch as the date type: 0 clears both, 1 clears the max, 2 clears the min.
        if (isViewAttached())
        {
            switch (distanceFilterType)
            {
                case 0:
                    distanceMax = null;
                    distanceMin = null;
                    break;
                case 1:
                    distanceMax = null;
                    break;
                case 2:
                    distanceMin = null;
                    break;
            }
            getView().setDistanceFilterType(distanceFilterType);
        }
    }

    /**
     * Sets minimum distance filter
     * @param minDistance Minimum distance value.
     */
    public void setMinDistance(Integer minDistance)
    {
        // Stored as given, null included. Unlike the dates, it is not checked against distanceMax
        // and not pushed to the view.
        this.distanceMin = minDistance;
    }

    /**
     * Sets maximum distance filter
     * @param maxDistance Maximum distance value
     */
    public void setMaxDistance(Integer maxDistance)
    {
        this.distanceMax = maxDistance;
    }

    /**
     * Sets length filter type.
     * @param lengthFilterType Selected length filter type.
     */
    public void setLengthFilterType(int lengthFilterType)
    {
        if (isViewAttached())
        {
            switch (lengthFilterType)
            {
                case 0:
                    lengthMax = null;
                    lengthMin = null;
                    break;
                case 1:
                    lengthMax = null;
                    break;
                case 2:
                    lengthMin = null;
                    break;
            }
            getView().setLengthFilterType(lengthFilterType);
        }
    }

    /**
     * Minimum length filter; currently ignored.
     * @param minLength Minimum length value.
     */
    public void setMinLength(Integer minLength)
    {
    }

    /**
     * Maximum length filter; currently ignored.
     * @param maxLength Maximum length value.
     */
    public void setMaxLength(Integer maxLength)
    {
    }

    /**
     * Sets activity difficulty filter on view.
     * @param activityDificulty Activity difficulty.
     */
    public void setActivityDifficulty(Integer activityDificulty)
    {
        getView().setActivityDifficultyValue(activityDificulty);
    }

    /**
     * Sets terrain filter on view.
     * @param activityTerrain Terrain.
     */
    public void setActivityTerrain(Integer activityTerrain)
    {
        getView().setActivityTerrainValue(activityTerrain);
    }

    /**
     * Sets bike type filter on view.
     * @param bikeType Bike type.
     */
    public void setBikeType(Integer bikeType)
    {
        getView().setBikeTypeValue(bikeType);
    }

    /**
     * Sets activity type filter on view.
     * @param activityType Activity type.
     */
    public void setActivityType(Integer activityType)
    {
        getView().setActivityTypeValue(activityType);
    }
}
