/*
 * Runs the ride's periodic water and food reminders and starts or stops them from alert bus
 * events. getInstance builds the single instance, which starts each timer whose flag is on in
 * preferences and then subscribes to AlertModel's bus: WATER_ON and FOOD_ON restart a timer,
 * WATER_OFF and FOOD_OFF stop it. Each timer ticks on its own background thread and posts to the
 * main looper, where a notification is queued in NotificationModel and a reminder message is
 * posted on the generic bus. A new instance can only be built after clearInstance has reset
 * INSTANCE.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.AlertModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate.FoodReminder;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate.HidratationReminder;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;

import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Gestiona los eventos de las alertas de motivación para ebikeos
 * <p>
 */

public class AlertModelController extends BaseModelController {

    private final AlertModel alertModel;
    private final NotificationModel notificationModel;
    private final PreferencesManager preferencesManager;
    private final GenericRxBus genericRxBus;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built object, as
     * double-checked locking requires.
     */
    private static volatile AlertModelController INSTANCE = null;
    /**
     * Bound to the main looper; Timer tasks run on the Timer's own thread, so they post through
     * this handler and the notification work runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever that reminder is off. A cancelled Timer cannot schedule again, so each set
     * method creates a new one.
     */
    private Timer foodAlertTimer, waterAlertTimer;
    private TimerTask timerTaskWater, timerTaskFood;

    private AlertModelController(AlertModel alertModel, NotificationModel notificationModel, PreferencesManager preferencesManager, GenericRxBus genericRxBus) {

        if (INSTANCE != null)
            throw new IllegalStateException("Already Instantiated");

        this.alertModel = alertModel;
        this.notificationModel = notificationModel;
        this.preferencesManager = preferencesManager;
        this.genericRxBus = genericRxBus;

        // Reminders already enabled in preferences start here, at creation, without waiting for a
        // bus event.
        if (preferencesManager.getActiveTimeBetweenAlertsFood())
            setFoodNotification();

        if (preferencesManager.getActiveTimeBetweenAlertsWater())
            setWaterNotification();

        // Subscribes only after every field the handlers use has been assigned.
        initSubscription();
    }

