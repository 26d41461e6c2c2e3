/*
 * Builds a frame from a device number and a password, encoded as UTF-8.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class CodingPass extends OutgoingMessage{

    private Integer device;
    private String pass;

    /**
     * The parameters come in the order (device, pass), the reverse of ActivatePass.
     */
    public CodingPass(Integer device, String pass) {
        this.device = device; this.pass = pass;
    }

    @Override
    public byte[] encodeByteArray() {
        //Frame:$D$C#<DEVICE>#PASS#@
        String messageHead = "$D$C#";
        String messageTail =  "#@";

        // Device 2 with password "ab" gives "$D$C#2#ab#@".
        String message = messageHead + this.device + "#" + this.pass + messageTail;

        return  message.getBytes(Charset.forName("UTF-8"));
    }
}
