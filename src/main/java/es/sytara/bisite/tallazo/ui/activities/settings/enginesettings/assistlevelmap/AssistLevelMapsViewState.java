/*
 * Restorable view state for the assist-level maps screen that keeps nothing. Saving writes no
 * entries and applying changes no view. Restoring returns this same instance for any non-null
 * bundle, and null when there is no bundle.
 */
package es.sytara.bisite.tallazo.ui.activities.settings.enginesettings.assistlevelmap;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class AssistLevelMapsViewState implements RestorableViewState<IAssistLevelMapsView> {

    @Override
    public void saveInstanceState(@NonNull Bundle bundle) {

    }

    @Override
    public RestorableViewState<IAssistLevelMapsView> restoreInstanceState(Bundle in) {
        if (in == null) {
            return null;
        }

        return this;
    }

    @Override
    public void apply(IAssistLevelMapsView view, boolean b) {

    }
}
