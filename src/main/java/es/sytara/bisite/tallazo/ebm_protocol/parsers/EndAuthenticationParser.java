/*
 * Reads the authentication outcome from a "$d$Z#<status>#@" message by stripping the frame and
 * handing the remaining text to GenericResult.getFromValue.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndAuthenticationMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class EndAuthenticationParser extends TallazoParser {

    private String message;

    public EndAuthenticationParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        //Extract status
        String status = message.replace("$d$Z#", "").replace("#@", "");

        // Both replacements act on every occurrence; "$d$Z#OK#@" leaves "OK", and the status
        // passed on is whatever text remains.
        return new EndAuthenticationMessage(TallazoProtocol.GenericResult.getFromValue(status));
    }
}
