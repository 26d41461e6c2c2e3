/*
 * Reads a button event from a fixed-length text message. The length must match BUTTONS exactly;
 * then the character at index 5 gives the press state and the one at index 6 gives the key.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class ButtonMessageParser extends TallazoParser {

    private String message;

    public ButtonMessageParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        if (message.length() != TallazoProtocol.AsynchronousMessages.BUTTONS.getValue()) {
            throw new TallazoProcolException("Invalid message length");
        }

        // Indices 0 to 4 come before the payload; TallazoParser dispatched on indices 0, 1 and 3
        // of them.
        TallazoProtocol.ButtonState buttonState = TallazoProtocol.ButtonState.getState(message.charAt(5));
        TallazoProtocol.ButtonKey button = TallazoProtocol.ButtonKey.getButton(message.charAt(6));
        return new ButtonMessage(buttonState, button);
    }
}
