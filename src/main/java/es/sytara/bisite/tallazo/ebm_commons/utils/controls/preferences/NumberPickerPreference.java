package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

import es.sytara.bisite.tallazo.ebm_commons.R;

import java.util.Locale;

/**
 * Integer preference picked in a dialog (NumberPickerPreferenceDialogFragmentCompat) from
 * MIN_VALUE to MAX_VALUE. The dialog shows the subtitle text (a unit) beside the picker, and the
 * summary is the summary format applied to the value, e.g. "%d min".
 */
public class NumberPickerPreference extends DialogPreference {

    static final int MIN_VALUE = 1;
    static final int MAX_VALUE = 250;

    private int value = MIN_VALUE;
    private String summaryFormat;
    private String subtitleText;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.number_picker_preference_dialog);
    }

    public int getValue() {
        return value;
    }

    /**
     * Stores the value and shows it in the summary.
     */
    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        updateSummary();
    }

    public void setSummaryFormat(String summaryFormat) {
        this.summaryFormat = summaryFormat;
        updateSummary();
    }

    String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    private void updateSummary() {
        if (summaryFormat != null) {
            setSummary(String.format(Locale.getDefault(), summaryFormat, value));
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, MIN_VALUE);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setValue(getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : value));
    }
}
