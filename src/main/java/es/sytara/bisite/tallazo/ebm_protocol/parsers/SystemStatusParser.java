/*
 * Decodes a fixed-size system status frame into a SystemStatusMessage. The length is checked
 * first. The six MAC bytes then become a hex string, and bytes 11 to 13 are read as unsigned
 * values and mapped to the HMI, brand and controller enums.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.SystemStatusMessage;
import es.sytara.bisite.tallazo.ebm_protocol.utils.ProtocolUtils;

import java.util.Arrays;

/**
 * Binary system status frame: $s$S# (bytes 0-4), MAC (5-10), HMI (11), brand (12), controller
 * (13), #@ (14-15).
 */
public class SystemStatusParser extends TallazoParser {

    private byte[] message;

    public SystemStatusParser(byte[] message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Any other length is rejected before indexing, so the fixed offsets below stay inside the
        // array.
        if (message.length != TallazoProtocol.AsynchronousMessages.SYSTEM_STATUS.getValue()) {
            throw new TallazoProcolException("Invalid message length");
        }

        // La MAC va en binario, se pasa a hexadecimal, p. ej. "A1B2C3D4E5F6"
        String mac = ProtocolUtils.bytesToHex(Arrays.copyOfRange(message, 5, 11));
        // The unsigned read turns (byte) 0x81 into 129 rather than -127 before the enum lookup, so
        // codes above 127 can match.
        TallazoProtocol.HMI hmi = TallazoProtocol.HMI.getFromValue(ProtocolUtils.readUnsignedByte(message[11]));
        TallazoProtocol.Brand brand = TallazoProtocol.Brand.getFromValue(ProtocolUtils.readUnsignedByte(message[12]));
        TallazoProtocol.Controller controller = TallazoProtocol.Controller.getFromValue(ProtocolUtils.readUnsignedByte(message[13]));

        return new SystemStatusMessage(mac, hmi, brand, controller);
    }
}
