/*
 * Returns a fixed request frame as UTF-8 bytes, using the same "$j$C#" head that
 * JoystickSetConfigurationMessage fills with button and flag digits.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

/**
 * Class used for Request the joystick configuration.
  */
public class JoystickConfigurationReqMessage extends OutgoingMessage {
    @Override
    public byte[] encodeByteArray() {
       String message = "$j$C#????#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
