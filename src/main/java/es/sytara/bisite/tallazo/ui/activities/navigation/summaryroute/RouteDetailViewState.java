/*
 * Holds the last text shown for each route figure so a recreated RouteDetailFragment can be
 * refilled. The fragment feeds the setters, and saveInstanceState writes the non-null values to a
 * Bundle. restoreInstanceState reads them back into this same object, and apply pushes them into a
 * view.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class RouteDetailViewState implements RestorableViewState<IRouteDetailView> {
    /**
     * These are Bundle keys; saving and restoring must use the same constant for a value to
     * round-trip.
     */
    private final static String DISTANCE_KEY = "distance";
    private final static String DURATION_KEY = "duration";
    private final static String AUTONOMY_KEY = "autonomy";
    private final static String EMISIONS_KEY = "emisions";
    private final static String SAVING_KEY = "saving";
    private final static String WATTS_CONSUMED_KEY  = "watts_consumed";

    /**
     * Each field stays null until its setter runs, and null means there is nothing to save or
     * apply.
     */
    protected String distance;
    protected String duration;
    protected String autonomy;
    protected String emisions;
    protected String saving;
    protected String wattsConsumed;

    public void setDistance(String distance) {
        this.distance = distance;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }
    public void setAutonomy(String autonomy) {
        this.autonomy = autonomy;
    }
    public void setEmisions(String emisions) {
        this.emisions = emisions;
    }
    public void setSaving(String saving) {
        this.saving = saving;
    }

    public void setWattsConsumed(String wattsConsumed) { this.wattsConsumed = wattsConsumed; }

    @Override
    public void saveInstanceState(@NonNull Bundle out) {
        // Null values are skipped, so their keys are simply absent from the Bundle.
        if(distance != null){
            out.putString(DISTANCE_KEY, distance);
        }
        if(duration != null){
            out.putString(DURATION_KEY, duration);
        }
        if(autonomy != null){
            out.putString(AUTONOMY_KEY, autonomy);
        }
        if(emisions != null){
            out.putString(EMISIONS_KEY, emisions);
        }
        if(saving != null){
            out.putString(SAVING_KEY, saving);
        }
        if(wattsConsumed != null){
            out.putString(WATTS_CONSUMED_KEY, wattsConsumed);
        }
    }

    @Override
    public RestorableViewState<IRouteDetailView> restoreInstanceState(Bundle in) {
        // Returning null when there is no Bundle tells the caller nothing was restored; otherwise
        // this instance itself is reused.
        RouteDetailViewState rs = null;

        if(in != null){
            rs = this;
            // Bundle.getString returns null for an absent key, so a value that was never saved
            // comes back as null and is later skipped by apply.
            distance = in.getString(DISTANCE_KEY);
            duration = in.getString(DURATION_KEY);
            autonomy = in.getString(AUTONOMY_KEY);
            emisions = in.getString(EMISIONS_KEY);
            saving = in.getString(SAVING_KEY);
            wattsConsumed = in.getString(WATTS_CONSUMED_KEY);
        }

        return rs;
    }

    @Override
    public void apply(IRouteDetailView view, boolean retained) {
        // Only non-null values are pushed, and the retained flag is ignored. Calling the
        // fragment's setters also writes the same values back into this state.
        if(distance != null){
            view.setDistance(distance);
        }
        if(duration != null){
            view.setDuration(duration);
        }
        if(autonomy != null){
            view.setAutonomy(autonomy);
        }
        if(emisions != null){
            view.setEmisions(emisions);
        }
        if(saving != null){
            view.setSaving(saving);
        }
        if(wattsConsumed != null){
            view.setWattsConsumed(wattsConsumed);
        }
    }
}
