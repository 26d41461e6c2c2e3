/*
 * Builds the outgoing frame that reports kilocalories burned: the constructor stores the count,
 * and encodeByteArray formats it into the $H$B frame and returns its UTF-8 bytes.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This message shows the kilocalories consumed.
 * <ul>
 * <li><b>$H$B#calories#</b></li>
 * </ul>
 * Example output: $H$B#200#@
 */
public final class KiloCaloriesBurned extends OutgoingMessage {

    private final Integer kilocalories;

    public KiloCaloriesBurned(Integer kilocalories) {
        this.kilocalories = kilocalories;
    }

    @Override
    public byte[] encodeByteArray() {
        // %d adds no zero padding, so the field width follows the value: 200 gives $H$B#200#@ and
        // 5 gives $H$B#5#@.
        String message = String.format("$H$B#%d#@", kilocalories);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
