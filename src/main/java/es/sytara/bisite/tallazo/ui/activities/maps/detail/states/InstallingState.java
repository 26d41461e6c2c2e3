/*
 * Shows the installing phase of a map download: the action area is hidden, so no download control
 * can be used, and the status line reads the installing message.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragment;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragmentPresenter;

public class InstallingState extends MapState {

    public InstallingState(DetailFragment detailFragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        super(detailFragment, mapDownloadResource, presenter);
    }


    /**
     * Leaves the map info and delete controls untouched, so they keep their previous content.
     */
    @Override
    public void onStateInitialized() {
        final FrameLayout actions = fragment.getView().findViewById(R.id.actions);
        final TextView actionDetail = fragment.getView().findViewById(R.id.actionDetail);
        actions.setVisibility(View.GONE);
        actionDetail.setText(R.string.download_maps_installing_map);
    }
}
