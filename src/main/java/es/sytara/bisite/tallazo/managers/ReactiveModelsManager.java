/*
 * Gathers the reactive data models behind one lazily created shared object so they can all be
 * cleared with a single call. getInstance fetches each model's own shared instance and passes the
 * context only to the calories and pulsometer models. resetDataReactiveModels then calls reset on
 * the altitude, battery, odometer, calories, pulsometer and engine models in that order. The
 * weather model is held but not reset there.
 */
package es.sytara.bisite.tallazo.managers;

import android.content.Context;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AltitudeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BatteryModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.CaloriesModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.WeatherModel;

/**
 * Singleton ReactiveModelsManager Class
 * <p>
 * This class is responsible for reset data in all reactive models
 */
public class ReactiveModelsManager {
    /**
     * Volatile so the unsynchronized first check in getInstance never sees a partly constructed
     * object.
     */
    private static volatile ReactiveModelsManager INSTANCE = null;

    private final AltitudeModel altitudeModel;
    private final BatteryModel batteryModel;
    private final OdometerModel odometerModel;
    private final CaloriesModel caloriesModel;
    private final PulsometerModel pulsometerModel;
    private final WeatherModel weatherModel;
    private final EngineModel engineModel;

    private ReactiveModelsManager(AltitudeModel altitudeModel, BatteryModel batteryModel, OdometerModel odometerModel,
                                  CaloriesModel caloriesModel, PulsometerModel pulsometerModel,
                                  WeatherModel weatherModel, EngineModel engineModel) {
        super();
        // Guards against a second construction; getInstance only calls the constructor while
        // INSTANCE is still null.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.altitudeModel = altitudeModel;
        this.batteryModel = batteryModel;
        this.odometerModel = odometerModel;
        this.caloriesModel = caloriesModel;
        this.pulsometerModel = pulsometerModel;
        this.weatherModel = weatherModel;
        this.engineModel = engineModel;
    }

    /**
     * Returns the singleton instance
     *
     * @return Returns the singleton instance
     */
    public static ReactiveModelsManager getInstance(Context appContext) {
        // Double-Checked Locking
        if (INSTANCE == null) {
            // The second null check under the class lock stops two threads that both passed the
            // first check from building two managers.
            synchronized (ReactiveModelsManager.class) {
                if (INSTANCE == null) {
                    // Models are fetched before the constructor runs, so an exception from any of
                    // them leaves INSTANCE null and a later call tries again.
                    AltitudeModel altitudeModel = AltitudeModel.getInstance();
                    BatteryModel batteryModel = BatteryModel.getInstance();
                    OdometerModel odometerModel = OdometerModel.getInstance();
                    CaloriesModel caloriesModel = CaloriesModel.getInstance(appContext);
                    PulsometerModel pulsometerModel = PulsometerModel.getInstance(appContext);
                    WeatherModel weatherModel = WeatherModel.getInstance();
                    EngineModel engineModel = EngineModel.getInstance();
                    INSTANCE = new ReactiveModelsManager(altitudeModel, batteryModel,
                            odometerModel, caloriesModel, pulsometerModel, weatherModel,
                            engineModel);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Method to reset data in all reactive models
     */
    public void resetDataReactiveModels() {
        // No reset result is checked, so an exception from one model stops the models after it in
        // this sequence from being reset.
        this.altitudeModel.reset();
        this.batteryModel.reset();
        this.odometerModel.reset();
        this.caloriesModel.reset();
        this.pulsometerModel.reset();
        this.engineModel.reset();
    }
}
