/*
 * Event reporting the outcome of a Bluetooth connection attempt, either SUCESS or ERROR.
 */
package es.sytara.bisite.tallazo.ebm_protocol.event;

public class ResConnectBikeEvent implements IEbikeEvent {
    public  ConnectBluettothState result;

    public ResConnectBikeEvent(ConnectBluettothState result) {
        this.result = result;
    }


    public enum ConnectBluettothState
    {
        SUCESS, ERROR
    }
}
