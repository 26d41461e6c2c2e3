package es.sytara.bisite.tallazo.ebm_protocol.models;

/**
 * Encoded frame to be written to a GATT characteristic.
 */
public final class Data {

    private final byte[] data;

    public Data(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
