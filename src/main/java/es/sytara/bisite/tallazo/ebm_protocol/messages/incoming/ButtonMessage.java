/*
 * Incoming button event that pairs a TallazoProtocol.ButtonState with a TallazoProtocol.ButtonKey.
 * The visitor receives it through visitButtonMessage, and the text form lists both enum values.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class ButtonMessage extends IncomingMessage {
    TallazoProtocol.ButtonState buttonState;
    TallazoProtocol.ButtonKey buttonKey;

    /**
     * The second argument, named button, is stored as buttonKey.
     */
    public ButtonMessage(TallazoProtocol.ButtonState buttonState, TallazoProtocol.ButtonKey button) {
        this.buttonState = buttonState;
        this.buttonKey = button;
    }

    public TallazoProtocol.ButtonState getButtonState() {
        return buttonState;
    }

    public void setButtonState(TallazoProtocol.ButtonState buttonState) {
        this.buttonState = buttonState;
    }

    public TallazoProtocol.ButtonKey getButtonKey() {
        return buttonKey;
    }

    public void setButtonKey(TallazoProtocol.ButtonKey buttonKey) {
        this.buttonKey = buttonKey;
    }

    /**
     * Enum values print through their toString, with no separator between the two parts; a null
     * state or key prints "null".
     */
    @Override
    public String getIncomingMessageAsText() {
        return "BUTTON MESSAGE: "+
                "buttonState:" + buttonState+
                "buttonKey:" + buttonKey;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitButtonMessage(this);
        visitor.endVisit();
    }
}
