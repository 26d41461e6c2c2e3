/*
 * Process-wide singleton that broadcasts water and food alert on/off events over one serialized
 * publish relay. Callers get the instance with getInstance and subscribe through getAlertBus. The
 * four set/cancel methods each push a single enum value. Nothing is stored, so a subscriber only
 * sees events emitted after it subscribes.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

public class AlertModel {


    private static volatile AlertModel INSTANCE = null;

    private SerializedRelay<AlertEvents, AlertEvents> alertBus;

    private AlertModel() {
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
        PublishRelay<AlertEvents> bus = PublishRelay.create();
        this.alertBus = bus.toSerialized();
    }

    public static AlertModel getInstance() {
        if (INSTANCE == null) {
            synchronized (AlertModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AlertModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Dropping the reference makes the next getInstance build a new model with a new relay, and
     * subscribers of the old bus receive nothing further.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    public SerializedRelay<AlertEvents, AlertEvents> getAlertBus() {
        return alertBus;
    }

    public void setWaterAlert() {
        alertBus.call(AlertEvents.WATER_ON);
    }

    public void cancelWaterAlert() {
        alertBus.call(AlertEvents.WATER_OFF);
    }

    public void setFoodAlert() {
        alertBus.call(AlertEvents.FOOD_ON);
    }

    public void cancelFoodAlert() {
        alertBus.call(AlertEvents.FOOD_OFF);
    }

    public enum AlertEvents {
        WATER_ON, WATER_OFF, FOOD_ON, FOOD_OFF;
    }
}
