/*
 * Holds the joystick configuration read back from the device: which button assignment is active,
 * plus flags for low brightness, headlight and custom mode. All four values are set together by
 * the constructor and can be changed one at a time through the setters.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class JoystickConfigurationResponseMessage  extends IncomingMessage {

    /**
     * Protocol value naming the current button assignment; kept as received, including null.
     */
    private TallazoProtocol.JoystickButtonConfiguration button;
    /**
     * The three flags are boxed Booleans, so an absent value stays null, and unboxing it into a
     * primitive boolean would throw NullPointerException.
     */
    private Boolean brightLow ;
    private Boolean headlightOn;
    private Boolean customMode;

    public JoystickConfigurationResponseMessage(TallazoProtocol.JoystickButtonConfiguration button, Boolean brightLow, Boolean headlightOn, Boolean customMode) {
        this.button = button;
        this.brightLow = brightLow;
        this.headlightOn = headlightOn;
        this.customMode = customMode;
    }

    @Override
    public String getIncomingMessageAsText() {
        return "";
    }

    public TallazoProtocol.JoystickButtonConfiguration getButton() {
        return button;
    }

    public void setButton(TallazoProtocol.JoystickButtonConfiguration button) {
        this.button = button;
    }

    public Boolean getBrightLow() {
        return brightLow;
    }

    public void setBrightLow(Boolean brightLow) {
        this.brightLow = brightLow;
    }

    public Boolean getHeadlightOn() {
        return headlightOn;
    }

    public void setHeadlightOn(Boolean headlightOn) {
        this.headlightOn = headlightOn;
    }

    public Boolean getCustomMode() {
        return customMode;
    }

    public void setCustomMode(Boolean customMode) {
        this.customMode = customMode;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.endVisit();
    }
}
