/*
 * Keeps the map fragment's route id in the saved instance state. The id is written to the bundle
 * only when it is set, and on restore a missing entry, which reads as -1, becomes null again.
 */
package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.map;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * MapFragment view state
 */
public class MapViewState implements RestorableViewState<IMapView> {
    /**
     * Id route
     */
    private Long idRoute;
    /**
     * Id saved instance state
     */
    private static final String KEY_ID_ROUTE = "MapViewState_idRoute";

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        if (idRoute != null) {
            out.putLong(KEY_ID_ROUTE, idRoute);
        }
    }

    @Override
    public RestorableViewState<IMapView> restoreInstanceState(Bundle in) {
        // A null bundle returns null, so no state is handed back, and idRoute keeps its current
        // value.
        RestorableViewState<IMapView> vs = null;
        if (in != null) {

            vs = this;
            // -1 marks an absent id, so a stored route id of -1 would also come back as null.
            idRoute = in.getLong(KEY_ID_ROUTE, -1);

            if (idRoute == -1) {
                idRoute = null;
            }
        }
        return vs;
    }

    @Override
    public void apply(IMapView view, boolean retained) {

    }


    /**
     * Set id route
     *
     * @param idRoute id route
     */
    public void setIdRoute(final Long idRoute) {
        this.idRoute = idRoute;
    }
}
