package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

/** No Last Known Google Location is available */
public class NoLastKnownLocationAvailableEvent implements IlocationEvent {
}
