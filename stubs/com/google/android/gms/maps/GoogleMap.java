// Stand-in for Play services GoogleMap: keeps the camera target for long presses; the map and markers are not drawn (no Play services here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
    private OnMapLongClickListener onMapLongClickListener;
    private LatLng target = new LatLng(0, 0);

    GoogleMap() {}

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) { target = update.target; }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }

    /** A long press on the map view reports the camera target. */
    void longClick() {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(target);
    }
}
