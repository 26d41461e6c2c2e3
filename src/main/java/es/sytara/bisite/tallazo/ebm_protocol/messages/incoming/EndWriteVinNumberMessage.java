/*
 * Reports the result of writing a VIN number to the device as a single protocol result value.
 * accept hands the message to the visitor's visitEndWriteVinNumber callback, which runs between
 * startVisit and endVisit, so handlers read the outcome through getResult.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class EndWriteVinNumberMessage extends IncomingMessage {
    /**
     * Can be replaced after construction through setResult; the constructor does not check it for
     * null.
     */
    private TallazoProtocol.WriteVinNumberResult result;

    public EndWriteVinNumberMessage(TallazoProtocol.WriteVinNumberResult result) {
        this.result = result;
    }

    public TallazoProtocol.WriteVinNumberResult getResult() {
        return result;
    }

    public void setResult(TallazoProtocol.WriteVinNumberResult result) {
        this.result = result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return null;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitEndWriteVinNumber(this);
        visitor.endVisit();
    }
}