    /**
     * Only the first call uses the context, to fetch PreferencesManager; later calls return the
     * same instance and ignore it.
     */
    public static AlertModelController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AlertModelController.class) {
                if (INSTANCE == null) {

                    final AlertModel alertModel = AlertModel.getInstance();
                    final NotificationModel notificationModel = NotificationModel.getInstance();
                    final PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    final GenericRxBus genericRxBus = GenericRxBus.getInstance();

                    INSTANCE = new AlertModelController(alertModel, notificationModel, preferencesManager, genericRxBus);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Throws if there is no instance, e.g. on a second call in a row. The subscription is dropped
     * before the timers are stopped, then AlertModel's instance is cleared and INSTANCE reset, so
     * the next getInstance builds everything afresh.
     */
    public static void clearInstance() {
        if (INSTANCE == null)
            throw new IllegalStateException("No active instance");

        INSTANCE.unsubscribe();
        INSTANCE.cancelWaterAlert();
        INSTANCE.cancelFoodAlert();
        AlertModel.clearInstance();
        INSTANCE = null;
    }

    /**
     * Only prints the error; under RxJava rules an error ends the subscription, so later alert
     * events are no longer handled by this instance.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void initSubscription() {

        // Events are delivered on the main thread. Under backpressure only the newest pending
        // event is kept, so a quick WATER_ON followed by WATER_OFF may arrive as WATER_OFF alone.
        compositeSubscription.add(
                alertModel
                        .getAlertBus()
                        .onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AlertModel.AlertEvents>() {
                            @Override
                            public void call(AlertModel.AlertEvents alertEvents) {
                                // Any other event value passes through the switch with no effect.
                                switch (alertEvents) {
                                    case WATER_ON:
                                        setWaterNotification();
                                        break;
                                    case WATER_OFF:
                                        onWaterOff();
                                        break;
                                    case FOOD_ON:
                                        setFoodNotification();
                                        break;
                                    case FOOD_OFF:
                                        onFoodOff();
                                        break;
                                }
                            }
                        }, onError));

    }

    /**
     * Cancelling first means repeated WATER_ON events leave a single schedule. The interval is
     * read from preferences on each call, so a changed value applies from the next WATER_ON.
     */
    private void setWaterNotification() {
        cancelWaterAlert();
        waterAlertTimer = new Timer();
        timerTaskWater = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {

                        final MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
                        monitorNotificationInfo.setTitle(R.string.NotificationSettingsConfigureAlertsFragment_WaterScheduler);
                        monitorNotificationInfo.setSubtitle(R.string.NotificationSettingsConfigureAlertsFragment_WaterSchedulerSubtitle);
                        monitorNotificationInfo.setResImage(R.drawable.alert_icon_water);
                        monitorNotificationInfo.setDuration(5000);
                        monitorNotificationInfo.setPriority(2);
                        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);

                        final MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
                        // Each tick both queues an on-screen notification and posts a hydration
                        // reminder message on the generic bus.
                        notificationModel.addNotificationToQueue(monitorNotification);
                        genericRxBus.post(new SendEbikeMessage(new HidratationReminder()));

                    }
                });
            }
        };

        // The preference is multiplied by 60 * 1000, so it is taken as minutes and turned into
        // milliseconds for both the first delay and the period. For example, 20 gives 1 200 000
        // ms: the first reminder comes 20 minutes after scheduling, then one every 20 minutes.
        // Timer.schedule throws for a period of zero or less.
        waterAlertTimer.schedule(timerTaskWater, preferencesManager.getTimeBetweenAlertsWater() * 60 * 1000, preferencesManager.getTimeBetweenAlertsWater() * 60 * 1000);
    }

    private void onWaterOff() {
        cancelWaterAlert();
    }

    /**
     * Does nothing when no water timer is set, so it can be called repeatedly. It cancels the task
     * and the timer, which ends the timer thread, purges the timer and clears both references so
     * setWaterNotification starts from null.
     */
    public void cancelWaterAlert() {
        if (waterAlertTimer != null && timerTaskWater != null) {
            timerTaskWater.cancel();
            timerTaskWater = null;
            waterAlertTimer.cancel();
            waterAlertTimer.purge();
            waterAlertTimer = null;
        }
    }

    /**
     * Works like setWaterNotification, with the food texts and icon, the food interval preference
     * and a FoodReminder message.
     */
    private void setFoodNotification() {
        cancelFoodAlert();
        foodAlertTimer = new Timer();
        timerTaskFood = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {


                        final MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
                        monitorNotificationInfo.setTitle(R.string.NotificationSettingsConfigureAlertsFragment_FoodScheduler);
                        monitorNotificationInfo.setSubtitle(R.string.NotificationSettingsConfigureAlertsFragment_FoodSchedulerSubtitle);
                        monitorNotificationInfo.setResImage(R.drawable.alert_icon_food);
                        monitorNotificationInfo.setDuration(5000);
                        monitorNotificationInfo.setPriority(2);
                        monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);

                        final MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
                        notificationModel.addNotificationToQueue(monitorNotification);
                        genericRxBus.post(new SendEbikeMessage(new FoodReminder()));

                    }
                });
            }
        };

        // Uses the same minutes-to-milliseconds conversion as the water timer, fed by the food
        // interval preference.
        foodAlertTimer.schedule(timerTaskFood, preferencesManager.getTimeBetweenAlertsFood() * 60 * 1000, preferencesManager.getTimeBetweenAlertsFood() * 60 * 1000);
    }

    private void onFoodOff() {
        cancelFoodAlert();
    }

    /**
     * Mirrors cancelWaterAlert for the food timer. clearInstance calls it from inside the class,
     * even though it is private.
     */
    private void cancelFoodAlert() {
        if (foodAlertTimer != null && timerTaskFood != null) {
            timerTaskFood.cancel();
            timerTaskFood = null;
            foodAlertTimer.cancel();
            foodAlertTimer.purge();
            foodAlertTimer = null;
        }
    }
}
