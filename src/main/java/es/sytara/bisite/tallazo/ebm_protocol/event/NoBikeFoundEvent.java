package es.sytara.bisite.tallazo.ebm_protocol.event;

/**
 * Has no fields; only the type itself carries meaning for whoever receives it.
 */
public class NoBikeFoundEvent {
    /*

    Event throws by thesdk when Init is executed and no bike is found

     */
}
