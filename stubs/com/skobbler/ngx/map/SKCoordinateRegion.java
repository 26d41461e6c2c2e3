// Stand-in for the Skobbler/Telenav SKMaps SDK: map object passed to SKMapSurfaceListener (never produced by the plain map view).
package com.skobbler.ngx.map;

public class SKCoordinateRegion {
}
