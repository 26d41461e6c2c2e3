// Stand-in for Play services MarkerOptions (markers are not drawn).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    public MarkerOptions position(LatLng latLng) { return this; }
    public MarkerOptions title(String title) { return this; }
    public MarkerOptions anchor(float u, float v) { return this; }
    public MarkerOptions infoWindowAnchor(float u, float v) { return this; }
}
