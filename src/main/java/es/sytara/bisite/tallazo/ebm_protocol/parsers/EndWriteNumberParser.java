/*
 * Reports whether writing the VIN number failed: only text containing "$d$V#ER#@" is an error, and
 * anything else counts as success.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndWriteVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class EndWriteNumberParser extends TallazoParser {

    private String message;

    public EndWriteNumberParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        // TallazoParser also sends unframed "W...@" messages here; they map to SUCESS unless they
        // contain this exact text.
        if (message.contains("$d$V#ER#@"))
            return new EndWriteVinNumberMessage(TallazoProtocol.WriteVinNumberResult.ER);
        else
            return new EndWriteVinNumberMessage(TallazoProtocol.WriteVinNumberResult.SUCESS);
    }
}
