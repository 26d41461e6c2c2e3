/*
 * Holds the configuration map messages and works out from them which kind of engine setting they
 * describe; it can also be passed between Android components as a Parcelable. Both public
 * constructors classify the list straight away. The setters do not, so after
 * setConfigurationMapsMessages the capability changes only when setEngineSettingsCapabilities is
 * called again. The parcel constructor restores the stored capability rather than classifying
 * again.
 */
package es.sytara.bisite.tallazo.models.enginesettings;

import android.os.Parcel;
import android.os.Parcelable;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ConfigurationMapsMessage;
import es.sytara.bisite.tallazo.ebm_protocol.models.MapDataPoint;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EngineSettings implements Parcelable {
    public static final String KEY_TAG = "EngineSettings";

    private EngineCapabilities engineCapabilities;
    private List<ConfigurationMapsMessage> configurationMapsMessages = new ArrayList<>();

    public EngineSettings() {
        setEngineSettingsCapabilities();
    }

    /**
     * The list is kept by reference, not copied; a null list makes the classification throw on
     * size().
     */
    public EngineSettings(List<ConfigurationMapsMessage> configurationMapsMessages) {
        this.configurationMapsMessages = configurationMapsMessages;
        setEngineSettingsCapabilities();
    }

    public EngineCapabilities getEngineCapabilities() {
        return engineCapabilities;
    }

    public void setEngineCapabilities(EngineCapabilities engineCapabilities) {
        this.engineCapabilities = engineCapabilities;
    }

    public List<ConfigurationMapsMessage> getConfigurationMapsMessages() {
        return configurationMapsMessages;
    }

    public void setConfigurationMapsMessages(List<ConfigurationMapsMessage> configurationMapsMessages) {
        this.configurationMapsMessages = configurationMapsMessages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ordinal, with -1 marking a null capability; this marker is separate from the
        // enum's own -1 code for Unknown.
        dest.writeInt(this.engineCapabilities == null ? -1 : this.engineCapabilities.ordinal());
        dest.writeList(this.configurationMapsMessages);
    }

    protected EngineSettings(Parcel in) {
        int tmpEngineCapalities = in.readInt();
        // Reads back in the same order writeToParcel wrote; the ordinal indexes values(), so it
        // depends on the order the constants are declared in.
        this.engineCapabilities = tmpEngineCapalities == -1 ? null : EngineCapabilities.values()[tmpEngineCapalities];
        this.configurationMapsMessages = new ArrayList<ConfigurationMapsMessage>();
        in.readList(this.configurationMapsMessages, ConfigurationMapsMessage.class.getClassLoader());
    }

    public static final Parcelable.Creator<EngineSettings> CREATOR = new Parcelable.Creator<EngineSettings>() {
        @Override
        public EngineSettings createFromParcel(Parcel source) {
            return new EngineSettings(source);
        }

        @Override
        public EngineSettings[] newArray(int size) {
            return new EngineSettings[size];
        }
    };

    /*
        Get those parameters that can get engine capabilities
     */
    public void setEngineSettingsCapabilities(){
        // With two or more messages: if every percentage is 255 and some map point is non-zero,
        // the result is Engine_maps; if some percentage differs from 255 and all points are zero,
        // it is Assist_level_map; otherwise it is Unknown. Exactly one message gives
        // Power_percentage without further checks, and an empty list gives Unknown. For example,
        // two messages with percentages 255 and 40 and all points zero fail the first test and
        // become Assist_level_map.
        if(getConfigurationMapsMessages().size() > 1){
            if( percentagePowerOfMessagesAreVoid(getConfigurationMapsMessages())){
                Timber.d("Engine Capability -> Engine Maps");
                if(!mapPointsAreVoid(getConfigurationMapsMessages()))
                    setEngineCapabilities(EngineCapabilities.Engine_maps);
                else
                    setEngineCapabilities(EngineCapabilities.Unknown);
            }else if (mapPointsAreVoid(getConfigurationMapsMessages())){
                Timber.d("Engine Capability -> Assist Level Map");
                setEngineCapabilities(EngineCapabilities.Assist_level_map);
            }else{
                Timber.d("Engine Capability -> Unknow");
                setEngineCapabilities(EngineCapabilities.Unknown);
            }
        }else if(getConfigurationMapsMessages().size() == 1){
            Timber.d("Engine Capability -> Power Percentage");
            setEngineCapabilities(EngineCapabilities.Power_percentage);
        }else{
            Timber.d("Engine Capability -> Unknow");
            setEngineCapabilities(EngineCapabilities.Unknown);
        }
    }

    /**
     * True when every data point of every message has zero speed and zero power, and also when
     * there are no points at all; the break only leaves the inner loop, but once set, false is
     * never reset.
     */
    private boolean mapPointsAreVoid(List<ConfigurationMapsMessage> configurationMapsMessages){
        boolean ret = true;
        for(ConfigurationMapsMessage cf : configurationMapsMessages){
            for (MapDataPoint mapDataPoint : cf.getDataPoints()){
                if(mapDataPoint.getSpeedValueInKmH() != 0 || mapDataPoint.getPowerValueInPercentage() != 0){
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * True only if every message reports 255 as its fallback power percentage; an empty list also
     * yields true.
     */
    private boolean percentagePowerOfMessagesAreVoid(List<ConfigurationMapsMessage> configurationMapsMessages){
        boolean ret = true;
        for(ConfigurationMapsMessage cf : configurationMapsMessages){
            if(cf.getPercentagePowerIfNoAvailableMapDataPoints() != 255){
                ret = false;
                break;
            }
        }
        return ret;
    }
}
