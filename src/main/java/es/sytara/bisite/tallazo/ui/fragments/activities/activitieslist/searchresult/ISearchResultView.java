/*
 * Adds to the loading, content and error view contract: clearing the listed routes, a loading
 * dialog and opening one route's detail.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.searchresult;

import com.tallazo.ebm_persistence.entity.Route;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface ISearchResultView extends MvpLceView<List<Route>> {

    void removeRoutesData();

    void showLoadingDialog();

    void showRouteDetail(Long idRoute, Integer difficulty, Integer bikeType);
}
