/*
 * Holds the brand prefix and VIN number carried by an incoming reply, exposes them through getters
 * and setters, and hands itself to a visitor. accept wraps the type-specific visit call between
 * startVisit and endVisit, the same three-step order the other incoming messages use.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class VinNumberResponseMessage extends IncomingMessage {
    String prefixBrand = "";
    String vinNumber= "";

    public VinNumberResponseMessage(String prefixBrand, String vinNumber) {
        this.prefixBrand = prefixBrand;
        this.vinNumber = vinNumber;
    }

    public String getPrefixBrand() {
        return prefixBrand;
    }

    public void setPrefixBrand(String prefixBrand) {
        this.prefixBrand = prefixBrand;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    @Override
    public String getIncomingMessageAsText() {
        // No separator is added before the VIN label, so prefix "AB" and VIN "123" give "BUTTON
        // MESSAGE: prefixBrand:ABvinNumber:123".
        return "BUTTON MESSAGE: prefixBrand:" + this.prefixBrand + "vinNumber:" + this.vinNumber;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitVinNumberResponseMessage(this);
        visitor.endVisit();
    }
}
