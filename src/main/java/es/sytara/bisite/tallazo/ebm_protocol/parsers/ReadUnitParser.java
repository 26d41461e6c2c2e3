/*
 * Parses a diagnosis read reply by decoding the bytes as UTF-8 and taking characters 5 and 6 as
 * the device and the data type. The text between the header and the trailer becomes the payload,
 * except for serial data. Serial data is re-read from the raw bytes and hex-encoded.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ReadUnitMessage;
import es.sytara.bisite.tallazo.ebm_protocol.utils.ProtocolUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

public class ReadUnitParser extends TallazoParser {

    private byte[] message;

    public ReadUnitParser(byte[] message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        String messageString = new String(message, Charset.forName("UTF-8"));

        // Character.getNumericValue gives 0 to 9 for digits, 10 to 35 for Latin letters and -1 for
        // characters with no numeric value; getFromValue decides what an unmatched value maps to.
        TallazoProtocol.DiagnosisDevice device = TallazoProtocol.DiagnosisDevice
                .getFromValue(Character.getNumericValue(messageString.charAt(5)));
        TallazoProtocol.DiagnosisDataType type = TallazoProtocol.DiagnosisDataType
                .getFromValue(Character.getNumericValue(messageString.charAt(6)));

        // Only the 8-character header and the trailing "#@" are stripped; the payload is kept
        // as is. A frame whose header's last '#' is also the trailer's gives an empty payload.
        String data = messageString
                .substring(8, Math.max(8, messageString.length() - 2));

        // Serial data is binary, so it is copied from the original byte array rather than from the
        // UTF-8 string, where invalid sequences would be replaced. The copy starts at byte 7, one
        // before the text payload at 8, and stops before the two trailer bytes.
        if (type.getCode().equals(TallazoProtocol.DiagnosisDataType.SERIAL.getCode())) {
            //                $s$S#...dataByteArray...#@
            //pos 7 ...dataByteArray...
            byte[] serial = Arrays.copyOfRange(message, 7, message.length - 2);
            data = ProtocolUtils.bytesToHex(serial);
        }

        ReadUnitMessage readUnitMessage = new ReadUnitMessage(device, type, data);
        return readUnitMessage;
    }
}
