/*
 * Spinner preference whose drop-down rows are inflated from the library's spinner_item layout and
 * filled with the matching entry text. Saving a value also notifies the change listener.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.R;

public class SpinnerDropdownPreference extends SpinnerPreference {

    private final LayoutInflater mLayoutInflater;

    public SpinnerDropdownPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerDropdownPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLayoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    protected View createDropDownView(int position, ViewGroup parent) {
        // The row is not attached here (false); parent only supplies layout parameters for the
        // inflated view.
        return mLayoutInflater.inflate(R.layout.spinner_item, parent, false);
    }

    @Override
    protected void bindDropDownView(int position, View view) {
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // position indexes mEntries directly, so it must lie within the entries array.
        textView.setText(mEntries[position]);
    }

    @Override
    protected boolean persistString(String value) {
        // The listener's boolean result is ignored, so the value is persisted even when the
        // listener returns false.
        callChangeListener(value);
        return super.persistString(value);
    }
}
