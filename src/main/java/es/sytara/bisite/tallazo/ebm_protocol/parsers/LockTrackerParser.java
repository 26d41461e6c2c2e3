/*
 * Maps a text reply to a LockTracker result by looking for the lock success marker anywhere in the
 * string.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.LockTracker;

public class LockTrackerParser extends TallazoParser {
    private String message;

    public LockTrackerParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Success must be confirmed explicitly, so an empty or unrelated reply gives ERROR, the
        // reverse of the default in the init and status-bike parsers.
        if (message.contains("$r$LOCK#OK#@")) {
            return new LockTracker(TallazoProtocol.GenericResult.OK);
        }

        return new LockTracker(TallazoProtocol.GenericResult.ERROR);
    }

}
