/*
 * Wraps the outcome of a diagnosis run as a protocol diagnosis result. The text summary prefixes
 * the result's message string, and accept routes the message to visitEndDiagnosisMessage,
 * bracketed by startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class EndDiagnosisMessage extends IncomingMessage {
    private TallazoProtocol.DiagnosisResult result;

    public EndDiagnosisMessage(TallazoProtocol.DiagnosisResult result) {
        this.result = result;
    }

    public TallazoProtocol.DiagnosisResult getResult() {
        return result;
    }

    public void setResult(TallazoProtocol.DiagnosisResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        // Reads result.getMessage(), so result must be non-null before this is called or a
        // NullPointerException follows.
        return "DIAGNOSIS RESULT:  " + result.getMessage();
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitEndDiagnosisMessage(this);
        visitor.endVisit();
    }
}
