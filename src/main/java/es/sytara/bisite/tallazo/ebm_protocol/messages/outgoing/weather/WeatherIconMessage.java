package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.weather;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This message will send the weather icon code in the console.
 * <ul>
 * <li><b>$W$I#number#</b></li>
 * </ul>
 * Example output: $W$I#300#@
 */
public final class WeatherIconMessage extends OutgoingMessage {

    private final Integer icon;

    public WeatherIconMessage(Integer icon) {
        this.icon = icon;
    }

    @Override
    public byte[] encodeByteArray() {
        // The icon code is not padded, so its width varies: 300 gives "300" and 5 gives "5". A
        // null value prints "null".
        String message = String.format("$W$I#%d#@", icon);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
