/*
 * Turns a text reply into a StatusBikeMessage result, which is OK unless a specific error marker
 * appears.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusBikeMessage;

public class StatusBikeParser extends TallazoParser {
    private String message;

    public StatusBikeParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // As in the init parser, only this exact substring gives ERROR, and any other input, empty
        // included, is reported as OK.
        if (message.contains("$d$T#ER#@")) {
            return new StatusBikeMessage(TallazoProtocol.GenericResult.ERROR);
        }
        return new StatusBikeMessage(TallazoProtocol.GenericResult.OK);
    }
}
