/*
 * Holds the light mode as one of three integer states and emits a LIGHT event on a serialized
 * relay whenever the stored mode changes. The object is a lazily built singleton that starts at
 * STATE_OFF.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

public class LightsModel {

    public enum LightsModelEvents {
        LIGHT
    }

    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_AUTO = 2;

    private static volatile LightsModel INSTANCE = null;

    /**
     * Starts at STATE_OFF; setLights stores any value without checking it against the constants.
     */
    private Integer lights;

    private SerializedRelay<LightsModelEvents, LightsModelEvents> lightModelBus;

    // Constructor
    private LightsModel() {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        lights = STATE_OFF;
        PublishRelay<LightsModelEvents> myLightModelBus = PublishRelay.create();
        this.lightModelBus = myLightModelBus.toSerialized();
    }


    public static LightsModel getInstance() {
        if (INSTANCE == null) {
            synchronized (LightsModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LightsModel();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Unlike the other models' clearInstance, this throws IllegalStateException when no instance
     * exists, so it must come after a getInstance.
     */
    public static void clearInstance(){
        if (INSTANCE == null) throw new IllegalStateException("No instance active");
        INSTANCE = null;
    }

    public Integer getLights() {
        return lights;
    }

    public void setLights(Integer lights) {
        // The old value is captured before the overwrite, and the comparison unboxes the new
        // Integer to int, so setting the same mode again, such as ON to ON, emits nothing.
        int oldLights = this.lights;
        this.lights = lights;
        
        if(oldLights != lights) {
            lightModelBus.call(LightsModelEvents.LIGHT);
        }
    }

    public SerializedRelay<LightsModelEvents, LightsModelEvents> getLightModelBus() {
        return lightModelBus;
    }

    /**
     * Replacing the relay cuts off subscribers of the previous one from later events.
     */
    public void setLightModelBus(SerializedRelay<LightsModelEvents, LightsModelEvents> lightModelBus) {
        this.lightModelBus = lightModelBus;
    }
}
