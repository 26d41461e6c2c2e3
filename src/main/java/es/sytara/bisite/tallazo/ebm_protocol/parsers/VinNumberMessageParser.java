/*
 * Parses VIN replies in two layouts, and any other input throws. The first is a "$s$V#"-prefixed
 * frame whose first two payload characters are the year. The second is a 20-character frame ending
 * in "@", whose second character chooses between a plain VIN response and a per-device VIN
 * message.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.DeviceVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VinNumberMessageParser extends TallazoParser {


    private String rawMessage;

    public VinNumberMessageParser(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        IncomingMessage message = null;

        //$s$V#...vinnumber...#@
        //$s$V#1012345678917842018#@
        if (this.rawMessage.startsWith("$s$V#")) {
            // replace removes every occurrence, not only the prefix and the trailer. For the
            // sample frame, the payload is "1012345678917842018", giving year "10" and VIN
            // "12345678917842018". A payload shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException.
            String payload = this.rawMessage.replace("$s$V#", "").replace("#@", "");
            message = new VinNumberResponseMessage(
                    payload.substring(0, 2),
                    payload.substring(2, payload.length())
            );
        } else if (this.rawMessage.length() == 20 && this.rawMessage.endsWith("@")) {
            // Dropping the first two characters and every "@" leaves 17 characters for a
            // 20-character frame: two for the year and 15 for the VIN, matching the {1,15} bound
            // below.
            String payload = this.rawMessage.substring(2, this.rawMessage.length()).replace("@", "");

            // The year must be exactly two uppercase letters, or else the placeholder "XX" below
            // is kept.
            Pattern pattern = Pattern.compile("[A-Z]{2}");
            Matcher matcher = pattern.matcher(payload.substring(0, 2));
            boolean found = matcher.matches();

            // The VIN must be 1 to 15 ASCII letters or digits; a longer or punctuated value falls
            // back to fifteen zeros rather than failing.
            Pattern pattern2 = Pattern.compile("[0-9A-Za-z]{1,15}");
            Matcher matcher2 = pattern2.matcher(payload.substring(2, payload.length()));
            boolean found2 = matcher2.matches();

            String year = "XX";
            String vin = "000000000000000";

            if (found) {
                year = payload.substring(0, 2);
            }

            if (found2) {
                vin = payload.substring(2, payload.length());
            }

            // A '0' second character yields a VinNumberResponseMessage with the checked year and
            // VIN. Any other character builds a DeviceVinNumberMessage, with the first character
            // as the action, the second as the device number, and the raw remainder.
            if (this.rawMessage.charAt(1) == '0') {

                message = new VinNumberResponseMessage(
                        year,
                        vin);
            } else {
                // This branch ignores the year and VIN checks above and passes characters 2 to 18,
                // before the final "@", as they are. Integer.parseInt throws NumberFormatException
                // when the second character is not a digit.
                message = new DeviceVinNumberMessage(
                        TallazoProtocol.DiagnosisAction.getFromValue(this.rawMessage.substring(0, 1)),
                        TallazoProtocol.DiagnosisDevice.getFromValue(Integer.parseInt("" + this.rawMessage.charAt(1))),

                        this.rawMessage.substring(2, this.rawMessage.length() - 1)
                );
            }

        } else {
            throw new TallazoProcolException("Cant parse Vin Number Message message");
        }

        return message;
    }
}
