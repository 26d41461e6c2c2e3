/*
 * The stored progress drives the row. onBindViewHolder pushes it into the seek bar, and drags only
 * update the value label. onStopTrackingTouch then either commits the new value through
 * setProgress or rolls the bar and the label back to the stored one. setProgress persists the
 * value and calls notifyChanged, which leads to a rebind that refreshes the view.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.R;

/**
 * Integer preference from 0 to MAX_VALUE set with a seek bar shown in the row, with the value
 * beside it. A value moved by the user is stored when the change listener accepts it.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    private static final int MAX_VALUE = 100;

    private int progress;
    private TextView valueView;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.seekbar_preference_layout);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        persistInt(progress);
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        valueView = (TextView) holder.findViewById(R.id.seekbar_value);
        // The listener is detached while the range and progress are set, so those calls fire no
        // callback into this or any previously bound preference.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(MAX_VALUE);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        valueView.setText(String.valueOf(progress));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Changes made from code are ignored. While dragging, the label follows the finger, and
        // the value is committed only when the touch ends.
        if (fromUser) {
            valueView.setText(String.valueOf(value));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = seekBar.getProgress();
        // Example: stored 40, and the user lets go at 55. If the listener accepts, 55 is
        // persisted; otherwise the bar and label return to 40. Letting go on the stored value
        // skips the listener.
        if (value != progress && callChangeListener(value)) {
            setProgress(value);
        } else {
            seekBar.setProgress(progress);
            valueView.setText(String.valueOf(progress));
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A persisted value wins over the XML default. Without an Integer default, the current
        // progress (0 at start) is the fallback.
        setProgress(getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : progress));
    }
}
