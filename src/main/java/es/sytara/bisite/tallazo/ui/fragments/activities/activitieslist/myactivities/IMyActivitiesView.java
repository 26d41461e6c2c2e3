/*
 * Contract the presenter drives: the MvpLceView part covers loading, content and errors for a
 * route list, and the extra methods open a route's detail, show a loading dialog, confirm a
 * deletion and refresh one row.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.myactivities;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface IMyActivitiesView extends MvpLceView<List<Route>> {

    /**
     * Shows the detail of an activity
     */
    void showRouteDetail(Long idRoute, Integer difficulty, Integer bikeType, String urlFile);

    void showLoadingDialog();

    void showDialogDeleteOrDiscard(int position);

    void updateRouteFromAdapter(Route route);
}
