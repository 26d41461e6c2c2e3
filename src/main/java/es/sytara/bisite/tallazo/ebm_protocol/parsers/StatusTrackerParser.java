/*
 * Reads the tracker lock state from a text reply and returns a StatusTracker with LOCK or UNLOCK
 * when one of two markers is present.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.UnlockTracker;

public class StatusTrackerParser extends TallazoParser {
    private String message;

    public StatusTrackerParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // The locked marker is checked first, so a string holding both markers reports LOCK.
        if (message.contains("$r$SLOCK#L#@")) {
            return new StatusTracker(TallazoProtocol.StatusTracker.LOCK);
        } else if (message.contains("$r$SLOCK#U#@")) {
            return new StatusTracker(TallazoProtocol.StatusTracker.UNLOCK);
        }
        // When neither marker is found, the result is an UnlockTracker with ERROR rather than a
        // StatusTracker, so callers must check the message type and not only a status field.
        return new UnlockTracker(TallazoProtocol.GenericResult.ERROR);
    }
}
