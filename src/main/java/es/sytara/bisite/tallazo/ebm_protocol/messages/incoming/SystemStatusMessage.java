/*
 * Describes the connected system: a MAC address string plus the HMI, brand and controller
 * identified by protocol types. The four values are set together in the constructor and can be
 * replaced one by one through setters, and accept passes the message to visitSystemStatusMessage
 * between startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class SystemStatusMessage extends IncomingMessage {
    /**
     * Stored as the string it arrives as; its format is neither checked nor normalised here.
     */
    private String mac;
    /**
     * Each component uses a TallazoProtocol type, so its possible values are limited to what that
     * type defines.
     */
    private TallazoProtocol.HMI hmi;
    private TallazoProtocol.Brand brand;
    private TallazoProtocol.Controller controller;

    public SystemStatusMessage(String mac, TallazoProtocol.HMI hmi, TallazoProtocol.Brand brand, TallazoProtocol.Controller controller) {
        this.mac = mac;
        this.hmi = hmi;
        this.brand = brand;
        this.controller = controller;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public TallazoProtocol.HMI getHmi() {
        return hmi;
    }

    public void setHmi(TallazoProtocol.HMI hmi) {
        this.hmi = hmi;
    }

    public TallazoProtocol.Brand getBrand() {
        return brand;
    }

    public void setBrand(TallazoProtocol.Brand brand) {
        this.brand = brand;
    }

    public TallazoProtocol.Controller getController() {
        return controller;
    }

    public void setController(TallazoProtocol.Controller controller) {
        this.controller = controller;
    }

    @Override
    public String getIncomingMessageAsText() {
        return "";
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitSystemStatusMessage(this);
        visitor.endVisit();
    }
}
