/*
 * Incoming message that carries a TallazoProtocol.GenericResult for a tracker configuration step.
 * It is routed to visitConfigurationTrackerMessage between startVisit and endVisit. Its text form
 * returns null, so loggers that print it should expect null.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class ConfigurationTracker extends IncomingMessage {

    private TallazoProtocol.GenericResult result;

    public ConfigurationTracker(TallazoProtocol.GenericResult result) {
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
        visitor.visitConfigurationTrackerMessage(this);
        visitor.endVisit();
    }
}
