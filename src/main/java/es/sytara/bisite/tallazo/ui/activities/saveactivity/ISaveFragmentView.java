package es.sytara.bisite.tallazo.ui.activities.saveactivity;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * View contract driven by SaveFragmentPresenter. SaveFragment implements it but hands the save
 * result and the loading and continue-or-discard dialogs to its host activity instead of showing
 * them itself.
 */
public interface ISaveFragmentView extends MvpView {

    /**
     * Shows dialog to save a route
     * @param created if the route has been created
     * @param idRoute the route id
     */
    void showCreateRouteResult (Boolean created, Long idRoute, Integer difficulty, Integer bikeType);

    /**
     * Opens the speed monitor screen
     */
    void showMonitorSpeed ();

    /**
     * Shows dialog to discard the route
     */
    void showDiscardDialog ();

    /**
     * Shows dialog to discard the route when there are not enough locations
     */
    void showDiscardDialogEnoughtLocations ();

    /**
     * Shows a dialog to continue or discard the route
     */
    void showDialogContinueOrDiscard();

    /**
     * Shows loading dialog
     */
    void showLoadingDialog ();

    /**
     * Hides the loading dialog
     */
    void hideLoadingDialog ();

}
