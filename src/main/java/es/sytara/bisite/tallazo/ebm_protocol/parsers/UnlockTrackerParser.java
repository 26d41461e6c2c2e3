/*
 * Maps a text reply to an UnlockTracker result, which is OK only when the unlock success marker
 * appears somewhere in the string.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.UnlockTracker;

public class UnlockTrackerParser extends TallazoParser {
    private String message;

    public UnlockTrackerParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // contains accepts extra text around the marker, so the reply need not be trimmed; without
        // the marker, any input, empty included, gives ERROR.
        if (message.contains("$r$UNLOCK#OK#@")) {
            return new UnlockTracker(TallazoProtocol.GenericResult.OK);
        }

        return new UnlockTracker(TallazoProtocol.GenericResult.ERROR);
    }

}
