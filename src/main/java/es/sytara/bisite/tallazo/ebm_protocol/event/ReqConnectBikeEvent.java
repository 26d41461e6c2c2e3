package es.sytara.bisite.tallazo.ebm_protocol.event;

/*
Event throws by the request for conection to a bike including the MAC
 */

public class ReqConnectBikeEvent {
    private final String macAddres;

    public ReqConnectBikeEvent(String macAddres) {
        this.macAddres = macAddres;
    }

    /**
     * Returns the MAC string exactly as given to the constructor.
     */
    public String getBluetoothDeviceMac() {
        return macAddres;
    }

}
