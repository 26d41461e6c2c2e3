/*
 * Wraps the generic result of a request to unlock the tracker. accept delivers the message to
 * visitUnlockTrackerMessage, bracketed by the visitor's startVisit and endVisit, and handlers read
 * the outcome with getResult.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class UnlockTracker extends IncomingMessage {
    /**
     * Given by the constructor or setResult; null is accepted.
     */
    private TallazoProtocol.GenericResult result;

    public UnlockTracker(TallazoProtocol.GenericResult result) {
        this.result = result;
    }

    public TallazoProtocol.GenericResult getResult() {
        return result;
    }

    public void setResult(TallazoProtocol.GenericResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitUnlockTrackerMessage(this);
        visitor.endVisit();
    }
}
