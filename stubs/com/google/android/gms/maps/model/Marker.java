// Stand-in for Play services Marker (markers are not drawn).
package com.google.android.gms.maps.model;

public final class Marker {
    public void setVisible(boolean visible) {}
    public void setIcon(BitmapDescriptor icon) {}
    public void remove() {}
}
