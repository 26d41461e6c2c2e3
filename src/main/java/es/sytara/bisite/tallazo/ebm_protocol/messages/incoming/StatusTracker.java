/*
 * Carries the tracker's status as the protocol type of the same simple name, which this class has
 * to reference through TallazoProtocol because the bare name StatusTracker means this class inside
 * its own body. accept calls visitStatusTrackerMessage between startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class StatusTracker extends IncomingMessage {
    private TallazoProtocol.StatusTracker result;

    public StatusTracker(TallazoProtocol.StatusTracker result) {
        this.result = result;
    }

    public TallazoProtocol.StatusTracker getResult() {
        return result;
    }

    public void setResult(TallazoProtocol.StatusTracker result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitStatusTrackerMessage(this);
        visitor.endVisit();
    }
}
