/*
 * Carries one piece of data read from a diagnosis unit: which device it came from, what kind of
 * data it is, and the value as a string. It can be built fully in one call or empty and filled
 * through setters, and accept dispatches to visitReadUnitMessage between startVisit and endVisit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class ReadUnitMessage extends IncomingMessage {
    private TallazoProtocol.DiagnosisDevice device;
    private TallazoProtocol.DiagnosisDataType type;
    private String data;

    public ReadUnitMessage(TallazoProtocol.DiagnosisDevice device, TallazoProtocol.DiagnosisDataType type, String data) {
        this.device = device;
        this.type = type;
        this.data = data;
    }

    /**
     * Leaves device, type and data null until the setters run; a summary taken before then reads
     * "device:nulltype:nulldata:null" after its prefix.
     */
    public ReadUnitMessage(){

    }

    public TallazoProtocol.DiagnosisDevice getDevice() {
        return device;
    }

    public void setDevice(TallazoProtocol.DiagnosisDevice device) {
        this.device = device;
    }

    public TallazoProtocol.DiagnosisDataType getType() {
        return type;
    }

    public void setType(TallazoProtocol.DiagnosisDataType type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String getIncomingMessageAsText() {
        return "READ UNIT MESSAGE: device:" + device +"type:"+type+"data:" + data;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitReadUnitMessage(this);
        visitor.endVisit();
    }

}
