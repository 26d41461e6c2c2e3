// Stand-in for the old Places API PlaceBuffer.
package com.google.android.gms.location.places;

import java.util.List;

public class PlaceBuffer {
    private final List<Place> places;

    public PlaceBuffer(List<Place> places) { this.places = places; }

    public int getCount() { return places.size(); }
    public Place get(int index) { return places.get(index); }
    /**
     * Frees nothing here; the real one releases its data.
     */
    public void release() {}
}
