package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

/**
 * Outcome of coding a device. The wire code ("CODED" or "ER") is kept as a CodingResult; an
 * unknown code gives ERROR.
 */
public class EndCodingMessage extends IncomingMessage {
    private TallazoProtocol.CodingResult result;

    public EndCodingMessage(String result) {
        this.result = TallazoProtocol.CodingResult.getFromValue(result);
    }

    public TallazoProtocol.CodingResult getResult() {
        return result;
    }

    @Override
    public String getIncomingMessageAsText() {
        return "END CODING RESULT: " + result;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitEndCoding(this);
        visitor.endVisit();
    }
}
