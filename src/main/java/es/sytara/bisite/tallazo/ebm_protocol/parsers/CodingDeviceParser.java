/*
 * Reports the result of device coding from the first character alone: 'C' means coded, and
 * anything else means an error.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndCodingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class CodingDeviceParser extends TallazoParser {

    private static final String PASS = "PASS";

    private String message;

    public CodingDeviceParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        IncomingMessage result;

        // Through TallazoParser.getParser, unframed "C...@" messages give "CODED". Framed
        // diagnosis 'C' messages start with '$', so they always give "ER".
        if (message.charAt(0) == 'C')
            result = new EndCodingMessage("CODED");
        else
            result = new EndCodingMessage("ER");
        return result;
    }
}
