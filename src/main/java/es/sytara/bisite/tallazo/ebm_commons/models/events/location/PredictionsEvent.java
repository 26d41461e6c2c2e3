/*
 * Holds the predictions list it is given without copying it, so later changes to the caller's list
 * show up for subscribers of this event.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

import es.sytara.bisite.tallazo.ebm_commons.models.Prediction;

import java.util.List;

/** Place predictions found for the last search */
public class PredictionsEvent implements IlocationEvent {

    private final List<Prediction> predictions;

    public PredictionsEvent(List<Prediction> predictions) {
        this.predictions = predictions;
    }

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
