/*
 * Holds the values shown on the first route-detail screen so they can outlive recreation of that
 * screen. The screen pushes each value in through the setters. saveInstanceState writes every
 * non-null value to a Bundle under its own key, and restoreInstanceState reads them back. apply
 * then either refills the view from the cached values or, if loading never finished, asks the view
 * to fetch the route again by its id.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.detail.detail1;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ActivityDetail1ViewState implements RestorableViewState<IActivityDetail1View> {

    //region CONSTANTS
    private static final String KEY_ID_ROUTE = "ActivityDetail1ViewState_idRoute";
    /**
     * Every key starts with the class name, which keeps these entries apart from others written
     * into the same Bundle.
     */
    private static final String KEY_IS_LOADED = "ActivityDetail1ViewState_isEverythingLoaded";
    private static final String KEY_ROUTE_NAME = "ActivityDetail1ViewState_routeName";
    private static final String KEY_DATE = "ActivityDetail1ViewState_strDate";
    private static final String KEY_USER_NAME = "ActivityDetail1ViewState_userName";
    private static final String KEY_RATING = "ActivityDetail1ViewState_rating";
    private static final String KEY_DESCRIPTION = "ActivityDetail1ViewState_description";
    private static final String KEY_PHOTO_PATH = "ActivityDetail1ViewState_photoPath";
    //endregion

    //region VARIABLES
    private Long idRoute;
    private String routeName;
    private String strDate;
    private String userName;
    private Integer rating;
    private String description;
    private String photoPath;

    /**
     * Chooses the branch taken in apply: true refills the view from the cached fields, anything
     * else reloads by id.
     */
    private Boolean isEverythingLoaded;
    //endregion

    //region OVERRIDE
    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Only non-null values are written, so a missing key later reads back as the getter's
        // default.
        if(idRoute != null) out.putLong(KEY_ID_ROUTE, idRoute);
        if(isEverythingLoaded != null) out.putBoolean(KEY_IS_LOADED, isEverythingLoaded);
        if(routeName != null) out.putString(KEY_ROUTE_NAME, routeName);
        if(strDate != null) out.putString(KEY_DATE, strDate);
        if(userName != null) out.putString(KEY_USER_NAME, userName);
        if(rating != null) out.putInt(KEY_RATING, rating);
        if(description != null) out.putString(KEY_DESCRIPTION, description);
        if(photoPath != null) out.putString(KEY_PHOTO_PATH, photoPath);
    }

    @Override
    public RestorableViewState<IActivityDetail1View> restoreInstanceState(Bundle in) {
        // A null result means nothing was restored.
        if (in == null) return null;

        // -1 marks a missing id and is turned back into null, so a stored id of -1 also comes back
        // as null.
        idRoute = in.getLong(KEY_ID_ROUTE, -1);
        if(idRoute == -1) idRoute = null;
        // An absent key reads as false, so a restored state without the flag takes the reload
        // branch in apply.
        isEverythingLoaded = in.getBoolean(KEY_IS_LOADED);
        routeName = in.getString(KEY_ROUTE_NAME);
        strDate = in.getString(KEY_DATE);
        userName = in.getString(KEY_USER_NAME);
        // Same -1 rule as the id: an unsaved rating, or a stored rating of -1, becomes null.
        rating = in.getInt(KEY_RATING, -1);
        if(rating == -1) rating = null;
        description = in.getString(KEY_DESCRIPTION);
        photoPath = in.getString(KEY_PHOTO_PATH);

        // Returning this hands the filled-in state back for apply to use.
        return this;
    }

    @Override
    public void apply(IActivityDetail1View view, boolean retained) {
        if(isEverythingLoaded) {
            view.setRouteId(idRoute);
            view.setRouteName(routeName);
            view.setDate(strDate);
            view.setUserName(userName);
            view.setRating(rating);
            view.setDescription(description);
            // The flag is passed back to the view so the view's own state stays marked as loaded
            // after the refill.
            view.setIsEverythingLoaded(isEverythingLoaded);
            view.setPhoto(photoPath);
        }
        else {
            // With no id there is nothing to load, so the view is left as it is.
            if(idRoute != null) {
                view.getData(idRoute);
            }
        }
    }
    //endregion

    //region PUBLIC METHODS
    //region Setters
    public void setIdRoute(Long idRoute) {
        this.idRoute = idRoute;
    }

    public void setEverythingLoaded(Boolean everythingLoaded) {
        isEverythingLoaded = everythingLoaded;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
    //endregion
    //endregion
}
