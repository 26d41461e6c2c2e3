/*
 * Incoming message that carries a challenge string, which the visitor receives through
 * visitChallengeMessage.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class ChallengeMessage extends  IncomingMessage{
    String challenge;

    public ChallengeMessage(String challenge) {
        this.challenge = challenge;
    }

    /**
     * Returns a fixed text, so log output never shows the challenge value itself.
     */
    @Override
    public String getIncomingMessageAsText() {
        return "Pass request from EBM";
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitChallengeMessage(this);
        visitor.endVisit();
    }


    /*
        Message that contains de Seed to generate the Data for Aunthentiacte the Appp
     */

    public String getChallenge() {
        // Returns the string exactly as it was passed in or last set.
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
