// Stand-in for the old Places API AutocompletePrediction: a suggested place.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final Place place;

    public AutocompletePrediction(Place place) { this.place = place; }

    public String getPlaceId() { return place.getId(); }
    /**
     * The style is ignored; Places spans matched text with it.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) { return place.getName(); }
    public CharSequence getSecondaryText(CharacterStyle matchStyle) { return place.getAddress(); }
}
