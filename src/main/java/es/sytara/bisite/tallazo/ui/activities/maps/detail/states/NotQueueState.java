/*
 * Draws the screen for a map that is neither queued nor downloaded. It asks the presenter whether
 * a download is allowed and either wires up the download button or hides the action area behind a
 * consumed-subscription message, then shows the SKM file size.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

import android.graphics.Color;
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

import java.util.Locale;

public class NotQueueState extends MapState {

    public NotQueueState(DetailFragment detailFragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        super(detailFragment, mapDownloadResource, presenter);
    }

    @Override
    public void onStateInitialized() {

        final FrameLayout actions = fragment.getView().findViewById(R.id.actions);
        final ImageView action = fragment.getView().findViewById(R.id.action);
        final RelativeLayout actionProgress = fragment.getView().findViewById(R.id.actionProgress);
        final TextView actionDetail = fragment.getView().findViewById(R.id.actionDetail);
        final LinearLayout deleteMap = fragment.getView().findViewById(R.id.deleteMap);
        final TextView mapInfo = fragment.getView().findViewById(R.id.mapInfo);

        // Reset to visible first because other states hide these views; the else branch below may
        // hide the container again.
        actions.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
        actionProgress.setVisibility(View.GONE);

        // When allowed, the button is enabled and a click calls notifyAndDownloadMap on the
        // presenter.
        if(presenter.canDownloadMap("cod")){
            action.setEnabled(true);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.notifyAndDownloadMap();
                }
            });
            actionDetail.setText(fragment.getString(R.string.download_maps_download_map));
        } else {
            // Hiding the container overrides the visible setting above, so the button cannot be
            // reached while the subscription text is shown.
            actions.setVisibility(View.GONE);
            actionDetail.setText(fragment.getString(R.string.download_maps_consumed_subscription));
            actionDetail.setEnabled(true);
        }

        action.setImageResource(R.drawable.sindescargar_mapa);
        actionDetail.setTextColor(Color.WHITE);
        deleteMap.setVisibility(View.GONE);
        // Fills the localized size pattern with the formatted SKM size only, using the device's
        // default locale.
        mapInfo.setText(String.format(Locale.getDefault(), fragment.getString(R.string.download_maps_map_size), Utils.convertBytesToStringRepresentation(mapDownloadResource.getSkmFileSize())));
    }
}
