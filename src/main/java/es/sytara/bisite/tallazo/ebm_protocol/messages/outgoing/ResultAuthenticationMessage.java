/*
 * Builds a compact frame with no "$" head by placing the result string between "Z0" and "@".
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import java.nio.charset.Charset;

public class ResultAuthenticationMessage extends OutgoingMessage{
    String result;

    public ResultAuthenticationMessage(String result) {
        this.result = result;
    }

    @Override
    public byte[] encodeByteArray() {
        // Result "1A" gives "Z01A@"; a null result becomes the text "null".
        String message = "Z0"+  this.result + "@";
        return message.getBytes(Charset.forName("UTF-8"));
    }
}
