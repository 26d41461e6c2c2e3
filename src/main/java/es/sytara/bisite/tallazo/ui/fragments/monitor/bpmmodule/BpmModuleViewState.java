/*
 * Holds the last bpm, progress and zone shown, writes them to a Bundle, and replays them into the
 * view through setBmp when Mosby restores the fragment. The fragment refreshes it through setData
 * on every setBmp.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.bpmmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class BpmModuleViewState implements RestorableViewState<IBpmModuleView> {

    /**
     * Keys are prefixed with the class name so they do not clash with other entries in the shared
     * bundle.
     */
    private final String KEY_BPM = BpmModuleViewState.class.getSimpleName()+"-bpm";
    private final String KEY_PROGRESS = BpmModuleViewState.class.getSimpleName()+"-progress";
    private final String KEY_ZONE = BpmModuleViewState.class.getSimpleName()+"-zone";

    public Integer bpm;
    public Integer progress;
    public Integer zone;

    @Override
    public void saveInstanceState(Bundle out) {
        // Null fields are not written, because a Bundle int entry cannot hold null.
        if(bpm!=null) {
            out.putInt(KEY_BPM,bpm);
        }
        if(progress!=null) {
            out.putInt(KEY_PROGRESS,progress);
        }
        if(zone!=null) {
            out.putInt(KEY_ZONE,zone);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if(in == null) {
            return null;
        } else {
            // A missing bpm key reads back as 0, not null. After a not-available save, only zone 0
            // is stored, so the restore gives bpm 0, progress null and zone 0, and apply() skips.
            bpm = in.getInt(KEY_BPM,0);
            // Values that were not saved stay null so apply() skips them
            progress = in.containsKey(KEY_PROGRESS) ? in.getInt(KEY_PROGRESS) : null;
            zone = in.containsKey(KEY_ZONE) ? in.getInt(KEY_ZONE) : null;
            return this;
        }
    }

    public void setData(Integer bpm, Integer progress, Integer zone) {
        this.bpm = bpm;
        this.progress = progress;
        this.zone = zone;
    }

    @Override
    public void apply(IBpmModuleView view, boolean retained) {
        // All three values are needed; with a partial state the view is left as is until the
        // presenter fills it.
        if(bpm!=null && progress!=null && zone!=null) {
            view.setBmp(bpm,progress,zone);
        }
    }
}
