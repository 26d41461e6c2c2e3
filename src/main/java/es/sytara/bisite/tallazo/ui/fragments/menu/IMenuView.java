/*
 * Operations the menu presenter calls on the lateral menu view, implemented by MenuFragment; the
 * three set…State methods also record their arguments in MenuViewState so the menu can be redrawn.
 */
package es.sytara.bisite.tallazo.ui.fragments.menu;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMenuView extends MvpView {

    /**
     * MenuFragment draws 0 as start activity and both 1 and 2 as stop activity.
     */
    void setRouteState (Integer stateRoute);
    void setNavigationState (Boolean stateNavigation);
    void setUserState (String userName, String userEmail, String userPath);
    void setBrand();

    void showSaveActivity ();
    void showMonitorSpeed();
    void showCalculateRoute();
    void showDialogContinueOrDiscard();
    void hideLateralMenu();
    void showCheckingNewVersionMaps ();
    void showVersionMapChecked (boolean mapsVersionObtained);
    void showNeedMapsToCalculateRoute();
    void hideCheckingVersionMap();


}
