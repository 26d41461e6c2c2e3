/*
 * Holds one incoming-message visitor in a static field so any code in the process can read what
 * another part set. It stays null until set, and each set replaces the previous visitor.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils.ebmprotocol;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public final class IncomingMessageVisitorBundle {

    private static IIncomingMessageVisitor incomingMessageVisitor;

    public static IIncomingMessageVisitor getIncomingMessageVisitor() {
        return incomingMessageVisitor;
    }

    public static void setIncomingMessageVisitor(IIncomingMessageVisitor incomingMessageVisitor) {
        IncomingMessageVisitorBundle.incomingMessageVisitor = incomingMessageVisitor;
    }
}
