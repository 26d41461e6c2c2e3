/*
 * Decodes a fixed-length binary motor frame into a MotorMessage. It reads single bytes and
 * big-endian 16-bit fields at fixed offsets from index 5, and scales current, speed and maximum
 * current by a tenth.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.MotorMessage;

public class MotorMessageParser extends TallazoParser {

    private byte[] message;

    public MotorMessageParser(byte[] message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // The length check guards every fixed index below, the highest being 15.
        if (this.message.length != TallazoProtocol.PriorityMessages.MOTOR.getValue()) {
            throw new TallazoProcolException("Invalid message length");
        }
        //supportLevel
        Integer assistLevel = (int) this.message[5];
        //temperatureMotorCU
        Integer temperatureMotor = (int) this.message[6];
        //currentAmpMotor, read as unsigned 16 bit
        short currentShort = (short) ((this.message[7] & 0xff) << 8 | this.message[8] & 0xff);
        // Restores the unsigned value that a short cannot hold: bytes 0xFF 0x9C give short -100,
        // and 65536 - 100 = 65436, or 6543.6 A. Bytes 0x01 0x2C give 300, or 30.0.
        int currentUnsigned = currentShort >= 0 ? currentShort : 65536 + currentShort;
        // The speed on the next statement keeps the sign instead, so 0xFF 0x9C gives -100 and a
        // speed of -10.0.
        Float currentAmpMotor = currentUnsigned / 10f;
        //speedMotor, read as signed 16 bit
        Float speed = (short) ((this.message[9] & 0xff) << 8 | this.message[10] & 0xff) / 10f;

        // Masking with 0xFF gives 0 to 255, whereas assistLevel and temperatureMotor above are
        // cast directly and so range from -128 to 127.
        Integer paddling = this.message[11] & 0xFF;

        Integer torque = this.message[12] & 0xFF;

        //maxCurrentMotor, read as unsigned 16 bit
        short maxCurrentShort = (short) ((this.message[13] & 0xff) << 8 | this.message[14] & 0xff);
        // Uses the same unsigned reading as the current, written inline: 0x00 0xC8 gives 200, so
        // maxCurrent is 20.0.
        Float maxCurrent = (maxCurrentShort >= 0 ? (int) maxCurrentShort : 65536 + maxCurrentShort)
                / 10f;

        //maxTorqueMotor
        Integer maxTorque = this.message[15] & 0xFF;

        MotorMessage motorMessage = new MotorMessage(assistLevel, temperatureMotor,
                currentAmpMotor, speed, paddling, torque, maxCurrent, maxTorque);
        return motorMessage;
    }
}
