/*
 * Carries per-user activity figures for a widget as boxed values that can cross Android component
 * boundaries as a Parcelable. These are the active user, battery percentage at disconnection,
 * total meters, max assist time, distance traveled and connection time. writeToParcel writes six
 * values in a fixed order, and CREATOR rebuilds the object through the Parcel constructor, which
 * reads them back in the same order. Null numeric fields are written as zero, so after a round
 * trip they come back as 0 rather than null, while null strings stay null.
 */
package es.sytara.bisite.tallazo.models.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityWidgetInformation implements Parcelable {

    private Long activeUser;
    private Float percentageBatteryOnDisconnection;
    private Double totalMeters;
    private String maxAssistTime;
    private Integer distanceTraveled;
    private String connectionTime;

    /**
     * Leaves every field null until the setters are called.
     */
    public ActivityWidgetInformation() {
    }

    /**
     * Sets only the user; every other field stays null.
     */
    public ActivityWidgetInformation(Long activeUser) {
        this.activeUser = activeUser;
    }

    public ActivityWidgetInformation(Long activeUser, Float percentageBatteryOnDisconnection, Double totalMeters,
                                     String maxAssistTime, Integer distanceTraveled, String connectionTime) {
        this.activeUser = activeUser;
        this.percentageBatteryOnDisconnection = percentageBatteryOnDisconnection;
        this.totalMeters = totalMeters;
        this.maxAssistTime = maxAssistTime;
        this.distanceTraveled = distanceTraveled;
        this.connectionTime = connectionTime;
    }

    /**
     * Reads must follow the write order exactly (long, float, double, string, int, string);
     * reading one out of order shifts and corrupts every later field. Primitives are autoboxed, so
     * numeric fields here are never null.
     */
    protected ActivityWidgetInformation(Parcel in) {
        activeUser = in.readLong();
        percentageBatteryOnDisconnection = in.readFloat();
        totalMeters = in.readDouble();
        maxAssistTime = in.readString();
        distanceTraveled = in.readInt();
        connectionTime = in.readString();
    }

    /**
     * Android's Parcelable contract looks this field up by the name CREATOR, so it must stay
     * public, static and final.
     */
    public static final Creator<ActivityWidgetInformation> CREATOR = new Creator<ActivityWidgetInformation>() {
        @Override
        public ActivityWidgetInformation createFromParcel(Parcel in) {
            return new ActivityWidgetInformation(in);
        }

        @Override
        public ActivityWidgetInformation[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ActivityWidgetInformation[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Every field is always written so the parcel stays aligned with the reading constructor
        if (activeUser != null) {
            dest.writeLong(activeUser);
        } else {
            // A null user is sent as 0L, so the receiving side sees user 0, not null.
            dest.writeLong(0L);
        }

        if (percentageBatteryOnDisconnection != null) {
            dest.writeFloat(percentageBatteryOnDisconnection);
        } else {
            // A missing battery percentage arrives as 0.0 after unparcelling.
            dest.writeFloat(0F);
        }

        if (totalMeters != null) {
            dest.writeDouble(totalMeters);
        } else {
            dest.writeDouble(0D);
        }

        if (maxAssistTime != null) {
            dest.writeString(maxAssistTime);
        } else {
            // Parcel strings accept null and read back as null, so this branch writes the same
            // thing as the one above.
            dest.writeString(null);
        }

        if (distanceTraveled != null) {
            dest.writeInt(distanceTraveled);
        } else {
            // A null distance arrives as 0, indistinguishable from a real zero distance.
            dest.writeInt(0);
        }

        if (connectionTime != null) {
            dest.writeString(connectionTime);
        } else {
            dest.writeString(null);
        }
    }

    public Long getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(Long activeUser) {
        this.activeUser = activeUser;
    }

    public Float getPercentageBatteryOnDisconnection() {
        return percentageBatteryOnDisconnection;
    }

    public void setPercentageBatteryOnDisconnection(Float percentageBatteryOnDisconnection) {
        this.percentageBatteryOnDisconnection = percentageBatteryOnDisconnection;
    }

    public Double getTotalMeters() {
        return totalMeters;
    }

    public void setTotalMeters(Double totalMeters) {
        this.totalMeters = totalMeters;
    }

    public String getMaxAssistTime() {
        return maxAssistTime;
    }

    public void setMaxAssistTime(String maxAssistTime) {
        this.maxAssistTime = maxAssistTime;
    }

    public Integer getDistanceTraveled() {
        return distanceTraveled;
    }

    public void setDistanceTraveled(Integer distanceTraveled) {
        this.distanceTraveled = distanceTraveled;
    }

    public String getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(String connectionTime) {
        this.connectionTime = connectionTime;
    }
}
