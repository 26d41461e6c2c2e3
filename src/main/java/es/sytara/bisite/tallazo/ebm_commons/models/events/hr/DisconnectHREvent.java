package es.sytara.bisite.tallazo.ebm_commons.models.events.hr;

/** Disconnect Heart Rate request Event */
public class DisconnectHREvent implements IHREvent {
}
