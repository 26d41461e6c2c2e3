/*
 * View contract for picking a point on a map that receives GPS position updates.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectfrommap;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.skobbler.ngx.positioner.SKPosition;

public interface ISelectFromMapView extends MvpView {
    void reportNewGpsPosition(SKPosition position);
}
