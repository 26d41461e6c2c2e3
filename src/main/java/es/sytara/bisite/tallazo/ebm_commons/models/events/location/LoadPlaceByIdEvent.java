package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

/** Asks for the Google Place with this id to be loaded */
public class LoadPlaceByIdEvent implements IlocationEvent {

    private final String id;

    public LoadPlaceByIdEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
