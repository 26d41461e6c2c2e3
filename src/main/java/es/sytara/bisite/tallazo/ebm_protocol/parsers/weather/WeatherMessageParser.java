/*
 * Turns a raw weather reply into a WeatherDataMessage whose only content is an OK or ERROR
 * GenericResult, read from between the outermost '#' characters.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers.weather;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.weather.WeatherDataMessage;
import es.sytara.bisite.tallazo.ebm_protocol.parsers.TallazoParser;

public final class WeatherMessageParser extends TallazoParser {

    private final String messageString;

    public WeatherMessageParser(String messageString) {
        this.messageString = messageString;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {
        // Payload between the first and last '#'
        String result = messageString.substring(messageString.indexOf('#') + 1,
                messageString.lastIndexOf('#'));
        // Any payload other than exactly "OK" counts as ERROR, trailing spaces included, so "#OK
        // #" gives ERROR. A string with no '#' or only one throws from substring.
        TallazoProtocol.GenericResult genericResult = (result.equals("OK")) ?
                TallazoProtocol.GenericResult.OK : TallazoProtocol.GenericResult.ERROR;
        return new WeatherDataMessage(genericResult);
    }
}
