// Stand-in for the Skobbler/Telenav SKMaps SDK: a point on the map view, in pixels.
package com.skobbler.ngx.map;

public class SKScreenPoint {
    final float x;
    final float y;

    public SKScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
