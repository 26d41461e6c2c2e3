/*
 * Event wrapping one Google Play services Place in a final field set at construction, with no null
 * check on it.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

import com.google.android.gms.location.places.Place;

/** Google Place is loaded  */
public class PlaceLoadedEvent implements IlocationEvent {

    private final Place place;

    public PlaceLoadedEvent(Place place) {
        this.place = place;
    }

    public Place getPlace(){
        return place;
    }
}
