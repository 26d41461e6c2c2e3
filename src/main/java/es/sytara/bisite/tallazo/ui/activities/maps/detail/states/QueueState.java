/*
 * Shows a map waiting in the download queue: the download button stays visible but disabled, the
 * progress container is hidden, and the status line reads the queued message.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragment;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragmentPresenter;

public class QueueState extends MapState {

    public QueueState(DetailFragment detailFragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        super(detailFragment, mapDownloadResource, presenter);
    }

    @Override
    public void onStateInitialized() {
        final FrameLayout actions = fragment.getView().findViewById(R.id.actions);
        final ImageView action = fragment.getView().findViewById(R.id.action);
        final RelativeLayout actionProgress = fragment.getView().findViewById(R.id.actionProgress);
        final TextView actionDetail = fragment.getView().findViewById(R.id.actionDetail);

        actions.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
        // Disabling stops a listener set by another state from firing on taps while the map is
        // queued; the map info and delete controls are left as they were.
        action.setEnabled(false);
        actionProgress.setVisibility(View.GONE);
        actionDetail.setText(fragment.getString(R.string.download_maps_queued_map));
    }
}
