package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

/**
 * Keeps whether the start button was enabled, i.e. whether a route is ready, across recreation.
 */
public class RouteSummaryViewState implements RestorableViewState<IRouteSummaryView> {
    private static final String START_ENABLED_KEY = "start_enabled";

    private boolean startEnabled;

    public void setStartEnabled(boolean startEnabled) {
        this.startEnabled = startEnabled;
    }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        out.putBoolean(START_ENABLED_KEY, startEnabled);
    }

    @Override
    public RestorableViewState<IRouteSummaryView> restoreInstanceState(Bundle in) {
        if (in == null) {
            return null;
        }
        startEnabled = in.getBoolean(START_ENABLED_KEY);
        return this;
    }

    @Override
    public void apply(IRouteSummaryView view, boolean retained) {
        if (startEnabled) {
            view.enableStartButton();
        } else {
            view.disableStartButton();
        }
    }
}
