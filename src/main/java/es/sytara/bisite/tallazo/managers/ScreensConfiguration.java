/*
 * Decides which six monitor modules to show, as fragment class names, from three inputs: the
 * component held here, the monitor mode reported by IntentStarter and the device's current
 * orientation. getNextModules advances the component through MAIN, WEATHER, MUSIC and PULSE, then
 * builds the list through getCurrentModules. It skips music when MusicModel reports none and pulse
 * when pulseAvailable is false. The component and pulse flag are plain fields on one lazily
 * created instance. A PublishSubject for screen configuration events is exposed, but this class
 * creates it without ever emitting on it.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.Context;
import android.content.res.Configuration;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MusicModel;
import es.sytara.bisite.tallazo.ui.IntentStarter;
import es.sytara.bisite.tallazo.ui.fragments.monitor.altitudemodule.AltitudeModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.batterymodule.BatteryModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.bpmmodule.BpmModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.caloriesmodule.CaloriesModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.capacityrangemodule.CapacityRangeModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.currentforecastmodule.CurrentForecastModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.exercisezonemodule.ExerciseZoneModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.heartratemodule.HeartRateModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.maximumandaverageheartratemodule.MaximumAndAverageHeartRateModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.musicalbumviewmodule.MusicAlbumViewModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.musicartistsongmodule.MusicArtistSongViewModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.musicartviewmodule.MusicArtViewModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.musicstatusviewmodule.MusicStatusViewModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.nextforecastmodule.NextForecastModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.nextnextforecastmodule.NextNextForecastModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.powermodule.PowerModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.slopemodule.SlopeModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.speedsmallmodule.SpeedSmallModuleFragment;
import es.sytara.bisite.tallazo.ui.fragments.monitor.windhumiditymodule.WindHumidityModuleFragment;

import java.util.ArrayList;

import rx.subjects.PublishSubject;

/**
 * Singleton ScreensConfiguration Class
 * This class decides which monitor modules are shown according to the current component and screen orientation
 */
public class ScreensConfiguration {

    /**
     * The components cycle in declaration order in getNextModules, each with its own module set.
     */
    public enum Component {
        MAIN, WEATHER, MUSIC, PULSE
    }

    /**
     * Event values carried by the exposed PublishSubject; nothing in this class publishes them.
     */
    public enum ScreenConfigurationEvents {
        SHOW_REACH_MAP_MODE, SHOW_MAP_MODE
    }

    /**
     * Starts at MAIN; changed by getNextModules or directly by setCurrentComponent.
     */
    private Component currentComponent;
    private IntentStarter intentStarter;
    private MusicModel musicModel;
    private Context context;
    /**
     * False by default, so PULSE is skipped in the cycle until setPulseAvailable(true) is called.
     */
    private boolean pulseAvailable;
    /**
     * A PublishSubject only delivers events emitted after a subscriber joins; earlier ones are not
     * replayed.
     */
    private PublishSubject<ScreenConfigurationEvents> screenConfigurationEventsPublishSubject;

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile ScreensConfiguration INSTANCE = null;

    /**
     * ScreensConfiguration Constructor
     */
    private ScreensConfiguration(MusicModel musicModel, Context context, IntentStarter intentStarter) {
        super();
        // Throws if an instance already exists; getInstance only constructs while INSTANCE is
        // null.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.intentStarter = intentStarter;
        this.currentComponent = Component.MAIN;
        this.musicModel = musicModel;
        this.context = context;
        screenConfigurationEventsPublishSubject = PublishSubject.create();
    }

