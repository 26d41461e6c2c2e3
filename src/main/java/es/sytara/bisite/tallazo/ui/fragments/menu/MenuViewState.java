/*
 * Holds the menu's route state, navigation flag and user details so they survive recreation. The
 * setters record what the presenter pushed, saveInstanceState writes the non-null fields to a
 * Bundle, restoreInstanceState reads them back with defaults, and apply replays them into the
 * view.
 */
package es.sytara.bisite.tallazo.ui.fragments.menu;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MenuViewState implements RestorableViewState<IMenuView> {


    private final String KEY_STATE_ROUTE = "SaveFragmentViewState-routeState";
    private final String KEY_STATE_NAVIGATION = "SaveFragmentViewState-routeNavigation";

    private final String KEY_STATE_USER_NAME = "SaveFragmentViewState-userName";
    private final String KEY_STATE_USER_EMAIL = "SaveFragmentViewState-userEmail";
    private final String KEY_STATE_USER_PHOTO = "SaveFragmentViewState-userPhoto";

    public Integer stateRoute;
    public Boolean stateNavigation;
    public String userName;
    public String userEmail;
    public String userPhoto;


    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are skipped rather than stored, so on restore they come back as the defaults
        // below, not as null.
        if(stateRoute != null){
            out.putInt(KEY_STATE_ROUTE, stateRoute);
        }

        if(stateNavigation != null){
            out.putBoolean(KEY_STATE_NAVIGATION, stateNavigation);
        }
        if(userName != null){
            out.putString(KEY_STATE_USER_NAME, userName);
        }
        if(userEmail != null){
            out.putString(KEY_STATE_USER_EMAIL, userEmail);
        }
        if(userPhoto != null){
            out.putString(KEY_STATE_USER_PHOTO, userPhoto);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // A null bundle returns null instead of this object.
        if(in == null){
            return null;
        }else{
            // Missing keys default to false, 0 and empty strings; for example, a route state that
            // was null when saved is restored as 0.
            stateNavigation = in.getBoolean(KEY_STATE_NAVIGATION, false);
            stateRoute = in.getInt(KEY_STATE_ROUTE, 0);
            userName = in.getString(KEY_STATE_USER_NAME,"");
            userEmail = in.getString(KEY_STATE_USER_EMAIL,"");
            userPhoto = in.getString(KEY_STATE_USER_PHOTO,"");
        }
        return this;
    }

    public void setNavigationState(Boolean stateNavigation) {
        this.stateNavigation = stateNavigation;
    }

    public void setRouteState(Integer state) {

        stateRoute = state;
    }

    public void setUserState(String userName, String userEmail, String userPhoto) {
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPhoto = userPhoto;
    }

    @Override
    public void apply(IMenuView mvpView, boolean retained) {
        // All three setters are called unconditionally, so after a restore the view receives the
        // default values for anything that was never saved.
        mvpView.setNavigationState(stateNavigation);
        mvpView.setRouteState(stateRoute);
        mvpView.setUserState(userName, userEmail, userPhoto);

    }
}
