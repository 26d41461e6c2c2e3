/*
 * Keeps the last status code and time text, so they can be stored in a Bundle and pushed back to
 * the view through apply once it is recreated.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class MusicStatusViewModuleViewState implements RestorableViewState<IMusicStatusViewModuleView> {


    private final String KEY_STATUS_DATA = "MusicStatusViewModuleViewState-status";
    private final String KEY_TIME_DATA = "MusicStatusSongViewModuleViewState-time";

    public Integer statusValue;
    public String timeValue;


    @Override
    public void saveInstanceState(Bundle out) {
      out.putInt(KEY_STATUS_DATA, statusValue);
      out.putString(KEY_TIME_DATA, timeValue);
    }

    @Override
    public RestorableViewState restoreInstanceState(Bundle in) {
        if (in == null) {
            return null;
        }

        // The status is read back as a primitive int, so a missing key yields 0.
        statusValue = in.getInt(KEY_STATUS_DATA);
        timeValue = in.getString(KEY_TIME_DATA);

        return this;
    }

    public void setData(Integer statusValue, String timeValue) {
        this.statusValue = statusValue;
        this.timeValue = timeValue;
    }

    @Override
    public void apply(IMusicStatusViewModuleView view, boolean retained) {
          // Replays both values with no condition, through the same setValues path the presenter
          // uses.
          view.setValues(statusValue, timeValue);
    }
}
