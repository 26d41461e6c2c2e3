// Stand-in for the Skobbler/Telenav SKMaps SDK: an intermediate route point with the caller's id.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

public class SKViaPoint {
    private final int id;
    private final SKCoordinate position;

    public SKViaPoint(int id, SKCoordinate position) {
        this.id = id;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public SKCoordinate getPosition() {
        return position;
    }
}
