package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Interface to use from presenter to communicate to fragment (view)
 */
public interface IRouteSummaryView extends MvpView {
    /**
     * Call together with unBlockOrientation. This keeps the screen orientation fixed while work is
     * in progress.
     */
    void blockCurrentOrientation();
    void unBlockOrientation();
    void showCalculatingRouteDialog();
    void hideCalculatingRouteDialog();
    void showErrorDialog();
    /**
     * Overload that lets the caller choose which message the error dialog shows.
     */
    void showErrorDialog(final Integer stringRef);
    /**
     * The start button is switched off and on through this pair.
     */
    void disableStartButton();
    void enableStartButton();
}
