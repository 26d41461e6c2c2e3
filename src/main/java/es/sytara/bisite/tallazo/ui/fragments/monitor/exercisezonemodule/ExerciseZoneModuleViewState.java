/*
 * Keeps the last four zone values and current zone shown by the exercise-zone view, saves them to
 * a Bundle and restores them from it, and replays them through setData when Mosby applies the
 * state.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.exercisezonemodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class ExerciseZoneModuleViewState implements RestorableViewState<IExerciseZoneModuleView>{

    private final String KEY_ZONE1 = "ExerciseZoneModuleViewState-zone1";
    private final String KEY_ZONE2 = "ExerciseZoneModuleViewState-zone2";
    private final String KEY_ZONE3 = "ExerciseZoneModuleViewState-zone3";
    private final String KEY_ZONE4 = "ExerciseZoneModuleViewState-zone4";
    private final String KEY_ZONE_NOW = "ExerciseZoneModuleViewState-zone-now";

    float zone1 = 0;
    float zone2 = 0;
    float zone3 = 0;
    float zone4 = 0;
    /**
     * -1 matches no zone, and with all zones at 0 the fragment shows the not-available bars.
     */
    int currentZone = -1;

    @Override
    public void saveInstanceState(Bundle out)
    {
        out.putFloat(KEY_ZONE1, zone1);
        out.putFloat(KEY_ZONE2, zone2);
        out.putFloat(KEY_ZONE3, zone3);
        out.putFloat(KEY_ZONE4, zone4);
        out.putInt(KEY_ZONE_NOW, currentZone);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in)
    {
        if(in == null){
            return null;
        }

        zone1 = in.getFloat(KEY_ZONE1, 0);
        zone2 = in.getFloat(KEY_ZONE2, 0);
        zone3 = in.getFloat(KEY_ZONE3, 0);
        zone4 = in.getFloat(KEY_ZONE4, 0);
        // A missing key restores the zones as 0 and the current zone as 0, not the field default
        // of -1; both cases fall into the fragment's all-grey branch.
        currentZone = in.getInt(KEY_ZONE_NOW, 0);

        return this;
    }

    @Override
    public void apply(IExerciseZoneModuleView view, boolean retained)
    {
        view.setData(zone1, zone2, zone3, zone4, currentZone);
    }

    public void setData(float zone1, float zone2, float zone3, float zone4, int currentZone) {
        this.zone1 = zone1;
        this.zone2 = zone2;
        this.zone3 = zone3;
        this.zone4 = zone4;
        this.currentZone = currentZone;
    }
}
