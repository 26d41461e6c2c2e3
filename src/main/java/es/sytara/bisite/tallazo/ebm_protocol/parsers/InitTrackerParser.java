/*
 * Turns a text reply into an InitTrack result, which is OK unless one exact error marker appears
 * in the stored string.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitTrack;

public class InitTrackerParser extends TallazoParser {
    private String message;

    public InitTrackerParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Only this substring gives ERROR, so an empty, truncated or unrelated reply is reported
        // as OK.
        if (message.contains("$r$I#ER#@")) {
            return new InitTrack(TallazoProtocol.GenericResult.ERROR);
        }

        return new InitTrack(TallazoProtocol.GenericResult.OK);
    }
}
