/*
 * View contract for loading and showing place predictions, plus callbacks for a loaded place and
 * for connectivity changes.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.searchplaces;

import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import es.sytara.bisite.tallazo.ebm_commons.models.Prediction;

import java.util.List;

public interface ISearchPlacesView extends MvpLceView<List<Prediction>> {
    void onPlaceLoaded();
    void onInternetConnection();
    void onNotInternetConnection();
}
