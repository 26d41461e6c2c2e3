package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.strava;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Strava fragment view
 */
public interface IStravaView extends MvpView {

    /**
     * Get data
     */
    void getData();

    /**
     * Load activity Strava data
     *
     * @param idRoute id of local route
     */
    void getData(Long idRoute);

    /**
     * Load Strava iframe
     *
     * @param url activity data url
     */
    void loadUrl(final String url);

    /**
     * Show error
     *
     * @param message error message resource
     */
    void showError(int message);
}
