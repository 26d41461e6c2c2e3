/*
 * Carries the activation result reported by the device as a single protocol result value. accept
 * passes this message to the visitor's visitEndActivate callback, wrapped between startVisit and
 * endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class EndActivate extends IncomingMessage {
    /**
     * Set only through the constructor or setResult; nothing here rejects null.
     */
    private TallazoProtocol.ActivationResult result;

    public EndActivate(TallazoProtocol.ActivationResult result) {
        this.result = result;
    }

    public TallazoProtocol.ActivationResult getResult() {
        return result;
    }

    public void setResult(TallazoProtocol.ActivationResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitEndActivate(this);
        visitor.endVisit();
    }
}
