package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

/**
 * Has no payload; receiving this type is the whole request.
 */
public class CodingPassRequestMessage extends IncomingMessage {
    @Override
    public String getIncomingMessageAsText() {
        // Shares its fixed text with ChallengeMessage.
        return "Pass request from EBM";
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitCodingPassRequest(this);
        visitor.endVisit();
    }


    /*
        Coding Pass Request Message, this data is necesary the Send for the Device
     */
}
