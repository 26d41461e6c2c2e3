/*
 * Reads android:entries and android:entryValues once, in the constructor. On each bind it gives
 * the row's Spinner an adapter over mEntries, whose views come from the subclass hooks, and
 * selects the position of the stored value. It then listens for selections and persists the entry
 * value at the chosen position. The stored value comes from onSetInitialValue and is kept in the
 * value field.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import es.sytara.bisite.tallazo.ebm_commons.R;

/**
 * String preference chosen from a drop-down in the row: android:entries are the texts shown and
 * android:entryValues the stored values. Subclasses build and fill the rows of the drop-down.
 */
public abstract class SpinnerPreference extends Preference {

    protected CharSequence[] mEntries;
    private final CharSequence[] entryValues;
    private String value;
    private Spinner spinner;

    public SpinnerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Atributos en orden ascendente de id, como exige obtainStyledAttributes
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.entryValues});
        CharSequence[] entries = a.getTextArray(0);
        CharSequence[] values = a.getTextArray(1);
        a.recycle();
        mEntries = entries != null ? entries : new CharSequence[0];
        // Entries and values are paired by position. With no android:entryValues, the shown texts
        // themselves are stored.
        entryValues = values != null ? values : mEntries;
        setWidgetLayoutResource(R.layout.spinner_preference_widget);
    }

    /**
     * Builds a row view when the spinner has none to reuse; bindDropDownView then fills it for the
     * given position.
     */
    protected abstract View createDropDownView(int position, ViewGroup parent);

    protected abstract void bindDropDownView(int position, View view);

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        spinner = (Spinner) holder.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(null);
        spinner.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is only rebound. BaseAdapter's drop-down views default to
                // getView, so the same two hooks build both the closed spinner and the list rows.
                View view = convertView != null ? convertView : createDropDownView(position, parent);
                bindDropDownView(position, view);
                return view;
            }
        });
        // A value not found among entryValues, including null before anything is stored, leaves
        // the spinner's own default selection.
        int index = indexOf(value);
        if (index >= 0) {
            spinner.setSelection(index);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: entries {"Low","High"} with values {"1","2"}; picking position 1 stores
                // "2". The equality check means reporting the current item again writes nothing.
                String selected = entryValues[position].toString();
                if (!selected.equals(value)) {
                    value = selected;
                    persistString(selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * spinner holds the view from the last bind. Until the row has been bound it is null, and a
     * click does nothing.
     */
    @Override
    protected void onClick() {
        // La fila entera abre el desplegable
        if (spinner != null) {
            spinner.performClick();
        }
    }

    /**
     * Compares as strings in a linear search and returns the first match, or -1 for null or an
     * unknown value.
     */
    private int indexOf(String entryValue) {
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(entryValue)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        // A persisted string wins over the XML default. The default arrives as the String from
        // onGetDefaultValue, or as null.
        value = getPersistedString((String) defaultValue);
    }
}
