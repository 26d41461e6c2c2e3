package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

/** Asks for place predictions for a search text */
public class SearchPlacesEvent implements IlocationEvent {

    private final String query;

    public SearchPlacesEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
