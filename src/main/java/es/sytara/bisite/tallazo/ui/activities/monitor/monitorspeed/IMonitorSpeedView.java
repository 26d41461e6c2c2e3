/*
 * Declares the calls a Mosby MVP presenter can make on the speed monitor screen: loading fragments
 * by class name, handling the lateral menu, Bluetooth and navigation.
 */
package es.sytara.bisite.tallazo.ui.activities.monitor.monitorspeed;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface IMonitorSpeedView extends MvpView {

    void loadFragments(List<String> fragmentClassList);
    void uniqueMobileIdNotFound();
    void changeToMapMonitor();
    boolean isLateralMenuOpen();
    void hideLateralMenu();
    void requestUserActivateBluetooth();
    void loadNextModules();
}
