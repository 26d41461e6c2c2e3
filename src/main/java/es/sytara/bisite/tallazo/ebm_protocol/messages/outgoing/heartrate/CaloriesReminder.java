package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * Sets the calories you should burn on every warm-up / work / cool-down cycle.
 * <ul>
 * <li><b>$H$R#calories#</b></li>
 * </ul>
 * Example output: $H$R#250#@
 */
public final class CaloriesReminder extends OutgoingMessage {

    private final Integer kilocalories;

    public CaloriesReminder(Integer kilocalories) {
        this.kilocalories = kilocalories;
    }

    @Override
    public byte[] encodeByteArray() {
        // The trailing "@" closes every frame, though the pattern above omits it. Plain %d adds no
        // padding: 250 gives "250", 5 gives "5".
        String message = String.format("$H$R#%d#@", kilocalories);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
