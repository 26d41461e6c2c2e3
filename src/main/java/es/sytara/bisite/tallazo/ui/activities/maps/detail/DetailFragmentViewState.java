/*
 * Keeps the last map resource shown on the detail screen across recreation. saveInstanceState
 * stores it as a Parcelable under one key, restoreInstanceState reads it back and returns this
 * state, and apply pushes it to the view through updateCurrentInfo.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tallazo.ebm_maps.persistence.MapDownloadResource;
import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Store a maps state
 */
public class DetailFragmentViewState implements RestorableViewState<IDetailFragmentView> {

    private static final String CURRENT_MAP_RESOURCE_KEY = "current_map_resource";

    private MapDownloadResource currentMapResource;

    public DetailFragmentViewState() {
    }

    /**
     * Sets the current map resource
     */
    public void setCurrentMapResource(MapDownloadResource currentMapResource) {
        this.currentMapResource = currentMapResource;
    }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // With no resource set, the bundle gets no entry, so a later restore reads null and apply
        // does nothing.
        if (currentMapResource != null) {
            out.putParcelable(CURRENT_MAP_RESOURCE_KEY, currentMapResource);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        // A null bundle yields a null result instead of this state.
        if (in == null) {
            return null;
        } else {
            // getParcelable returns null when the key is missing, and apply then skips the view
            // update.
            this.currentMapResource = in.getParcelable(CURRENT_MAP_RESOURCE_KEY);
        }
        return this;
    }

    @Override
    public void apply(IDetailFragmentView view, boolean retained) {
        if (currentMapResource != null) {
            view.updateCurrentInfo(currentMapResource);
        }
    }
}
