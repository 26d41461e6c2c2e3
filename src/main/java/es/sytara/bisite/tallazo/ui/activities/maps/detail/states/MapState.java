/*
 * Base for the map detail download states, holding the fragment, the download record and the
 * presenter that each subclass reads when it redraws the screen. The static factory picks the
 * subclass from the record's numeric download state, and onStateInitialized is then called on the
 * result to apply it to the fragment's views.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail.states;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;

import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragment;
import es.sytara.bisite.tallazo.ui.activities.maps.detail.DetailFragmentPresenter;

public abstract class MapState implements IStatePresenter {
    protected DetailFragment fragment;
    protected MapDownloadResource mapDownloadResource;
    protected DetailFragmentPresenter presenter;

    public MapState(DetailFragment fragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        this.fragment = fragment;
        this.mapDownloadResource = mapDownloadResource;
        this.presenter = presenter;
    }

    /**
     * Unknown states fall through to the default shared with case 0. For example, a state of 7 or
     * -1 yields a NotQueueState, so state is always assigned before the return.
     */
    public static MapState create(DetailFragment fragment, MapDownloadResource mapDownloadResource, DetailFragmentPresenter presenter) {
        MapState state;

        // Download states: 0 not queued, 1 queued, 2-4 in progress, 5 installing, 6 installed
        switch (mapDownloadResource.getDownloadState()) {
            case 0:
            default:
                state = new NotQueueState(fragment, mapDownloadResource, presenter);
                break;
            case 1:
                state = new QueueState(fragment, mapDownloadResource, presenter);
                break;
            case 2:
            case 3:
            case 4:
                state = new ProgressState(fragment, mapDownloadResource, presenter);
                break;
            case 5:
                state = new InstallingState(fragment, mapDownloadResource, presenter);
                break;
            case 6:
                state = new InstalledState(fragment, mapDownloadResource, presenter);
                break;
        }
        return state;
    }
}
