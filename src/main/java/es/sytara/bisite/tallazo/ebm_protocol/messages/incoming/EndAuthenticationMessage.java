/*
 * Wraps the generic result of an authentication exchange. getIncomingMessageAsText builds its
 * summary from the result's message text, and accept dispatches to visitEndAuthentication between
 * the visitor's startVisit and endVisit calls.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class EndAuthenticationMessage extends IncomingMessage {
    private TallazoProtocol.GenericResult result;

    public EndAuthenticationMessage(TallazoProtocol.GenericResult result) {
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
        // Dereferences result, so a message built with a null result throws NullPointerException
        // here.
        return "DIAGNOSIS RESULT:  " + result.getMessage();
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitEndAuthentication(this);
        visitor.endVisit();
    }
}
