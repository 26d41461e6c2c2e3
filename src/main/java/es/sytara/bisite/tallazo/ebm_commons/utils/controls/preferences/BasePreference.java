/*
 * Preference whose summary text colour can be changed from code. Binding caches the summary
 * TextView, and setSummaryColor stores the colour and applies it at once if a view is already
 * bound. Only the four-argument constructor switches to the library's base layout; the other
 * constructors keep whatever layout the parent Preference chooses.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.R;

public class BasePreference extends Preference {

    /**
     * Summary view from the most recent bind. It is null until the first bind, so a colour set
     * earlier is only stored.
     */
    TextView summary;
    /**
     * Zero stands for "no colour set"; subclasses test for it before reapplying.
     */
    Integer color = 0;

    public BasePreference(Context context) {
        super(context);
    }

    public BasePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.base_preference_layout);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        summary = (TextView) holder.findViewById(android.R.id.summary);
    }

    public void setSummaryColor(Integer color) {
        this.color = color;
        if(summary != null) {
            summary.setTextColor(color);
        }
    }

    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }

}
