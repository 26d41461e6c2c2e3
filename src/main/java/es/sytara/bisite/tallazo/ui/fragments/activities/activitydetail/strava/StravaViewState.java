package es.sytara.bisite.tallazo.ui.fragments.activities.activitydetail.strava;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Class that maintain the strava activity data in case of configuration changes
 */
public class StravaViewState implements RestorableViewState<IStravaView> {
    /**
     * Id route
     */
    private Long idRoute;
    /**
     * Id saved instance state
     */
    private static final String KEY_ID_ROUTE = "StravaViewState_idRoute";


    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        if (idRoute != null) {
            // A null id writes nothing, so on restore the key is absent.
            out.putLong(KEY_ID_ROUTE, idRoute);
        }
    }

    @Override
    public RestorableViewState<IStravaView> restoreInstanceState(Bundle in) {
        RestorableViewState<IStravaView> vs = null;
        if (in != null) {

            vs = this;
            // -1 is the default for an absent key, so a stored id of -1 also reads back as null.
            idRoute = in.getLong(KEY_ID_ROUTE, -1);

            if (idRoute == -1) {
                idRoute = null;
            }
        }
        return vs;
    }

    @Override
    public void apply(IStravaView view, boolean retained) {
        // After a restore, the view reloads with the recovered id. That id is null when none was
        // saved.
        view.getData(idRoute);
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
