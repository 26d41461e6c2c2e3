/*
 * View contract for the map selection screen: Mosby load, content and error display for a list of
 * downloadable items, plus no-connection and per-map progress callbacks.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.mapselection;

import com.tallazo.ebm_maps.models.DownloadableItem;
import com.tallazo.ebm_maps.persistence.MapDownloadResource;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface IMapSelectionFragmentView extends MvpLceView<List<DownloadableItem>>{
    void notInternetConnection();

    void updateMap(MapDownloadResource resource);
}
