package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.os.Bundle;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.R;

/**
 * Dialog of a NumberPickerPreference. The preference is found by its key through the target
 * fragment; the picked value is stored only on OK and if the change listener accepts it.
 */
public class NumberPickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private NumberPicker numberPicker;

    public static NumberPickerPreferenceDialogFragmentCompat newInstance(String key) {
        NumberPickerPreferenceDialogFragmentCompat fragment = new NumberPickerPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        NumberPickerPreference preference = (NumberPickerPreference) getPreference();
        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        numberPicker.setMinValue(NumberPickerPreference.MIN_VALUE);
        numberPicker.setMaxValue(NumberPickerPreference.MAX_VALUE);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setValue(preference.getValue());
        ((TextView) view.findViewById(R.id.number_picker_subtitle)).setText(preference.getSubtitleText());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Confirma un valor que se esté escribiendo a mano
            numberPicker.clearFocus();
            int value = numberPicker.getValue();
            NumberPickerPreference preference = (NumberPickerPreference) getPreference();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
