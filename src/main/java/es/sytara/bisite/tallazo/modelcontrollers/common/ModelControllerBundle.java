/*
 * Lazily builds one process-wide bundle that fetches each of the ten model controller instances
 * from a single Context, and tears them all down together. getInstance uses double-checked locking
 * on the class with a volatile field. clearInstance first calls every controller's own
 * clearInstance and then drops the bundle, so the next getInstance builds a new bundle and asks
 * each controller for its instance again.
 */
package es.sytara.bisite.tallazo.modelcontrollers.common;

import android.content.Context;

import es.sytara.bisite.tallazo.modelcontrollers.AlertModelController;
import es.sytara.bisite.tallazo.modelcontrollers.BikeModelController;
import es.sytara.bisite.tallazo.modelcontrollers.EngineModelController;
import es.sytara.bisite.tallazo.modelcontrollers.GpsModelController;
import es.sytara.bisite.tallazo.modelcontrollers.LastPositionModelController;
import es.sytara.bisite.tallazo.modelcontrollers.NavigationModelController;
import es.sytara.bisite.tallazo.modelcontrollers.OdometerModelController;
import es.sytara.bisite.tallazo.modelcontrollers.PulsometerModelController;
import es.sytara.bisite.tallazo.modelcontrollers.RouteModelController;
import es.sytara.bisite.tallazo.modelcontrollers.WeatherModelController;

import timber.log.Timber;

public class ModelControllerBundle {
    /**
     * Volatile so that a thread which reads a non-null INSTANCE outside the lock sees a fully
     * constructed bundle.
     */
    private static volatile ModelControllerBundle INSTANCE = null;

    AlertModelController alertModelController;
    BikeModelController bikeModelController;
    EngineModelController engineModelController;
    GpsModelController gpsModelController;
    LastPositionModelController lastPositionModelController;
    NavigationModelController navigationModelController;
    OdometerModelController odometerModelController;
    PulsometerModelController pulsometerModelController;
    RouteModelController routeModelController;
    WeatherModelController weatherModelController;

    private ModelControllerBundle(final Context context){
        Timber.d( "Init all Model Controllers");
        alertModelController = AlertModelController.getInstance(context);
        bikeModelController = BikeModelController.getInstance(context);
        engineModelController = EngineModelController.getInstance(context);
        lastPositionModelController = LastPositionModelController.getInstance(context);
        navigationModelController = NavigationModelController.getInstance(context);
        routeModelController = RouteModelController.getInstance(context);
        pulsometerModelController = PulsometerModelController.getInstance(context);
        weatherModelController = WeatherModelController.getInstance(context);
        odometerModelController = OdometerModelController.getInstance(context);
        gpsModelController = GpsModelController.getInstance(context);
    }

    /**
     * The context only matters on the call that creates the bundle; once INSTANCE is set, the
     * argument of later calls is ignored.
     */
    public static ModelControllerBundle getInstance(final Context context){
        if(INSTANCE == null){
            synchronized (ModelControllerBundle.class){
                // The second check inside the lock stops two threads that both saw null from each
                // building a bundle.
                if(INSTANCE == null){
                    INSTANCE = new ModelControllerBundle(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Throws IllegalStateException when no bundle exists, so two clearInstance calls in a row make
     * the second one fail.
     */
    public static void clearInstance(){
        if(INSTANCE == null){
            throw new IllegalStateException("No active instance");
        }
        AlertModelController.clearInstance();
        BikeModelController.clearInstance();
        EngineModelController.clearInstance();
        LastPositionModelController.clearInstance();
        NavigationModelController.clearInstance();
        RouteModelController.clearInstance();
        PulsometerModelController.clearInstance();
        WeatherModelController.clearInstance();
        OdometerModelController.clearInstance();
        GpsModelController.clearInstance();
        // Reset after the controllers are cleared, so the next getInstance constructs a new bundle
        // instead of returning this one.
        INSTANCE = null;
    }
}
