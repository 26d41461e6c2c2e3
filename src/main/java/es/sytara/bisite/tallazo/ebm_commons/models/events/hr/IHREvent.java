package es.sytara.bisite.tallazo.ebm_commons.models.events.hr;

/** Interface definition for a IHREvent. */
public interface IHREvent {
}
