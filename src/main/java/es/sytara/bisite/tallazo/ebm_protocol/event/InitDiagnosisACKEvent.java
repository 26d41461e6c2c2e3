/*
 * Event wrapping the InitDiagnosisACKMessage that arrived from the bike, so the acknowledgement
 * can travel as an IEbikeEvent. The constructor stores the message, and a getter and setter expose
 * it later.
 */
package es.sytara.bisite.tallazo.ebm_protocol.event;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.InitDiagnosisACKMessage;

public class InitDiagnosisACKEvent implements IEbikeEvent{
    InitDiagnosisACKMessage initDiagnosisACKMessage;
    public InitDiagnosisACKEvent(InitDiagnosisACKMessage initDiagnosisACKMessage){
        this.initDiagnosisACKMessage = initDiagnosisACKMessage;
    }

    public InitDiagnosisACKMessage getInitDiagnosisACKMessage() {
        return initDiagnosisACKMessage;
    }

    /**
     * Replaces the wrapped message; the parameter name differs from the field but it sets the same
     * field.
     */
    public void setInitDiagnosisACKMessage(InitDiagnosisACKMessage initDiagnosisACKMessageEvent) {
        this.initDiagnosisACKMessage = initDiagnosisACKMessageEvent;
    }
}
