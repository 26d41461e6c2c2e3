/*
 * Builds a request frame from the code of the chosen diagnosis device, encoded as UTF-8.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;

import java.nio.charset.Charset;

public class RequestDiagnosisData extends OutgoingMessage {

    private TallazoProtocol.DiagnosisDevice device;

    public RequestDiagnosisData(TallazoProtocol.DiagnosisDevice device) {
        this.device = device;
    }

    @Override
    public byte[] encodeByteArray() {
        String head = "$D$R#";
        String tail = "#@";

        // The device code sits between "$D$R#" and "#@". A null device throws a
        // NullPointerException here rather than in the constructor.
        String message = head + device.getCode().toString() + tail;

        return message.getBytes(Charset.forName("UTF-8"));
    }
}
