package es.sytara.bisite.tallazo.ebm_commons.models.events.location;

/** Interface definition for a IlocationEvent. */
public interface IlocationEvent {
}
