/*
 * Turns a "$d$A#...#@" activation reply into either a pass request or an activation end result. It
 * strips the frame and reads the second '#'-separated field.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ActivateDevicePassRequest;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndActivate;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class ActivationDeviceParser extends TallazoParser {

    private static final String PASS = "PASS";

    private String message;

    public ActivationDeviceParser(String message) {
        this.message = message;
    }


    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        // Stays null, and null is returned, unless exactly two fields remain; e.g. "$d$A#PASS#@"
        // leaves only "PASS" and yields null.
        IncomingMessage result = null;

        //Extract status
        String[] statusSegments = message.replace("$d$A#", "").replace("#@", "").split("#");

        // PASS gives ActivateDevicePassRequest. Any other text must match an ActivationResult
        // constant name exactly, or valueOf throws IllegalArgumentException, not
        // TallazoProcolException.
        if (statusSegments.length == 2) {
            // The first field is ignored; e.g. "$d$A#x#PASS#@" strips to "x#PASS" and splits into
            // ["x", "PASS"], so only "PASS" is tested.
            if (statusSegments[1].equals(PASS))
                result = new ActivateDevicePassRequest();
            else
                result = new EndActivate(TallazoProtocol.ActivationResult.valueOf(statusSegments[1]));
        }

        return result;
    }
}
