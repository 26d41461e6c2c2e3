/*
 * Incoming description of one assistance map. It holds a map number, a list of MapDataPoint pairs
 * of speed in km/h and power in percent, a fallback power percentage named for when no points are
 * available, and an editable flag. A separate currentlyEditing flag is not set by the constructor
 * and starts false. The message reaches the visitor through visitConfigurationMapsMessage, and
 * getIncomingMessageAsText formats it for logs.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

import java.util.List;

public final class ConfigurationMapsMessage extends IncomingMessage {
    private List<MapDataPoint> dataPoints;

    private int percentagePowerIfNoAvailableMapDataPoints;

    private int mapNumber;

    private boolean editable;



    /**
     * Returns the list reference itself, so changes made through it affect this message.
     */
    public List<MapDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<MapDataPoint> dataPoints) {

        this.dataPoints = dataPoints;
    }

    public int getPercentagePowerIfNoAvailableMapDataPoints() {
        return percentagePowerIfNoAvailableMapDataPoints;
    }

    public void setPercentagePowerIfNoAvailableMapDataPoints(int percentagePowerIfNoAvailableMapDataPoints) {
        this.percentagePowerIfNoAvailableMapDataPoints = percentagePowerIfNoAvailableMapDataPoints;
    }

    public int getMapNumber() {
        return mapNumber;
    }

    public void setMapNumber(int mapNumber) {
        this.mapNumber = mapNumber;
    }

    /**
     * The constructor takes the list as given, with no copy or length check; currentlyEditing
     * stays false until setCurrentlyEditing is called.
     */
    public ConfigurationMapsMessage(List<MapDataPoint> dataPoints, int percentagePowerIfNoAvailableMapDataPoints, int mapNumber, boolean editable) {
        this.dataPoints = dataPoints;
        this.percentagePowerIfNoAvailableMapDataPoints = percentagePowerIfNoAvailableMapDataPoints;
        this.mapNumber = mapNumber;
        this.editable = editable;
    }

    @Override
    public String getIncomingMessageAsText() {
        // Points are printed only when there are exactly five. For example, map 2 with five points
        // yields "…MapN2 Editable:true PercentageValue40 Points:(s0,p0),…,(s4,p4)". Any other
        // count, including zero, falls to the shorter form without points.
        if (getDataPoints().size() == 5) {
            return "ConfigurationMapsRequestMessage: MapN" + mapNumber + " Editable:"+editable+" PercentageValue" + percentagePowerIfNoAvailableMapDataPoints + " Points:(" + getDataPoints().get(0).getSpeedValueInKmH() + ","
                    + getDataPoints().get(0).getPowerValueInPercentage() + ")," + "(" + getDataPoints().get(1).getSpeedValueInKmH() + ","
                    + getDataPoints().get(1).getPowerValueInPercentage() + ")," + "(" + getDataPoints().get(2).getSpeedValueInKmH() + ","
                    + getDataPoints().get(2).getPowerValueInPercentage() + ")," + "(" + getDataPoints().get(3).getSpeedValueInKmH() + ","
                    + getDataPoints().get(3).getPowerValueInPercentage() + ")," + "(" + getDataPoints().get(4).getSpeedValueInKmH() + ","
                    + getDataPoints().get(4).getPowerValueInPercentage() + ")";
        } else {
            return "ConfigurationMapsRequestMessage: MapN" + mapNumber + " Editable:"+editable+" PercentageValue" + percentagePowerIfNoAvailableMapDataPoints;
        }
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitConfigurationMapsMessage(this);
        visitor.endVisit();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isCurrentlyEditing() {
        return currentlyEditing;
    }

    public void setCurrentlyEditing(boolean currentlyEditing) {
        this.currentlyEditing = currentlyEditing;
    }

    /**
     * The field is declared last, but as a field it still takes Java's default false before any
     * method runs.
     */
    private boolean currentlyEditing;

}
