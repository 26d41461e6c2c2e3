package es.sytara.bisite.tallazo.ebm_protocol.event;

/**
 * Interface that characterize all events emitted by Tallazo Protocol SDK
 */
public interface IEbikeEvent {


}
