/*
 * Returns the fixed frame "$R$C#@" as UTF-8 bytes; with no fields, every call returns identical
 * content.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class ConfigurationTracker extends OutgoingMessage{

    public ConfigurationTracker() {
    }

    @Override
    public byte[] encodeByteArray() {
       String message = "$R$C#@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
