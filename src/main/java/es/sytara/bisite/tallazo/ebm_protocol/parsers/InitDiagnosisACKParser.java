/*
 * Reads the acknowledgement of a diagnosis start from a "$d$I#<status>#@" message, stripping the
 * frame and passing the rest to InitDiagnosisACKStatus.getFromValue.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitDiagnosisACKMessage;

public class InitDiagnosisACKParser extends TallazoParser {

    private String message;

    public InitDiagnosisACKParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        //Extract status
        String status = message.replace("$d$I#", "").replace("#@", "");

        // The status is the text between the frame parts; for example, "$d$I#x#@" yields "x". How
        // unknown text is handled is left to getFromValue.
        return new InitDiagnosisACKMessage(InitDiagnosisACKMessage.InitDiagnosisACKStatus.getFromValue(status));
    }
}
