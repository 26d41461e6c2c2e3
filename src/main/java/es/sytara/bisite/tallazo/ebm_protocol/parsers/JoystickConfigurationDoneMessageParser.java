/*
 * Checks that a text frame has a fixed length, then maps its two result characters to a
 * JoystickConfigurationDoneMessage carrying OK or ERROR.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.JoystickConfigurationDoneMessage;

public class JoystickConfigurationDoneMessageParser extends TallazoParser {

    private String message;

    public JoystickConfigurationDoneMessageParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // The expected length comes from the protocol's asynchronous message table, and the check
        // runs first so that substring(5, 7) only runs on frames of the declared length.
        if(this.message.length() != TallazoProtocol.AsynchronousMessages
                .CONFIGURATION_JOYSTICK_DONE.getValue()){
            throw new TallazoProcolException("Invalid message length");
        }

        // Characters 5 and 6 are compared with the OK code's text, so anything else becomes ERROR,
        // not only an explicit error code.
        if(this.message.substring(5, 7).equals(JoystickConfigurationDoneMessage.ConfigurationResult.OK.getMessage())){
            return new JoystickConfigurationDoneMessage(
                    JoystickConfigurationDoneMessage.ConfigurationResult.OK);
        }else{
            return new JoystickConfigurationDoneMessage(
                    JoystickConfigurationDoneMessage.ConfigurationResult.ERROR);
        }
    }
}
