/*
 * Calls the presenter makes on the screen: redraw the whole via point list, or refresh one row by
 * index.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.calculateroute;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.ebm_commons.models.ViaPoint;

import java.util.List;

public interface ICalculateRouteView extends MvpView {

	void showViaPoints(List<ViaPoint> viaPoints);

	void notifyItemChanged(int i);
}
