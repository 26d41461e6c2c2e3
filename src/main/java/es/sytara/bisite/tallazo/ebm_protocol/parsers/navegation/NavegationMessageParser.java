/*
 * Turns a raw navigation reply into a NavegationDataMessage holding only an OK or ERROR
 * GenericResult, taken from the text framed by the first and last '#'.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.navegation.NavegationDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.TallazoParser;

public final class NavegationMessageParser extends TallazoParser {

    private final String messageString;

    public NavegationMessageParser(String messageString) {
        this.messageString = messageString;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Payload between the first and last '#'
        String result = messageString.substring(messageString.indexOf('#') + 1,
                messageString.lastIndexOf('#'));
        // The match is exact: "#OK#" yields OK, while "#ok#", "##" or "#FAIL#" yield ERROR. A
        // string with no '#' or a single one makes substring throw
        // StringIndexOutOfBoundsException, not TallazoProcolException.
        TallazoProtocol.GenericResult genericResult = (result.equals("OK")) ?
                TallazoProtocol.GenericResult.OK : TallazoProtocol.GenericResult.ERROR;
        return new NavegationDataMessage(genericResult);
    }
}
