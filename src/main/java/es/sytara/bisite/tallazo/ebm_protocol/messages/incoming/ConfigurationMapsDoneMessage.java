/*
 * Incoming result of a configuration-maps operation that wraps one ConfigurationResult. The nested
 * enum maps each two-letter wire code to its constant through a static lookup table. The visitor
 * receives the message through visitConfigurationMapsDoneMessage.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import java.util.HashMap;

public final class ConfigurationMapsDoneMessage extends IncomingMessage {

        private ConfigurationResult result;

    public ConfigurationResult getResult() {
        return result;
    }

    public void setResult(ConfigurationResult result) {
        this.result = result;
    }

    public ConfigurationMapsDoneMessage(ConfigurationResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        // Appends the wire code rather than the enum name, e.g. "Configuration Maps done:ER" for
        // ERROR.
        return "Configuration Maps done:"+result.getMessage();
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitConfigurationMapsDoneMessage(this);
        visitor.endVisit();
    }

    public enum ConfigurationResult{
        OK ("OK"),
        ERROR("ER");

        /**
         * The table is filled in the static block; enum constants are created before that block
         * runs, so getMessage already has its value there.
         */
        private static final HashMap<String,ConfigurationResult> lookup = new HashMap<>();

        private String message;

        static {
            for(ConfigurationResult s : ConfigurationResult.values())
                lookup.put(s.getMessage(), s);
        }

        private ConfigurationResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }
        /**
         * An unknown code, or null, falls back to ERROR. For example, "OK" gives OK, while "XX"
         * has no entry and gives lookup.get("ER"), which is ERROR.
         */
        public static ConfigurationResult getFromValue(String message) {
            return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
        }

    }
}
