/*
 * Wraps the generic result of a request to lock the tracker. accept sends the message to
 * visitLockTrackerMessage, between the visitor's startVisit and endVisit, and handlers read the
 * outcome with getResult.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class LockTracker extends IncomingMessage {
    /**
     * Supplied by the constructor or setResult; null is not rejected here.
     */
    private TallazoProtocol.GenericResult result;

    public LockTracker(TallazoProtocol.GenericResult result) {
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
        visitor.visitLockTrackerMessage(this);
        visitor.endVisit();
    }
}
