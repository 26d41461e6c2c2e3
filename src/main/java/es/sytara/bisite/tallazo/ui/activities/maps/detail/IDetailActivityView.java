/*
 * Marker view type for the detail activity; it declares no methods.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.detail;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IDetailActivityView extends MvpView {

}
