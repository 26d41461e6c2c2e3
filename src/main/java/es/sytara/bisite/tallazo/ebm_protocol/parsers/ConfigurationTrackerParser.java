/*
 * Maps a tracker configuration reply to a generic result: OK only when the text contains the exact
 * frame "$r$C#OK#@", and ERROR for anything else.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationTracker;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class ConfigurationTrackerParser extends TallazoParser {

    private String message;

    public ConfigurationTrackerParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        // This is a substring test, so case and separators must match exactly; "$r$C#ok#@" gives
        // ERROR.
        if (message.contains("$r$C#OK#@"))
            return new ConfigurationTracker(TallazoProtocol.GenericResult.OK);
        else
            return new ConfigurationTracker(TallazoProtocol.GenericResult.ERROR);
    }
}
