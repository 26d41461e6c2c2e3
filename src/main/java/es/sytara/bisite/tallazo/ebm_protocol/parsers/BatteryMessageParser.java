package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.BatteryMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;

public class BatteryMessageParser extends TallazoParser {

    private byte[] message;

    public BatteryMessageParser(byte[] message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Any exception here, including the length check below and an index past the end of the
        // array, is rethrown as a plain "Invalid message". Two-byte fields are big-endian signed
        // shorts in tenths, so 0x01 0xF4 is 500, giving 50.0, and 0xFF 0x9C is -100, giving -10.0.
        try {

            // The BATTERY value is used as a minimum length, not an exact one. Bytes up to index
            // 14 are always read.
            if (this.message.length < TallazoProtocol.PriorityMessages.BATTERY.getValue()) {
                throw new TallazoProcolException("Invalid message length");
            }

            //Bytes received within 5 and 6 correspond to the battery voltage in tenths,
            //so you must divide by 10 for convert to float
            Float batteryVoltage = (short) (((message[5] & 0xFF) << 8) | (message[6] & 0xFF)) / 10f;

            //Bytes received within 7 correspond to the battery percentage
            Integer batteryPercent = (int) message[7];

            //Bytes received within 8 correspond to the battery temperature
            Integer batteryTemperature = (int) message[8];

            //Bytes received within 9 and 10 correspond to the battery current in tenths,
            //so you must divide by 10 for convert to float
            Float currentBatteryAmp = (short) (((message[9] & 0xFF) << 8) | (message[10] & 0xFF)) / 10f;

            //Nominal capacity (tenths) - Literals 11 and 12
            Float nominalCapacity = (short) (((message[11] & 0xFF) << 8) | (message[12] & 0xFF)) / 10f;

            //Remaining capacity (tenths) - Literals 13 and 14
            Float currentCapacity = (short) (((message[13] & 0xFF) << 8) | (message[14] & 0xFF)) / 10f;

            //Cycle count - Literals 15 and 16
            Integer cycleCount = -1;
            // Only a 19-byte frame carries the cycle count, and other lengths leave it at -1. It
            // is read unsigned, so 0xFF 0xFF gives 65535.
            if (message.length == 19) {
                cycleCount = ((message[15] & 0xFF) << 8) | (message[16] & 0xFF);
            }

            return new BatteryMessage(batteryVoltage, batteryPercent, batteryTemperature, currentBatteryAmp, cycleCount, nominalCapacity, currentCapacity);
        } catch (Exception ex) {
            throw new TallazoProcolException("Invalid message");
        }
    }
}
