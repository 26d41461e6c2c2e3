// Stand-in for Play services BitmapDescriptor: a marker image (not drawn).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {}
}
