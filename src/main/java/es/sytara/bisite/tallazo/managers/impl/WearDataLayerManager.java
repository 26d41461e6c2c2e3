package es.sytara.bisite.tallazo.managers.impl;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.wearable.DataItem;
import com.patloew.rxwear.RxWear;

import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.managers.IWearDataLayerManager;
import es.sytara.bisite.tallazo.ui.IntentStarter;

import java.util.Date;

import rx.CompletableSubscriber;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Gestor de servicios de datos para Asistentes Personales
 */
public final class WearDataLayerManager implements IWearDataLayerManager {

    private final PreferencesManager preferencesManager;
    private final RxWear rxWear;
    private final IntentStarter intentStarter;
    /**
     * Volatile so that the unsynchronized first check in getInstance never sees a partly built
     * instance.
     */
    private static volatile WearDataLayerManager INSTANCE = null;

    private WearDataLayerManager(RxWear rxWear, PreferencesManager preferencesManager, IntentStarter intentStarter) {

        // Guards the singleton: a second construction fails even through reflection-free paths
        // inside this class, so only getInstance creates it.
        if (INSTANCE != null)
            throw new IllegalStateException("Already Instantiated");

        this.rxWear = rxWear;
        this.preferencesManager = preferencesManager;
        this.intentStarter = intentStarter;
    }

    /**
     * Lazy, double-checked singleton. Only the first call's appContext is used to build the
     * dependencies; later calls return the same instance and ignore the argument.
     */
    public static IWearDataLayerManager getInstance(Context appContext) {
        if (INSTANCE == null) {
            synchronized (WearDataLayerManager.class) {

                if (INSTANCE == null) {
                    final PreferencesManager preferencesManager = PreferencesManager.getInstance(appContext);
                    final IntentStarter intentStarter = IntentStarter.getInstance();
                    INSTANCE = new WearDataLayerManager(new RxWear(appContext), preferencesManager, intentStarter);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Envia un mensaje a todos los nodos conectados notificando el estado de la actividad actual
     * @param status Estado de la actividad
     */
    @Override
    public Observable<Integer> notifyActivityStatus(Integer status) {
        // Sent as a message to every connected node, not stored as a data item. Only the latest
        // pending value is kept if the subscriber falls behind. Unlike the other notify methods,
        // build errors here are thrown to the caller, not turned into false.
        return rxWear.message().sendDataMapToAllRemoteNodes("/activityStatusPW")
                .putInt("activityStatus", status)
                .toObservable().onBackpressureLatest();
    }

    /**
     * Envia información sobre la última posición conocida
     *
     * @param location a notificar
     * @param photoUser url de la imagen de perfil
     * @return true si el proceso ha ido todo correcto
     */
    @Override
    public Observable<Boolean> notifyLastPosition(Location location, String photoUser) {
        // Errors while building the request, such as a null location, are caught and turned into
        // false. Errors raised later by the returned Observable are not caught here and reach the
        // subscriber.
        try {
            if (rxWear != null) {
                // Stored as an urgent data item rather than a message, so it stays on the data
                // layer for nodes that read it later.
                return rxWear.data().putDataMap()
                        .urgent()
                        .to("/lastPosition")
                        .putDouble("lastLatitude", location.getLatitude())
                        .putDouble("lastLongitude", location.getLongitude())
                        .putString("photoUser", photoUser)
                        .putLong("timeStamp", new Date().getTime())
                        .toObservable().onBackpressureLatest().flatMap(new Func1<DataItem, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(DataItem dataItem) {
                                // Every emitted DataItem maps to true.
                                return Observable.just(true);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when rxWear is null or building the request threw.
        return Observable.just(false);
    }

    /**
     * Envia información sobre la distancia y el tiempo del viaje
     * @param distanceGps distancia recorrida
     * @param currentTime tiempo desde el inicio del viaje
     * @return true si el proceso ha ido todo correcto
     */
    @Override
    public Observable<Boolean> notifyRideInformation(Integer distanceGps, Long currentTime) {
        try {
            if (rxWear != null) {
                // A null distanceGps or currentTime fails on unboxing inside the try, so the
                // result is false instead of an exception. Values arriving while the subscriber is
                // busy are dropped, not kept as latest.
                return rxWear.message().sendDataMapToAllRemoteNodes("/ride")
                        .putInt("currentDistance", distanceGps)
                        .putLong("currentTime", currentTime)
                        .toObservable().onBackpressureDrop().flatMap(new Func1<Integer, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Integer integer) {
                                // Every emission maps to true, whatever its value.
                                return Observable.just(true);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(false);
    }

    /**
     * Envia información sobre el rango restante calculado
     * @param rangeDistance distancia posible mediante energía estimada
     * @param rangeTime tiempo posible mediante energía estimada
     * @param rangePercent porcentaje baterÍa restante
     * @return true si el proceso ha ido todo correcto
     */
    @Override
    public Observable<Boolean> notifyRangeInformation(Float rangeDistance, Long rangeTime, Float rangePercent) {
        try {
            if (rxWear != null) {
                // Same rules as notifyRideInformation: null arguments give false, and excess
                // values are dropped under backpressure.
                return rxWear.message().sendDataMapToAllRemoteNodes("/range")
                        .putFloat("rangeDistance", rangeDistance)
                        .putLong("rangeTime", rangeTime)
                        .putFloat("rangePercent", rangePercent)
                        .toObservable().onBackpressureDrop().flatMap(new Func1<Integer, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Integer integer) {
                                return Observable.just(true);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(false);
    }

    /**
     * Envia información de consumo calculado
     * @param speed velocidad
     * @param avgSpeed velocidad media
     * @param batteryPercentageLeft porcentaje restante de batería
     * @return true si el proceso ha ido todo correcto
     */
    @Override
    public Observable<Boolean> notifyPowerInformation(Float speed, Float avgSpeed, Float batteryPercentageLeft) {
        try {
            if (rxWear != null) {
                // Keeps only the latest pending value under backpressure, unlike ride and range,
                // which drop.
                return rxWear.message().sendDataMapToAllRemoteNodes("/power")
                        .putFloat("speed", speed)
                        .putFloat("avgSpeed", avgSpeed)
                        .putFloat("batteryPercentageLeft", batteryPercentageLeft)
                        .toObservable().onBackpressureLatest().flatMap(new Func1<Integer, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Integer integer) {
                                return Observable.just(true);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(false);
    }

    /**
     * Envia información de cambios en la configuración hacia los Asistentes Personales
     * @param type nombre del preferencia
     * @param value valor de la preferencia
     */
    @Override
    public Observable<Boolean> notifyPreferenceChange(String type, String value) {
        try {
            if (rxWear != null) {
                // Null type or value is passed to putString as given.
                return rxWear.message().sendDataMapToAllRemoteNodes("/preferences")
                        .putString("type", type)
                        .putString("value", value)
                        .toObservable().onBackpressureLatest().flatMap(new Func1<Integer, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> call(Integer integer) {
                                return Observable.just(true);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.just(false);
    }

    @Override
    public void initWearService() {

        // The flag stays false until the connection check completes, so a failed or pending check
        // never leaves it true.
        preferencesManager.setPrefWearActive(false);

        // The check and its callbacks run on the io scheduler, not the caller's thread.
        rxWear
                .checkConnection()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        Timber.d("CONNECTION COMPLETED");
                        preferencesManager.setPrefWearActive(true);
                        // The service is launched only after the flag is set to true.
                        intentStarter.launchWearService();
                    }

                    @Override
                    public void onError(Throwable error) {
                        preferencesManager.setPrefWearActive(false);
                        error.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Subscription d) {
                    }
                });
    }
}
