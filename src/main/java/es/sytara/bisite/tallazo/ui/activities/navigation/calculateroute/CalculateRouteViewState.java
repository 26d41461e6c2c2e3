/*
 * Keeps the via point list so it can be shown again after recreation: it writes the list to a
 * Bundle under one key, reads it back, and apply() passes it to the view. A missing bundle
 * restores nothing.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;

import java.util.ArrayList;

public class CalculateRouteViewState implements
		RestorableViewState<ICalculateRouteView> {
	private final static String VIAPOINTS_KEY = "via_points";

	private ArrayList<ViaPoint> viaPointList;

	@Override
	public void saveInstanceState(@NonNull Bundle out) {
		if (viaPointList != null) {

		}
		// The list is written even when it is null.
		out.putParcelableArrayList(VIAPOINTS_KEY, viaPointList);
	}

	@Override
	public RestorableViewState restoreInstanceState(Bundle in) {
		// Returning null tells the framework that nothing was restored.
		CalculateRouteViewState state = null;

		if (in != null) {
			state = this;

			viaPointList = in.getParcelableArrayList(VIAPOINTS_KEY);
		}

		return state;
	}

	public void setData(ArrayList<ViaPoint> viaPoints) {
		viaPointList = viaPoints;
	}

	@Override
	public void apply(ICalculateRouteView view, boolean retained) {
		// With no stored list, the view is left as it is.
		if (viaPointList != null) {
			view.showViaPoints(viaPointList);
		}
	}
}
