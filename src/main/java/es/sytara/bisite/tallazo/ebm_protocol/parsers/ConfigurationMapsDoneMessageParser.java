/*
 * Turns the acknowledgement of a map configuration into an OK or ERROR result. It compares the two
 * characters at indices 5 and 6 with OK's message text.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsDoneMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class ConfigurationMapsDoneMessageParser extends TallazoParser {

    private String message;

    public ConfigurationMapsDoneMessageParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // TallazoParser chose this parser because the raw byte count equals this value; the
        // decoded character count must match it as well.
        if (message.length() != TallazoProtocol.AsynchronousMessages.CONFIGURATION_MAPS_DONE.getValue()) {
            throw new TallazoProcolException("Invalid message length");
        }

        if (message.substring(5, 7).equals(ConfigurationMapsDoneMessage.ConfigurationResult.OK.getMessage())) {
            return new ConfigurationMapsDoneMessage(ConfigurationMapsDoneMessage.ConfigurationResult.OK);
        } else {
            // Any other two characters, including unknown codes, are reported as ERROR rather than
            // rejected.
            return new ConfigurationMapsDoneMessage(ConfigurationMapsDoneMessage.ConfigurationResult.ERROR);
        }
    }

}
