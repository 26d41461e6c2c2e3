/*
 * Forwards each location published on GPSDataModel's bus to the SKMaps positioner. The single
 * instance subscribes when getInstance creates it. Locations are handled on an io thread, and each
 * one is dropped unless SKMaps reports that it is initialized. clearInstance drops the
 * subscription and also clears GPSDataModel's instance.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.GPSDataModel;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Gestiona los cambios en la localizacion y los notifica al SDK de SKMaps
 * <p>
 */

public class GpsModelController extends BaseModelController {


    private static volatile GpsModelController INSTANCE = null;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Timer foodAlertTimer, waterAlertTimer;
    private TimerTask timerTaskWater, timerTaskFood;
    private GPSDataModel gpsDataModel;

    private GpsModelController(GPSDataModel gpsDataModel) {

        if (INSTANCE != null)
            throw new IllegalStateException("Already Instantiated");

        this.gpsDataModel = gpsDataModel;

        initSubscription();
    }

    public static GpsModelController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (GpsModelController.class) {
                if (INSTANCE == null) {

                    final GPSDataModel gpsDataModel = GPSDataModel.getInstance(context);

                    INSTANCE = new GpsModelController(gpsDataModel);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Throws when there is no instance. Otherwise it unsubscribes before GPSDataModel is cleared,
     * so no further locations reach the positioner.
     */
    public static void clearInstance() {
        if (INSTANCE == null)
            throw new IllegalStateException("No active instance");

        INSTANCE.unsubscribe();
        GPSDataModel.clearInstance();
        INSTANCE = null;
    }

    @Override
    public void initSubscription() {

        // If locations arrive faster than they are reported, only the newest pending one is kept.
        compositeSubscription.add(gpsDataModel.getGpsModelBus().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        // Positions that arrive before SKMaps is initialized are discarded, not
                        // queued for later.
                        if (SKMaps.getInstance().isSKMapsInitialized())
                            SKPositionerManager.getInstance().reportNewGPSPosition(new SKPosition(location));
                    }
                }, new Action1<Throwable>() {
                    // An error still ends the subscription, so no further positions are forwarded
                    // until a new instance subscribes.
                    @Override
                    public void call(Throwable throwable) {
                        // Los errores se ignoran
                    }
                }));
    }
}