    /**
     * Returns the singleton instance
     *
     * @return Returns the singleton instance
     */
    public static ScreensConfiguration getInstance(Context context) {
        // Double-Checked Locking
        if (INSTANCE == null) {
            synchronized (ScreensConfiguration.class) {
                if (INSTANCE == null) {
                    // The music model and intent starter are fetched once here and kept for the
                    // life of the singleton.
                    MusicModel musicModel = MusicModel.getInstance();
                    IntentStarter intentStarter = IntentStarter.getInstance();
                    INSTANCE = new ScreensConfiguration(musicModel, context, intentStarter);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Get current modules according to current component status or screen orientation
     *
     * @return Current components
     */
    public ArrayList<String> getCurrentModules() {
        ArrayList<String> components;
        // A null currentComponent, possible through setCurrentComponent(null), throws
        // NullPointerException at this switch before default is reached.
        switch (currentComponent) {
            case MAIN:
                components = getMainComponents();
                break;
            case WEATHER:
                components = getWeatherComponents();
                break;
            case MUSIC:
                components = getMusicComponents();
                break;
            case PULSE:
                components = getPulseComponents();
                break;
            default:
                components = getMainComponents();
                break;
        }
        return components;
    }


    /**
     * Set the next component and return the modules according to current component and screen orientation
     *
     * @return Next components
     */
    public ArrayList<String> getNextModules() {
        // Example trace: from WEATHER with no music but pulse available, setMusicComponent falls
        // through to setPulseComponent and the component becomes PULSE. With neither available, it
        // wraps to MAIN.
        switch (currentComponent) {
            case MAIN:
                currentComponent = Component.WEATHER;
                break;
            case WEATHER:
                setMusicComponent();
                break;
            case MUSIC:
                setPulseComponent();
                break;
            case PULSE:
                currentComponent = Component.MAIN;
                break;
        }
        // The list is rebuilt for the new component, so orientation and monitor mode are read
        // again on this call.
        return getCurrentModules();
    }

    /**
     * Music availability is checked only when advancing; if it turns false later while MUSIC is
     * current, the component stays MUSIC until the next advance.
     */
    private void setMusicComponent() {
        if (musicModel.isMusicAvailable()) {
            currentComponent = Component.MUSIC;
        } else {
            setPulseComponent();
        }
    }

    /**
     * Serves both the step from MUSIC and the fallback from WEATHER, so those advances always land
     * on PULSE or MAIN when music is skipped.
     */
    private void setPulseComponent() {
        if (isPulseAvailable()) {
            currentComponent = Component.PULSE;
        } else {
            currentComponent = Component.MAIN;
        }
    }

    /**
     * Every branch returns exactly six entries; only the landscape map branch puts null in the
     * first slot.
     */
    private ArrayList<String> getMainComponents() {
        ArrayList<String> components = new ArrayList<>();
        // The reduced set needs one of the two map modes, MAP_MODE or REACH_MAP_MODE, together
        // with landscape orientation; any other monitor or orientation takes the full set.
        if ((intentStarter.getCurrentMonitor() == IntentStarter.Monitor.MAP_MODE || intentStarter.getCurrentMonitor() == IntentStarter.Monitor.REACH_MAP_MODE)
                && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // The null keeps the list at six entries while leaving the first slot without a
            // module, so callers must accept a null name at index 0.
            components.add(null);
            components.add(SpeedSmallModuleFragment.class.getName());
            components.add(HeartRateModuleFragment.class.getName());
            components.add(CapacityRangeModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        } else {
            // Portrait, or any monitor other than the two map modes, shows altitude and slope in
            // the first two slots instead of the null and the small speed module.
            components.add(AltitudeModuleFragment.class.getName());
            components.add(SlopeModuleFragment.class.getName());
            components.add(HeartRateModuleFragment.class.getName());
            components.add(CapacityRangeModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        }
        return components;
    }

    /**
     * Same layout rule as getMainComponents; the last two slots, power and battery, are the same
     * for every component.
     */
    private ArrayList<String> getWeatherComponents() {
        ArrayList<String> components = new ArrayList<>();
        if ((intentStarter.getCurrentMonitor() == IntentStarter.Monitor.MAP_MODE || intentStarter.getCurrentMonitor() == IntentStarter.Monitor.REACH_MAP_MODE)
                && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            components.add(null);
            components.add(SpeedSmallModuleFragment.class.getName());
            components.add(NextForecastModuleFragment.class.getName());
            components.add(NextNextForecastModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        } else {
            components.add(WindHumidityModuleFragment.class.getName());
            components.add(CurrentForecastModuleFragment.class.getName());
            components.add(NextForecastModuleFragment.class.getName());
            components.add(NextNextForecastModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        }
        return components;
    }

    /**
     * The landscape map layout replaces the status and album modules with the null slot and small
     * speed, keeping art and artist/song.
     */
    private ArrayList<String> getMusicComponents() {
        ArrayList<String> components = new ArrayList<>();
        if ((intentStarter.getCurrentMonitor() == IntentStarter.Monitor.MAP_MODE || intentStarter.getCurrentMonitor() == IntentStarter.Monitor.REACH_MAP_MODE)
                && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            components.add(null);
            components.add(SpeedSmallModuleFragment.class.getName());
            components.add(MusicArtViewModuleFragment.class.getName());
            components.add(MusicArtistSongViewModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        } else {
            components.add(MusicStatusViewModuleFragment.class.getName());
            components.add(MusicAlbumViewModuleFragment.class.getName());
            components.add(MusicArtViewModuleFragment.class.getName());
            components.add(MusicArtistSongViewModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        }
        return components;
    }

    /**
     * Unlike the other components, pulse has three layouts: landscape map, portrait map and
     * everything else.
     */
    private ArrayList<String> getPulseComponents() {
        ArrayList<String> components = new ArrayList<>();
        if ((intentStarter.getCurrentMonitor() == IntentStarter.Monitor.MAP_MODE || intentStarter.getCurrentMonitor() == IntentStarter.Monitor.REACH_MAP_MODE)
                && getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            components.add(null);
            components.add(SpeedSmallModuleFragment.class.getName());
            components.add(ExerciseZoneModuleFragment.class.getName());
            components.add(BpmModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        } else if ((intentStarter.getCurrentMonitor() == IntentStarter.Monitor.MAP_MODE || intentStarter.getCurrentMonitor() == IntentStarter.Monitor.REACH_MAP_MODE)
                && getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            components.add(CaloriesModuleFragment.class.getName());
            components.add(SpeedSmallModuleFragment.class.getName());
            components.add(ExerciseZoneModuleFragment.class.getName());
            components.add(BpmModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        } else {
            // Reached for any monitor outside the two map modes, whatever the orientation, or for
            // a map mode in an orientation that is neither landscape nor portrait.
            components.add(CaloriesModuleFragment.class.getName());
            components.add(MaximumAndAverageHeartRateModuleFragment.class.getName());
            components.add(ExerciseZoneModuleFragment.class.getName());
            components.add(BpmModuleFragment.class.getName());
            components.add(PowerModuleFragment.class.getName());
            components.add(BatteryModuleFragment.class.getName());
        }
        return components;
    }

    /**
     * Read from the resources on every call, so a list reflects the orientation at the moment it
     * is built rather than when the singleton was created.
     */
    private int getScreenOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    public PublishSubject<ScreenConfigurationEvents> getScreenConfigurationEventsPublishSubject() {
        return screenConfigurationEventsPublishSubject;
    }

    /**
     * Replacing the subject leaves existing subscribers on the old one; they receive nothing sent
     * to the new subject.
     */
    public void setScreenConfigurationEventsPublishSubject(PublishSubject<ScreenConfigurationEvents> screenConfigurationEventsPublishSubject) {
        this.screenConfigurationEventsPublishSubject = screenConfigurationEventsPublishSubject;
    }

    public boolean isPulseAvailable() {
        return pulseAvailable;
    }

    public Component getCurrentComponent() {
        return currentComponent;
    }

    /**
     * Sets the component directly, without the music or pulse availability checks that
     * getNextModules applies.
     */
    public void setCurrentComponent(Component currentComponent) {
        this.currentComponent = currentComponent;
    }

    /**
     * Only affects future advances; a current PULSE component is not changed when this is set to
     * false.
     */
    public void setPulseAvailable(boolean pulseAvailable) {
        this.pulseAvailable = pulseAvailable;
    }
}
