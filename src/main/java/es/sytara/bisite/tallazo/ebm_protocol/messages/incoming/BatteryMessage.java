/*
 * Incoming battery reading that holds voltage, charge percent, temperature, current, cycle count
 * and nominal and current capacity. Parsing code elsewhere supplies the values to the constructor.
 * The getters and setters give plain field access, getIncomingMessageAsText builds a log line, and
 * accept routes the message to the visitor's battery handler. Every field is a boxed type, so any
 * value may be null.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class BatteryMessage extends IncomingMessage {
    Float voltage;
    Integer percent;
    Integer temperature;
    Float current;
    Integer cycles;
    Float nominalCapacity;
    Float  currentCapacity;

    // Voltage          -- [ xx: 00..99 -> 0.XX V        -- FLOAT
    //1 Percent Charged -- [ x:  0..9   -> 0.0X %        -- INT
    //Temperature       -- [ xxx: 0..255    ºC
    //Current           -- [ xxx: 0..255    -> -/+ 0XX,XX A    -- FLOAT
    //Nominal Capacity  -- [ xxxx: 0000..9999  -> 000X.XX Ah -- FLOAT
    //Current Capacity  -- [ xxxx: 0000..9999  -> 000X.XX Ah -- FLOAT

    public BatteryMessage(Float voltage, Integer percent, Integer temperature, Float current, Integer cycles, Float nominalCapacity, Float currentCapacity) {
        // The constructor stores its arguments as given, with no range check or scaling here, so
        // the values must already be converted.
        this.voltage = voltage;
        this.percent = percent;
        this.temperature = temperature;
        this.current = current;
        this.cycles = cycles;
        this.nominalCapacity = nominalCapacity;
        this.currentCapacity = currentCapacity;
    }

    public Integer getCycles() {
        return cycles;
    }

    public void setCycles(Integer cycles) {
        this.cycles = cycles;
    }

    public Float getVoltage() {
        return voltage;
    }

    public void setVoltage(Float voltage) {
        this.voltage = voltage;
    }

    public Integer getPercent() {
        return percent;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Float getCurrent() {
        return current;
    }

    public void setCurrent(Float current) {
        this.current = current;
    }

    public Float getNominalCapacity() {
        return nominalCapacity;
    }

    public void setNominalCapacity(Float nominalCapacity) {
        this.nominalCapacity = nominalCapacity;
    }

    public Float getCurrentCapacity() {
        return currentCapacity;
    }

    public void setCurrentCapacity(Float currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    /**
     * Joins each label and value with no separator. For example, voltage 3.5 and percent 80 give
     * "BAttery MESSAGE: voltage:3.5percent:80…". A null field prints as "null", and cycles is not
     * included.
     */
    @Override
    public String getIncomingMessageAsText() {
        return "BAttery MESSAGE: " +
        "voltage:"+ this.voltage +
                "percent:"+this.percent +
                "temperature:"+this.temperature+
                "current:"+ this.current+
                "nominalCapacity:"+ this.nominalCapacity+
                "currentCapacity:"+currentCapacity;
    }

    /**
     * Like the other incoming messages, it brackets the type-specific visit between startVisit and
     * endVisit, so the visitor sees one begin/end pair per message.
     */
    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitBatteryMessage(this);
        visitor.endVisit();
    }
}
