/*
 * Draws the map detail screen for a map whose download is installed. It hides the download action
 * area, shows the combined SKM and ZIP file size in the blue brand colour, sets the installed
 * message, and reveals the delete control.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragment;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragmentPresenter;
import es.sytara.bisite.tallazo.utils.Utils;

public class InstalledState extends MapState {

    public InstalledState(DetailFragment detailFragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        super(detailFragment, mapDownloadResource, presenter);
    }

    /**
     * Requires the fragment's view to exist, since every lookup calls getView() directly. Views
     * this state does not set keep whatever they last showed.
     */
    @Override
    public void onStateInitialized() {

        final TextView actionDetail = fragment.getView().findViewById(R.id.actionDetail);
        final FrameLayout actions = fragment.getView().findViewById(R.id.actions);
        final ImageView action = fragment.getView().findViewById(R.id.action);
        final RelativeLayout actionProgress = fragment.getView().findViewById(R.id.actionProgress);
        final TextView mapInfo = fragment.getView().findViewById(R.id.mapInfo);
        final LinearLayout deleteMap = fragment.getView().findViewById(R.id.deleteMap);

        // Uses the sum of both file sizes, unlike the not-queued state, which shows only the SKM
        // size.
        actionDetail.setText(Utils.convertBytesToStringRepresentation(mapDownloadResource.getSkmAndZipFilesSize()));
        actions.setVisibility(View.GONE);
        mapInfo.setText(R.string.download_maps_installed_map);
        actionDetail.setTextColor(fragment.getResources().getColor(R.color.blue_tallazo));
        deleteMap.setVisibility(View.VISIBLE);
    }
}
