/*
 * Signals that the VIN number could not be obtained. It carries no fields, so the type alone is
 * the information, and accept calls visitVinNumberResponseErrorMessage between startVisit and
 * endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class VinNumberResponseErrorMessage extends IncomingMessage {

    @Override
    public String getIncomingMessageAsText() {
        return "Error getting vin number";
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitVinNumberResponseErrorMessage(this);
        visitor.endVisit();
    }
}
