/*
 * Incoming message that reports the VIN number read from one diagnosis device, together with the
 * TallazoProtocol.DiagnosisAction it answers. The three values come from the constructor and have
 * plain accessors. The visitor receives the message through visitDeviceVinNumberDevice.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class DeviceVinNumberMessage extends IncomingMessage {
    TallazoProtocol.DiagnosisAction action;
    TallazoProtocol.DiagnosisDevice device;
    String vinNumber;

    public DeviceVinNumberMessage(TallazoProtocol.DiagnosisAction action, TallazoProtocol.DiagnosisDevice device, String vinNumber) {
        this.action = action;
        this.device = device;
        this.vinNumber = vinNumber;
    }

    public TallazoProtocol.DiagnosisAction getAction() {
        return action;
    }

    public void setAction(TallazoProtocol.DiagnosisAction action) {
        this.action = action;
    }

    public TallazoProtocol.DiagnosisDevice getDevice() {
        return device;
    }

    public void setDevice(TallazoProtocol.DiagnosisDevice device) {
        this.device = device;
    }

    public String getVinNumber() {
        return vinNumber;
    }

    public void setVinNumber(String vinNumber) {
        this.vinNumber = vinNumber;
    }

    /**
     * Uses the device's code rather than its enum name, and leaves the action out; the device must
     * be non-null for this call to succeed.
     */
    @Override
    public String getIncomingMessageAsText() {
        return "Vin number device message DEVICE:" + device.getCode() + " vinNumber:" + vinNumber;
    }

    /**
     * The visit call is wrapped in startVisit and endVisit, so the visitor can treat each message
     * as a separate unit.
     */
    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitDeviceVinNumberDevice(this);
        visitor.endVisit();
    }
}
