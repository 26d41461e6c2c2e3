/*
 * Declares the Mosby MVP view contract a map screen exposes to its presenter: current location,
 * centring, zoom steps, and showing, updating or clearing a reach area.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.mapmodule;

import android.location.Location;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface IMapModuleView extends MvpView {

    void setCurrenLocation(Location location);

    void clearNavigationMode();

    void centerPosition();

    void increaseZoom();

    void decreaseZoom();

    /**
     * Both reach methods take the same autonomy and location pair; clearRealReach removes what
     * they draw.
     */
    void changeToRealReachMode(Integer autonomy, Location location);

    void updateRealReachDistance(Integer autonomy, Location location);

    void clearRealReach();
}
