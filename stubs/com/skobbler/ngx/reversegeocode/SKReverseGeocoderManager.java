// Stand-in for the Skobbler/Telenav SKMaps SDK: reverse geocoding without map data. The answer is
// named after the coordinates and has no parents (no country is known).
package com.skobbler.ngx.reversegeocode;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.search.SKSearchResult;

import java.util.Locale;

public class SKReverseGeocoderManager {
    private static final SKReverseGeocoderManager INSTANCE = new SKReverseGeocoderManager();

    public static SKReverseGeocoderManager getInstance() {
        return INSTANCE;
    }

    public SKSearchResult reverseGeocodePosition(SKCoordinate position) {
        return new SKSearchResult(String.format(Locale.US, "%.5f, %.5f", position.getLatitude(), position.getLongitude()));
    }
}
