package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation;

import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.OutgoingMessage;

import java.nio.charset.Charset;

/**
 * This field defines the name of the next event.
 * <ul>
 * <li><b>$N$N#name#</b></li>
 * </ul>
 * Example output: $N$N#Times Square#@
 */
public final class NameOfTheNextEvent extends OutgoingMessage {

    private final String nameOfEvent;

    public NameOfTheNextEvent(String nameOfEvent) {
        this.nameOfEvent = nameOfEvent;
    }

    @Override
    public byte[] encodeByteArray() {
        // The name is inserted as given. Characters outside ASCII take several UTF-8 bytes, and
        // any "#" or "@" is copied unchanged.
        String message = String.format("$N$N#%s#@", nameOfEvent);
        return message.getBytes(Charset.forName("UTF-8"));
    }

}
