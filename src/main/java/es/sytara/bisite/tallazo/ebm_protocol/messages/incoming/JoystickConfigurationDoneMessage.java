/*
 * Signals that a joystick configuration step finished, carrying an OK or error result parsed from
 * a two-letter code. The nested ConfigurationResult enum keeps a code-to-constant map built once
 * when the enum loads, and accept passes the message to visitJoystickConfigurationDoneMessage
 * between startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import java.util.HashMap;

public class JoystickConfigurationDoneMessage extends IncomingMessage {
    private ConfigurationResult result;


    public ConfigurationResult getResult() {
        return result;
    }

    public void setResult(ConfigurationResult result) {
        this.result = result;
    }

    public JoystickConfigurationDoneMessage(ConfigurationResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitJoystickConfigurationDoneMessage(this);
        visitor.endVisit();
    }

    public enum ConfigurationResult {

        OK("OK"),
        ERROR("ER");

        private static final HashMap<String, ConfigurationResult> lookup = new HashMap<>();

        static {
            // Fills the map after every constant exists, so each code resolves to its own
            // constant.
            for (ConfigurationResult s : values()) {
                lookup.put(s.getMessage(), s);
            }
        }

        private String message;

        ConfigurationResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public static ConfigurationResult getFromValue(String message) {
            // Any code not in the map, for example "NO" or null, yields ERROR, the constant stored
            // under "ER", so callers never receive null from this method.
            return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
        }
    }


}
