package es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing;

import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Message to read or write a configuration map of speed and power data points.
 */
public final class ConfigurationMapsRequestMessage extends OutgoingMessage {

    /**
     * Enum for describe the operation to do with the map.
     */
    public enum Operation {

        Read("R"),
        Write("W");

        private final String value;

        Operation(String newValue) {
            this.value = newValue;
        }

        /**
         * Get the value of the operation.
         *
         * @return the value of the operation.
         */
        public String getValue() {
            return this.value;
        }
    }

    private List<MapDataPoint> dataPoints;

    private int percentagePowerIfNoAvailableMapDataPoints;

    private int mapNumber;

    private Operation operation;

    /**
     * Create the configuration maps request message.
     *
     * @param dataPoints                             the data points.
     * @param percentagePowerIfNoAvailableMapDataPoints the percentage of power if there is no data points
     * @param mapNumber the number of map.
     * @param operation the operation.
     */
    public ConfigurationMapsRequestMessage(List<MapDataPoint> dataPoints,
                                           int percentagePowerIfNoAvailableMapDataPoints,
                                           int mapNumber,
                                           Operation operation)
    {
        this.dataPoints = dataPoints;
        this.percentagePowerIfNoAvailableMapDataPoints = percentagePowerIfNoAvailableMapDataPoints;
        this.mapNumber = mapNumber;
        this.operation = operation;
    }

    @Override
    public byte[] encodeByteArray() {
        // Fixed 20-byte frame: 7 head bytes, 10 point bytes, 1 fallback byte and 2 tail bytes. The
        // head is only 7 bytes while mapNumber is a single digit from 0 to 9. A longer number
        // overflows the buffer and put throws BufferOverflowException.
        byte[] bytes = new byte[0x00000014];
        ByteBuffer buf = ByteBuffer.wrap(bytes);
        // Example: reading map 3 gives the head $M$M#R3.
        String head = "$M$M#" + this.operation.getValue() + this.mapNumber;
        buf.put(head.getBytes(Charset.forName("UTF-8")));

        // Only exactly five points are written. Null, empty or any other count sends ten zero
        // bytes instead.
        if (this.dataPoints != null && this.dataPoints.size() == 5)
        {
            for(MapDataPoint point : this.dataPoints)
            {
                // Each value keeps only its low 8 bits. Speed 25 and power 60 become 0x19 and
                // 0x3C, and 300 would wrap to 44.
                buf.put((byte)(point.getSpeedValueInKmH() & 0x00FF));
                buf.put((byte)(point.getPowerValueInPercentage() & 0x00FF));
            }
        }
        else
        {
            for (int i = 0; i < 10; i++)
            {
                buf.put((byte)0);
            }
        }

        // The cast keeps only the low 8 bits, like the point values.
        buf.put((byte)this.percentagePowerIfNoAvailableMapDataPoints);
        String tail = "#@";
        buf.put(tail.getBytes(Charset.forName("UTF-8")));
        return buf.array();
    }

    /**
     * gets the number of the map.
     * @return the number of the map.
     */
    public int getMapNumber() {
        return mapNumber;
    }

    /**
     * sets the number of the map.
     * @param mapNumber the number of the map.
     */
    public void setMapNumber(int mapNumber) {
        this.mapNumber = mapNumber;
    }
}
