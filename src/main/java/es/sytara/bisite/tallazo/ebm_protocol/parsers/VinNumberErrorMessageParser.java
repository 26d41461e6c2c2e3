/*
 * Accepts only the VIN error frame and returns it as an empty VinNumberResponseErrorMessage. The
 * frame must have the protocol's declared VIN error length, and its characters 5 and 6 must read
 * "ER".
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseErrorMessage;

/**
 * The exception is thrown when the length differs or characters 5 and 6 are not "ER". Any
 * other input yields a VinNumberResponseErrorMessage.
 */
public class VinNumberErrorMessageParser extends TallazoParser {
    private String message;

    public VinNumberErrorMessageParser(String message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // The length < 7 test runs before substring(5, 7), so a short string throws the protocol
        // exception rather than StringIndexOutOfBoundsException. The same message text is used
        // whether the length or the content failed.
        if (this.message.length() != TallazoProtocol.AsynchronousMessages.VIN_NUMBER_ERROR
                .getValue() || this.message.length() < 7 || !this.message.substring(5, 7).equals("ER")) {
            throw new TallazoProcolException("Invalid message length");
        }
        return new VinNumberResponseErrorMessage();
    }
}
