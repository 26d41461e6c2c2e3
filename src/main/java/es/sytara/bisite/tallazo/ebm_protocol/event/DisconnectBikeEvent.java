/*
 * Marker event with no data, typed as an IEbikeEvent.
 */
package es.sytara.bisite.tallazo.ebm_protocol.event;

public class DisconnectBikeEvent implements IEbikeEvent {
}
