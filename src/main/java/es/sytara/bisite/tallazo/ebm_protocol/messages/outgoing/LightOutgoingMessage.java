/*
 * Builds an LED frame from a color and a status held in public fields. Getters and setters expose
 * the same fields, and encodeByteArray reads them at call time, so any change made before encoding
 * shows up in the bytes. A null color or status makes encoding throw a NullPointerException.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.nio.charset.Charset;

public class LightOutgoingMessage extends OutgoingMessage {
    /**
     * These fields are public as well as having accessors, so outside code can change them
     * directly between encodings.
     */
    public TallazoProtocol.LEDStatus ledStatus;
    public TallazoProtocol.LEDColor ledColor;

    public LightOutgoingMessage(TallazoProtocol.LEDStatus ledStatus, TallazoProtocol.LEDColor ledColor) {
        this.ledStatus = ledStatus;
        this.ledColor = ledColor;
    }

    public TallazoProtocol.LEDStatus getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(TallazoProtocol.LEDStatus ledStatus) {
        this.ledStatus = ledStatus;
    }

    public TallazoProtocol.LEDColor getLedColor() {
        return ledColor;
    }

    public void setLedColor(TallazoProtocol.LEDColor ledColor) {
        this.ledColor = ledColor;
    }

    @Override
    public byte[] encodeByteArray() {

        String messageHead = "$j$L#";
        String messageTail = "#@";

        // The color value comes before the status value in the frame; the status is turned into
        // text through string concatenation.
        String colorString = this.ledColor.getValue();
        String statusString = "" + this.ledStatus.getValue();

        String message = messageHead + colorString + statusString + messageTail;
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
