/*
 * Declares what the downloaded-routes presenter drives: loading, content and error states for a
 * route list, plus opening one route's detail.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.downloadedactivities;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface IDownloadedActivitiesView extends MvpLceView<List<Route>> {
    void showLoadingDialog();

    void showRouteDetail(Long routeId, Integer difficulty, Integer bikeType);
}
