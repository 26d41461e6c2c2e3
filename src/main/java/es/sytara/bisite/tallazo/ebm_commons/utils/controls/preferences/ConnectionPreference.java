/*
 * Base preference that uses a connection layout when built with all four arguments. It reapplies
 * any stored summary colour whenever the row is bound, so a colour set before binding still shows.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.controls.preferences;

import android.content.Context;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import es.sytara.bisite.tallazo.ebm_commons.R;

public class ConnectionPreference extends BasePreference {

    public ConnectionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Runs after the base constructor has set its own layout, so this layout replaces it.
        setLayoutResource(R.layout.connection_preference_layout);
    }

    public ConnectionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConnectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        summary = (TextView) holder.findViewById(android.R.id.summary);
        // A stored 0 counts as unset and is not applied, which leaves the layout's own summary
        // colour.
        if(color != 0) {
            setSummaryColor(color);
        }

    }

}
