/*
 * Keeps the last bike and heart-rate connection states for the settings view across recreation.
 * saveInstanceState writes each non-null state to the Bundle, restoreInstanceState reads them
 * back, and apply pushes them to the view.
 */
package es.sytara.bisite.tallazo.ui.activities.settings;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class SettingsViewState implements RestorableViewState<ISettingsView> {

	private final String KEY_IWOC_CONNECTION = "SettingsAlertsViewState-iwoc-connection";
	private final String KEY_HR_CONNECTION = "SettingsAlertsViewState-hr-connection";

	public Integer iwocState;
	public Integer hrState;

	@Override
	public void saveInstanceState(Bundle out) {
		if(iwocState != null)
			out.putInt(KEY_IWOC_CONNECTION, iwocState);
		if(hrState != null)
			out.putInt(KEY_HR_CONNECTION, hrState);
	}

	@Override
	public RestorableViewState restoreInstanceState(Bundle in) {
		if (in == null)
			return null;

		// Absent keys restore as null, so apply only pushes states that were actually saved.
		iwocState = in.containsKey(KEY_IWOC_CONNECTION) ? in.getInt(KEY_IWOC_CONNECTION) : null;
		hrState = in.containsKey(KEY_HR_CONNECTION) ? in.getInt(KEY_HR_CONNECTION) : null;

		return this;
	}

	public void setIwocState(Integer iwocState) {
		this.iwocState = iwocState;
	}

	public void setHrState(Integer hrState) {
		this.hrState = hrState;
	}

	@Override
	public void apply(ISettingsView view, boolean retained) {
		if(iwocState != null)
			view.setIwocConnection(iwocState);
		if(hrState != null)
			view.setHRConnection(hrState);
	}
}
