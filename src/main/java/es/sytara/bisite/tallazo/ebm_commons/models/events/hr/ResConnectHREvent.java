/*
 * Event carrying a connect outcome, either SUCESS or ERROR, in a public mutable field that any
 * holder can read or overwrite after construction.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.hr;

/**
 * Connect Heart Rate response Event
 */
public class ResConnectHREvent implements IHREvent {

    /* Class Atributes */
    public ConnectBluettothState result;

    /* ENUMERATION --------------------------------------------------------------*/
    public enum ConnectBluettothState {
        SUCESS,
        ERROR
    }

    /* CONSTRUCTOR --------------------------------------------------------------*/
    public ResConnectHREvent(ConnectBluettothState result) {
        super();
        this.result = result;
    }
}
