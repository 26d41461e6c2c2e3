// Stand-in for the Skobbler/Telenav SKMaps SDK: receives the GPS positions, keeps the last one
// and moves the navigation along the route.
package com.skobbler.ngx.positioner;

import com.skobbler.ngx.navigation.SKNavigationManager;

public class SKPositionerManager {
    private static final SKPositionerManager INSTANCE = new SKPositionerManager();
    private SKPosition currentPosition;

    public static SKPositionerManager getInstance() {
        return INSTANCE;
    }

    public void reportNewGPSPosition(SKPosition position) {
        currentPosition = position;
        SKNavigationManager.getInstance().onNewPosition(position.getCoordinate());
    }

    public SKPosition getCurrentGPSPosition() {
        return currentPosition;
    }
}
