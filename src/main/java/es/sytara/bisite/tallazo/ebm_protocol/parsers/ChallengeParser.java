/*
 * Extracts the challenge text from an unframed message that starts with 'Z' and ends with '@', by
 * deleting the "Z0" marker and the '@'.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ChallengeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class ChallengeParser extends TallazoParser {

    private static final String PASS = "PASS";

    private String message;

    public ChallengeParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        // replace removes every occurrence, so a "Z0" or '@' inside the challenge body is dropped
        // too; "Z0abc@" gives "abc".
        final String challenge = message.replace("Z0", "").replace("@", "");
        return new ChallengeMessage(challenge);
    }
}
