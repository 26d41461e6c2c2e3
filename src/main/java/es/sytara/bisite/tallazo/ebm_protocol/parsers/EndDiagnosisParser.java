/*
 * Reads the diagnosis outcome from a "$d$E#<status>#@" message. The frame is removed and the
 * leftover text is looked up with DiagnosisResult.getFromValue.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndDiagnosisMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class EndDiagnosisParser extends TallazoParser {

    private String message;

    public EndDiagnosisParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        //Extract status
        String status = message.replace("$d$E#", "").replace("#@", "");

        // Any extra '#' fields stay in the text passed on; for example, "$d$E#a#b#@" leaves "a#b".
        return new EndDiagnosisMessage(TallazoProtocol.DiagnosisResult.getFromValue(status));
    }
}
