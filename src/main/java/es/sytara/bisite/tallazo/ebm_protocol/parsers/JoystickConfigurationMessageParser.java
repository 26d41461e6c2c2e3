/*
 * Decodes a joystick configuration reply from fixed character positions into a
 * JoystickConfigurationResponseMessage. Position 5 picks the button side, and positions 6 to 8 are
 * three on/off flags.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.JoystickConfigurationResponseMessage;

/**
 * There is no length check here. The message must have at least 9 characters, or substring throws
 * StringIndexOutOfBoundsException rather than TallazoProcolException.
 */
public class JoystickConfigurationMessageParser extends TallazoParser {
    private String message;

    public JoystickConfigurationMessageParser(String stringMessage) {
        this.message = stringMessage;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Only an exact "R" selects Right; any other character, including a lowercase "r", falls
        // back to Left.
        TallazoProtocol.JoystickButtonConfiguration configuration = this.message.substring(5, 6)
                .equals("R")
                ? TallazoProtocol.JoystickButtonConfiguration.Right
                : TallazoProtocol.JoystickButtonConfiguration.Left;

        // Each flag is true only for the character "1", and "0" or any other character reads as
        // false. For example, "R101" at positions 5 to 8 gives Right, brightLow true, headlightOn
        // false and customMode true.
        Boolean brightLow = this.message.substring(6, 7).equals("1");
        Boolean headlightOn = this.message.substring(7, 8).equals("1");
        Boolean customMode = this.message.substring(8, 9).equals("1");

        JoystickConfigurationResponseMessage incomingMessage =
                new JoystickConfigurationResponseMessage(configuration, brightLow, headlightOn,
                        customMode);
        return incomingMessage;
    }
}
