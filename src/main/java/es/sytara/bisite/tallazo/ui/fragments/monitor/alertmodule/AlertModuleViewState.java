/*
 * Holds the last EBM status, light status and walk-mode values, and moves them to and from a
 * Bundle. apply replays them through setData, so the fragment re-runs its icon priority after a
 * restore.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.alertmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class AlertModuleViewState implements RestorableViewState<IAlertModuleView> {

    private final String KEY_LIGHTS = "AlertModuleModuleViewState-lights";
    private final String KEY_ALERT = "AlertModuleModuleViewState-alert";
    private final String KEY_WALK_MODE = "AlertModuleModuleViewState-walkMode";

    public Integer lights;
    public Integer alert;
    public Integer walkMode;

    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are skipped, so their keys are absent from the bundle.
        if (lights != null)
            out.putInt(KEY_LIGHTS, lights);
        if (alert != null)
            out.putInt(KEY_ALERT, alert);
        if (walkMode != null)
            out.putInt(KEY_WALK_MODE, walkMode);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            // Null tells Mosby there was no state to restore.
            return null;
        }
        // Missing keys come back as -1, not null. Example: lights saved as null is restored as -1.
        // setData treats -1 as non-zero, so setLights(-1) leaves the image unchanged.
        lights = in.getInt(KEY_LIGHTS, -1);
        alert = in.getInt(KEY_ALERT, -1);
        walkMode = in.getInt(KEY_WALK_MODE, -1);

        return this;
    }

    public Integer getLights() {
        return lights;
    }

    public void setLights(Integer lights) {
        this.lights = lights;
    }

    public void setAlert(Integer alert) {
        this.alert = alert;
    }

    public void setWalkMode(Integer walkMode) {
        this.walkMode = walkMode;
    }

    @Override
    public void apply(IAlertModuleView view, boolean retained) {
        view.setData(alert, lights,walkMode);
    }

    public Integer getAlert() {
        return alert;
    }

    public Integer getWalkMode() {
        return walkMode;
    }
}
