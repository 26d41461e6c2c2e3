package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.nio.charset.Charset;

/**
 * Class used for set joystick configuration.
 */
public class JoystickSetConfigurationMessage  extends OutgoingMessage {

    /**
     * Button option.
     */
    private TallazoProtocol.JoystickButtonConfiguration button;

    /**
     * Brightness.
     */
    private Boolean brightLow;
    /**
     * Headlight On/Off.
     */
    private Boolean headlightOn;
    /**
     * Custom mode On/Off.
     */
    private Boolean customMode;


    /**
     * Create a new message that configure the element of joystick configuration passed as parameter.
     * @param button button that will be configured.
     * @param brightLow brightness.
     * @param headlightOn headlight status.
     * @param customMode customMode status.
     */
    public JoystickSetConfigurationMessage(
            TallazoProtocol.JoystickButtonConfiguration button,
            Boolean brightLow,
            Boolean headlightOn,
            Boolean customMode)
    {this.button = button;
        // All three flags must be non-null, because encoding unboxes them.
        this.brightLow = brightLow;
        this.headlightOn = headlightOn;
        this.customMode = customMode;
    }
    @Override
    public byte[] encodeByteArray() {
            String messageHead = "$j$C#";
            String messageTail = "#@";

            String button = "" + this.button.getValue();
            String brightLow = this.brightLow ? "1" : "0";
            String headlightOn = this.headlightOn ? "1" : "0";
            String customMode = this.customMode ? "1" : "0";

            // The order is fixed: button value, then the brightness, headlight and custom flags,
            // one digit each. For example, true, false, true gives 101 after the button.
            String message = messageHead + button + brightLow + headlightOn + customMode + messageTail;
            return message.getBytes(Charset.forName("UTF-8"));

    }
}
