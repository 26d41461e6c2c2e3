/*
 * Draws an active or paused download: the button is swapped for a circular progress bar, the info
 * line shows downloaded over total bytes, and a tap on the bar pauses or resumes through the
 * presenter. The factory routes download states 2 to 4 here, and only state 3 is treated as
 * paused.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.utils.controls.CircleProgressBar;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragment;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragmentPresenter;
import es.sytara.bisite.tallazo.utils.Utils;

import timber.log.Timber;

public class ProgressState extends MapState {

    public ProgressState(DetailFragment detailFragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        super(detailFragment, mapDownloadResource, presenter);
    }

    @Override
    public void onStateInitialized() {

        final ImageView action = fragment.getView().findViewById(R.id.action);
        final RelativeLayout actionProgress = fragment.getView().findViewById(R.id.actionProgress);
        final TextView mapInfo = fragment.getView().findViewById(R.id.mapInfo);
        final CircleProgressBar circleProgressBar = fragment.getView().findViewById(R.id.downloadMapProgress);
        final TextView downloadMapProgressText = fragment.getView().findViewById(R.id.downloadMapProgressText);
        final TextView actionDetail = fragment.getView().findViewById(R.id.actionDetail);

        // Hides the plain button and shows the progress container, so only one of the two controls
        // is visible at a time.
        action.setVisibility(View.GONE);
        actionProgress.setVisibility(View.VISIBLE);
        mapInfo.setText(Utils.convertBytesToStringRepresentation(mapDownloadResource.getNoDownloadedBytes()) + "/" + Utils.convertBytesToStringRepresentation(mapDownloadResource.getSkmAndZipFilesSize()));
        // The percentage is computed twice from the same record, so the bar and the label agree;
        // for example, 40 gives a bar at 40 and the text 40%.
        circleProgressBar.setProgress(Utils.getPercentage(mapDownloadResource));
        downloadMapProgressText.setText(Utils.getPercentage(mapDownloadResource) + "%");

        // State 3 shows the paused text, and a click resumes through downloadCurrentMap. States 2
        // and 4 show the downloading text, and a click pauses. Each call replaces the bar's single
        // click listener.
        if (mapDownloadResource.getDownloadState() == 3) {
            Timber.d("Download State -> PAUSED");
            actionDetail.setText(fragment.getString(R.string.download_maps_paused_map));
            circleProgressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Timber.d("Download Current Map");
                    presenter.downloadCurrentMap();
                }
            });

        } else {
            Timber.d("Download State -> DOWNLOADING");
            actionDetail.setText(fragment.getString(R.string.download_maps_downloading_map));
            circleProgressBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.pauseDownloadMap();
                }
            });
        }

    }
}
