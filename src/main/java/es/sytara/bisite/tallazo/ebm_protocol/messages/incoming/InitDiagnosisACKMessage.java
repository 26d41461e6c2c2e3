/*
 * Acknowledges the start of a diagnosis with a status parsed from a two-letter code. The nested
 * enum maps each wire code to a constant, and getFromValue falls back to FAIL for any code it does
 * not know. accept dispatches to visitInitDiagnosisACK between startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import java.util.HashMap;

public class InitDiagnosisACKMessage extends IncomingMessage {

    InitDiagnosisACKStatus status;

    public InitDiagnosisACKStatus getStatus() {
        return status;
    }

    public void setStatus(InitDiagnosisACKStatus status) {
        this.status = status;
    }

    public InitDiagnosisACKMessage(InitDiagnosisACKStatus status) {
        this.status = status;
    }

    @Override
    public String getIncomingMessageAsText() {
        // status must be non-null here; for OK the text is "InitDiagnosisACKMessage:OK".
        return "InitDiagnosisACKMessage:" + status.getMessage();
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitInitDiagnosisACK(this);
        visitor.endVisit();
    }


    public enum InitDiagnosisACKStatus {

        OK("OK"),
        FAIL("ER");

        private static final HashMap<String, InitDiagnosisACKStatus> lookup = new HashMap<>();

        static {
            // Runs after the constants and the map have been created, filling the map with one
            // entry per wire code.
            for (InitDiagnosisACKStatus s : values()) {
                lookup.put(s.getMessage(), s);
            }
        }

        private String message;

        InitDiagnosisACKStatus(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public static InitDiagnosisACKStatus getFromValue(String message) {
            // Unknown codes such as "XY", and null, which HashMap.get treats as an absent key,
            // resolve to the constant stored under "ER", which is FAIL.
            return lookup.get(message) != null ? lookup.get(message) : lookup.get("ER");
        }
    }

}
