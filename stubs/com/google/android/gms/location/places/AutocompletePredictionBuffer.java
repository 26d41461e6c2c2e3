// Stand-in for the old Places API AutocompletePredictionBuffer.
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    public AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) { this.predictions = predictions; }

    @Override
    public Iterator<AutocompletePrediction> iterator() { return predictions.iterator(); }

    /**
     * Does nothing; the Places buffer frees its data here.
     */
    public void release() {}
}
