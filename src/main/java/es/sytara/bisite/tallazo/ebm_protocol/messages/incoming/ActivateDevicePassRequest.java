/*
 * Incoming message with no payload. Its only behaviour is dispatching to the visitor's
 * ActivateDevicePassRequest handler between startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class ActivateDevicePassRequest extends IncomingMessage {
    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitActivateDevicePassRequest(this);
        visitor.endVisit();
    }
}
