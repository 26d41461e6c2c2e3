/*
 * Keeps the indicator's last advice strings and visibility, written by the fragment's setters,
 * saves them to and reads them from a Bundle, and replays them onto a view in apply. The advice
 * image is not kept, so apply always passes null for it.
 */
package es.sytara.bisite.tallazo.ui.fragments.navigationindicator;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class NavigationIndicatorViewState implements RestorableViewState<INavigationIndicatorView> {

    private static final String ADVICE_INSTRUCTION_KEY = "advice_instruction";
    private static final String ADVICE_CURRENT_TIME_TO_DESTINATION = "current_time";
    private static final String ADVICE_CURRENT_DISTANCE_TO_DESTINATION = "current_distance";
    private static final String ADVICE_VISIBILITY = "advice_visibility";

    private String adviceInstruction;
    private String currentTimeToDestination;
    private String currentDistanceToDestination;
    private int visibility;

    @Override
    public void saveInstanceState(@NonNull final Bundle out) {

        // Null strings are skipped rather than stored; getString returns null for an absent key,
        // so null still round-trips.
        if (null != adviceInstruction) {
            out.putString(ADVICE_INSTRUCTION_KEY, adviceInstruction);
        }

        if (null != currentTimeToDestination) {
            out.putString(ADVICE_CURRENT_TIME_TO_DESTINATION, currentTimeToDestination);
        }

        if (null != currentDistanceToDestination) {
            out.putString(ADVICE_CURRENT_DISTANCE_TO_DESTINATION, currentDistanceToDestination);
        }

        // Always written; a state whose setVisibility was never called holds 0, which equals
        // View.VISIBLE.
        out.putInt(ADVICE_VISIBILITY, visibility);
    }

    @Override
    public RestorableViewState<INavigationIndicatorView> restoreInstanceState(final Bundle in) {
        // Returns null for a null bundle and otherwise refills this same object in place; a
        // missing visibility key reads as 0, that is View.VISIBLE.
        NavigationIndicatorViewState state = null;
        if (null != in) {
            adviceInstruction = in.getString(ADVICE_INSTRUCTION_KEY);
            currentTimeToDestination = in.getString(ADVICE_CURRENT_TIME_TO_DESTINATION);
            currentDistanceToDestination = in.getString(ADVICE_CURRENT_DISTANCE_TO_DESTINATION);
            visibility = in.getInt(ADVICE_VISIBILITY);
            state = this;
        }
        return state;
    }

    @Override
    public void apply(INavigationIndicatorView view, boolean retained) {
        // A VISIBLE state still goes through showIfNecessary, so the current mode or orientation
        // can hide the panel; any other value, for example View.GONE, hides it directly.
        view.setAdvice(adviceInstruction, null, currentTimeToDestination, currentDistanceToDestination);

        if (visibility == View.VISIBLE)
            view.showIfNecessary();
        else
            view.hide();
    }

    public void setAdviceInstruction(String adviceInstruction) {
        this.adviceInstruction = adviceInstruction;
    }

    public void setCurrentTimeToDestination(String currentTimeToDestination) {
        this.currentTimeToDestination = currentTimeToDestination;
    }

    public void setCurrentDistanceToDestination(String currentDistanceToDestination) {
        this.currentDistanceToDestination = currentDistanceToDestination;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
