/*
 * Turns a raw heart-rate reply into a HeartRateDataMessage that carries only a GenericResult, read
 * from the text between the outermost '#' characters.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers.heartrate;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.heartrate.HeartRateDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.TallazoParser;

public final class HeartRateMessageParser extends TallazoParser {

    private final String messageString;

    public HeartRateMessageParser(String messageString) {
        this.messageString = messageString;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Payload between the first and last '#'
        String result = messageString.substring(messageString.indexOf('#') + 1,
                messageString.lastIndexOf('#'));
        // Only an exact, case-sensitive "OK" maps to OK; "ok", an empty payload or any other text
        // maps to ERROR, so "HR#OK#" gives OK. With fewer than two '#', substring throws before
        // this line.
        TallazoProtocol.GenericResult genericResult = (result.equals("OK")) ?
                TallazoProtocol.GenericResult.OK : TallazoProtocol.GenericResult.ERROR;
        return new HeartRateDataMessage(genericResult);
    }
}
