/*
 * Wraps the generic result of a bike status request. accept hands the message to
 * visitStatusMessage between startVisit and endVisit, and handlers read the outcome through
 * getResult.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class StatusBikeMessage extends IncomingMessage {
    /**
     * Set by the constructor or setResult; nothing here checks it for null.
     */
    private TallazoProtocol.GenericResult result;

    public StatusBikeMessage(TallazoProtocol.GenericResult result) {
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
        visitor.visitStatusMessage(this);
        visitor.endVisit();
    }
}
