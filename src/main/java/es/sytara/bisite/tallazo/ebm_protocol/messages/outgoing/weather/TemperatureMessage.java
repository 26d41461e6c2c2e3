package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.weather;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This message will send the temperature in the console.
 * <ul>
 * <li><b>$W$T#temp#</b></li>
 * </ul>
 * Example output: $W$T#021#@
 */
public final class TemperatureMessage extends OutgoingMessage {

    private final Integer temperature;

    public TemperatureMessage(Integer temperature) {
        this.temperature = temperature;
    }

    @Override
    public byte[] encodeByteArray() {
        // %03d pads to three characters including any sign: 21 gives "021", -5 gives "-05", and
        // 100 stays "100".
        String message = String.format("$W$T#%03d#@", temperature);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
