package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EBMMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.utils.ProtocolUtils;

import java.nio.ByteBuffer;

public class EBMMessageParser extends TallazoParser {


    private byte[] message;

    public EBMMessageParser(byte[] message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Needs the exact EBM length, so bytes 5 to 14 always exist.
        if (message.length != TallazoProtocol.PriorityMessages.EBM.getValue()) {
            throw new TallazoProcolException("Invalid message length");
        }

        //los bytes 5 al 8 son el odometro total
        byte[] bytesOdometer = {message[5], message[6], message[7], message[8]};
        // getInt reads four bytes as a big-endian signed int in tenths. For example, 00 00 30 39
        // is 12345, giving 1234.5, and a set high bit gives a negative value.
        Double totalOdometer = Double.valueOf(ByteBuffer.wrap(bytesOdometer).getInt()) / 10;

        //Dentro del literal 9 y 12 corresponde con la autonomia en decimas
        byte[] bytesAutonomy = {message[9], message[10], message[11], message[12]};
        // Autonomy uses the same big-endian tenths encoding as the odometer.
        Double autonomy = Double.valueOf(ByteBuffer.wrap(bytesAutonomy).getInt()) / 10;

        // Only a byte equal to exactly 1 means lights on. Every other value, including 2 or -1, is
        // false.
        Boolean lightsStatus = message[13] == 1 ? true : false;

        //byte is signed in Java, so read it as unsigned to avoid negative status codes.
        int statusCode = ProtocolUtils.readUnsignedByte(message[14]);
        TallazoProtocol.EBMStatus status = TallazoProtocol.EBMStatus.getFromValue(statusCode);



        return new EBMMessage(totalOdometer, autonomy, lightsStatus, status);
    }
}
