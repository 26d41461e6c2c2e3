/*
 * Decodes a fixed-length binary map-configuration message into up to five speed/power points, an
 * editable flag, a map number and an overall power percentage. Each field sits at a fixed byte
 * offset. Bytes are read unsigned with & 0xFF, so values run 0..255.
 */
package es.sytara.bisite.tallazo.ebm_protocol.parsers;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProcolException;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.IncomingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationMapsMessageParser extends TallazoParser {

    private byte[] message;

    public ConfigurationMapsMessageParser(byte[] message) {
        this.message = message;
    }

    @Override
    public IncomingMessage parse() throws TallazoProcolException {

        if (this.message.length != TallazoProtocol.AsynchronousMessages.CONFIGURATION_MAPS.getValue()) {
            throw new TallazoProcolException("Invalid message length");
        }

        List<MapDataPoint> mapDataPoints = new ArrayList<>();

        boolean editable = checkIfEditable((char) message[5]);
        // Byte 6 must be a single ASCII digit; any other byte makes parseInt throw
        // NumberFormatException, not TallazoProcolException.
        Integer mapNumber = Integer.parseInt("" + (char) message[6]);

        Integer speed1 = message[7] & 0xFF;
        Integer power1 = message[8] & 0xFF;
        // A 255 in either byte marks an unused slot. For example, bytes 7,8 = 25,80 add the point
        // (25, 80), while 255,40 add nothing.
        if (!(speed1 == 255 || power1 == 255)) {
            mapDataPoints.add(new MapDataPoint(speed1, power1));
        }

        Integer speed2 = message[9] & 0xFF;
        Integer power2 = message[10] & 0xFF;
        // Skipped slots leave no gap, so a later valid pair takes the next list position; the list
        // holds 0 to 5 points in slot order.
        if (!(speed2 == 255 || power2 == 255)) {
            mapDataPoints.add(new MapDataPoint(speed2, power2));
        }

        Integer speed3 = message[11] & 0xFF;
        Integer power3 = message[12] & 0xFF;
        if (!(speed3 == 255 || power3 == 255)) {
            mapDataPoints.add(new MapDataPoint(speed3, power3));
        }

        Integer speed4 = message[13] & 0xFF;
        Integer power4 = message[14] & 0xFF;
        if (!(speed4 == 255 || power4 == 255)) {
            mapDataPoints.add(new MapDataPoint(speed4, power4));
        }

        Integer speed5 = message[15] & 0xFF;
        Integer power5 = message[16] & 0xFF;
        if (!(speed5 == 255 || power5 == 255)) {
            mapDataPoints.add(new MapDataPoint(speed5, power5));
        }

        Integer percentagePower = message[17] & 0xFF;

        return new ConfigurationMapsMessage(mapDataPoints, percentagePower, mapNumber, editable);

    }

    /**
     * Only an uppercase 'W' counts as editable; every other byte, including 'w', gives false.
     */
    boolean checkIfEditable(char state) {
        return state == 'W';
    }
}
