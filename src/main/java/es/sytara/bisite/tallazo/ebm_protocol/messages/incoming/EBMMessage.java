/*
 * Holds one decoded status report with odometry, autonomy, a lights flag and a protocol status
 * value, exposed through plain getters and setters. The accept method hands the message to a
 * visitor by calling startVisit, the type-specific visitEBMMessage callback and endVisit in that
 * order, so a visitor sees the message inside its own start and end bracket.
 */
package es.sytara.bisite.tallazo.ebm_protocol.messages.incoming;

import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.visitor.IIncomingMessageVisitor;

public class EBMMessage extends IncomingMessage {
    /**
     * Fields are package-private and boxed, so a missing value can be held as null.
     */
    Double odometry;
    Double autonomy;
    Boolean lights;
    TallazoProtocol.EBMStatus status;

    public EBMMessage(Double odometry, Double autonomy, Boolean lights, TallazoProtocol.EBMStatus status) {
        this.odometry = odometry;
        this.autonomy = autonomy;
        this.lights = lights;
        this.status = status;
    }

    public Double getOdometry() {
        return odometry;
    }

    public void setOdometry(Double odometry) {
        this.odometry = odometry;
    }

    public Double getAutonomy() {
        return autonomy;
    }

    public void setAutonomy(Double autonomy) {
        this.autonomy = autonomy;
    }

    public Boolean getLights() {
        return lights;
    }

    public void setLights(Boolean lights) {
        this.lights = lights;
    }

    public TallazoProtocol.EBMStatus getStatus() {
        return status;
    }

    public void setStatus(TallazoProtocol.EBMStatus status) {
        this.status = status;
    }

    @Override
    public String getIncomingMessageAsText() {
        // Labels and values are joined with no separators: odometry 12.5, autonomy 30.0 and lights
        // true give "EBM MESSAGE: odometry:12.5autonomy:30.0lights:true...", and any null field
        // prints as "null".
        return "EBM MESSAGE: odometry:" + odometry +"autonomy:" + autonomy +"lights:" + lights +"status:" + status;
    }

    @Override
    public void accept(IIncomingMessageVisitor visitor) {
        visitor.startVisit();
        visitor.visitEBMMessage(this);
        visitor.endVisit();
    }
}
