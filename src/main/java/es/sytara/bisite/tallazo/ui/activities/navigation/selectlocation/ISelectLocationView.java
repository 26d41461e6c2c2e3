/*
 * Operations the presenter drives on the location-selection screen: filling its option list and
 * showing the current via point's icon and label.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;
import java.util.Map;

interface ISelectLocationView extends MvpView {

    void showMenu(List<Map<String, Object>> menu);

    void setCurrentViaPointInfo(int icon, String label);
}
