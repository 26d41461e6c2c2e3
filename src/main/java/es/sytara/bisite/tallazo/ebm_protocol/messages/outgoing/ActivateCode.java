/*
 * Builds a frame from the device number and VIN string, encoded as UTF-8 bytes.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class ActivateCode extends OutgoingMessage{
    private String vin;
    private Integer device;

    public ActivateCode(String vin, Integer device) {
        this.vin = vin; this.device = device;
    }

    @Override
    public byte[] encodeByteArray() {

        String messageHead = "$D$A#";
        String messageTail = "#@";

        // Device 3 with VIN "X" gives "$D$A#3#X#@"; a null device becomes the text "null".
        String message = messageHead + this.device + "#" + this.vin + messageTail;
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
