/*
 * Holds the last album value and progress shown on the art view. It writes them to a Bundle, reads
 * them back after recreation and replays them through apply.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicartviewmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MusicArtViewModuleViewState implements RestorableViewState<IMusicArtViewModuleView> {


    private final String KEY_DATA = "SettingsAlertsViewState-data";
    private final String KEY_PROGRESS = "SettingsAlertsViewState-progress";

    public String altitudeTextValue;
    public Long progress;

    @Override
    public void saveInstanceState(Bundle out) {
        if (altitudeTextValue != null) {
            out.putString(KEY_DATA, altitudeTextValue);
        }
        if (progress != null) {
            out.putLong(KEY_PROGRESS, progress);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            return null;
        }

        altitudeTextValue = in.getString(KEY_DATA);
        // Bundle.getLong returns 0 for a missing key, so after a restore progress is never null
        // even if it was not saved.
        progress = in.getLong(KEY_PROGRESS);

        return this;
    }

    public void setData(String altitudeTextValue, Long progress) {
        this.altitudeTextValue = altitudeTextValue;
        this.progress = progress;
    }

    @Override
    public void apply(IMusicArtViewModuleView view, boolean retained) {
        // Nothing is replayed unless both values are present.
        if (altitudeTextValue != null && progress!= null) {
            view.setValues(altitudeTextValue, progress);
        }
    }
}
