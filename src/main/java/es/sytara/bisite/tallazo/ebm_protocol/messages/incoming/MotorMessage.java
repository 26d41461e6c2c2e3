/*
 * Groups one motor telemetry sample: assist level, temperature, current, speed, cadence and
 * torque, together with the maximum current and maximum torque. Whole-number readings are Integers
 * and the rest are Floats, all boxed so an absent reading can be null. accept routes the message
 * to visitMotorMessage, bracketed by startVisit and endVisit, and the text summary lists every
 * field in constructor order.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class MotorMessage extends IncomingMessage  {
    /**
     * Package-private fields, so other classes in this package can read them directly as well as
     * through the getters.
     */
    Integer assistLevel;
    Integer temperature;
    Float current;
    Float speed;
    Integer cadence;
    Integer torque;
    Float maxCurrent;
    Integer maxTorque;

    /**
     * Arguments are positional and several share a type, so swapping, for example, cadence and
     * torque still compiles without error.
     */
    public MotorMessage(Integer assistLevel, Integer temperature, Float current, Float speed, Integer cadence, Integer torque, Float maxCurrent, Integer maxTorque) {
        this.assistLevel = assistLevel;
        this.temperature = temperature;
        this.current = current;
        this.speed = speed;
        this.cadence = cadence;
        this.torque = torque;
        this.maxCurrent = maxCurrent;
        this.maxTorque = maxTorque;
    }

    public Integer getAssistLevel() {
        return assistLevel;
    }

    public void setAssistLevel(Integer assistLevel) {
        this.assistLevel = assistLevel;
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

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Integer getCadence() {
        return cadence;
    }

    public void setCadence(Integer cadence) {
        this.cadence = cadence;
    }

    public Integer getTorque() {
        return torque;
    }

    public void setTorque(Integer torque) {
        this.torque = torque;
    }

    public Float getMaxCurrent() {
        return maxCurrent;
    }

    public void setMaxCurrent(Float maxCurrent) {
        this.maxCurrent = maxCurrent;
    }

    public Integer getMaxTorque() {
        return maxTorque;
    }

    public void setMaxTorque(Integer maxTorque) {
        this.maxTorque = maxTorque;
    }

    @Override
    public String getIncomingMessageAsText() {
        // Labels and values are joined without separators: assist level 2 and temperature 35 start
        // the text as "MOTOR MESSAGE: AssisLevel:2temperature:35current:", and null readings print
        // as "null".
        return "MOTOR MESSAGE: AssisLevel:" + assistLevel
                +"temperature:"+temperature
                +"current:" + current
                +"speed:"+speed
                +"cadence:"+cadence
                +"torque:" +torque
                +"maxCurrent:"+maxCurrent
                +"maxTorque:"+maxTorque;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitMotorMessage(this);
        visitor.endVisit();
    }


}
