/*
 * Turns distance updates from the shared OdometerModel into periodic ride-distance notifications
 * and summary-advice events. The constructor subscribes to the model's event bus, and each event
 * is handled on the Android main thread, keeping only the latest one when the handler falls
 * behind. Only DISTANCE events do work here. They run two threshold checks that may post
 * RIDE_DISTANCE_ALERT or SUMMARY_DISTANCE_REACHED back onto the same bus, and the ride-alert check
 * also queues a notification in NotificationModel. Thresholds come from PreferencesManager, and
 * the controller is a lazily built singleton torn down with clearInstance.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.OdometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.UnitLocale;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OdometerModelController extends BaseModelController {

    private final OdometerModel odometerModel;
    private final PreferencesManager preferencesManager;
    private final BaseApplication baseApplication;
    private final NotificationModel notificationModel;

    /**
     * This counts how many whole alert intervals of the current ride have already produced a
     * notification, and it is lowered when the ride distance shrinks.
     */
    private int rideDistanceAlertIntDivision = 0;

    private static volatile OdometerModelController INSTANCE = null;


    private OdometerModelController(OdometerModel odometerModel,
                                    PreferencesManager preferencesManager,
                                    BaseApplication baseApplication,
                                    NotificationModel notificationModel) {
        // A second controller would add a second subscription and double every alert.
        if(INSTANCE != null) throw new IllegalStateException("Already Instantiated");

        this.odometerModel = odometerModel;
        this.preferencesManager = preferencesManager;
        this.baseApplication = baseApplication;
        this.notificationModel = notificationModel;

        // Because the subscription is made in the constructor, events flow as soon as getInstance
        // returns.
        initSubscription();
    }

    public static OdometerModelController getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized (OdometerModelController.class) {
                if (INSTANCE == null){
                    OdometerModel odometerModel = OdometerModel.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    NotificationModel notificationModel = NotificationModel.getInstance();
                    INSTANCE = new OdometerModelController(odometerModel,
                                                            preferencesManager,
                                                            baseApplication,
                                                            notificationModel);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * This unsubscribes and then clears the shared OdometerModel, so the next getInstance
     * subscribes to a fresh model. It throws when no controller exists.
     */
    public static void clearInstance(){
        if(INSTANCE == null) throw new IllegalStateException("No active instance");
        INSTANCE.unsubscribe();
        OdometerModel.clearInstance();
        INSTANCE = null;
    }

    @Override
    public void initSubscription() {
        // onBackpressureLatest drops intermediate events when the main thread falls behind and
        // keeps only the newest. Events this class posts itself, such as RIDE_DISTANCE_ALERT, come
        // back through this same switch.
        compositeSubscription.add(
                odometerModel.getOdometerModelBus().onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<OdometerModel.OdometerModelEvents>() {
                            @Override
                            public void call(OdometerModel.OdometerModelEvents odometerModelEvents) {
                                switch (odometerModelEvents) {
                                    case RIDE_DISTANCE_ALERT: OdometerModelController.this.onRideDistanceAlert(); break;
                                    case SPEED: OdometerModelController.this.onSpeedChange(); break;
                                    case DISTANCE: OdometerModelController.this.onDistanceChange(); break;
                                    case ODOMETRY: OdometerModelController.this.onOdometryChange(); break;
                                    case SUMMARY_DISTANCE_REACHED:  OdometerModelController.this.onSummaryDistanceReached();break;
                                }
                            }
                        }, onError)

        );
    }



    /**
     * In RxJava an error ends the subscription, so no further odometer events are handled until a
     * new controller subscribes.
     */
    private Action1<Throwable> onError  = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    private void onRideDistanceAlert(){

    }

    private void onSpeedChange(){

    }

    /**
     * Both checks read the same current GPS distance, and the ride alert is checked first.
     */
    private void onDistanceChange(){
        checkDistanceNotificationGPS();
        checkSummaryAdviceDistance();
    }

    private void onOdometryChange(){

    }

    private void onSummaryDistanceReached(){

    }

    /**
     * The event fires when the distance since the last summary reaches the configured interval,
     * and the counter then advances by exactly one interval. With an interval of 5 km, a counter
     * of 10 and 15,020 m ridden, the difference is 5.02, so the event fires and the counter
     * becomes 15. A jump of two intervals in one update fires on this update and again on the next
     * one.
     */
    private void checkSummaryAdviceDistance(){
        if(preferencesManager.getPrefSummaryAudioAdvice()) {
            Float distance = (float) preferencesManager.getPrefSummaryAudioAdviceEvery();
            // intValue drops fractional meters before the conversion to kilometers.
            Float summaryDistance = odometerModel.getCurrentDistanceGps().intValue() / 1000.0f;
            Float advicesDistanceAcount = odometerModel.getSummaryDistanceAdviceCount();
            Float diff = summaryDistance - advicesDistanceAcount;

            if (diff >= distance) {
                odometerModel.getOdometerModelBus().call(OdometerModel.OdometerModelEvents.SUMMARY_DISTANCE_REACHED);
                odometerModel.setSummaryDistanceAdviceCount(odometerModel.getSummaryDistanceAdviceCount() + distance);
            }
        }
    }


    private void checkDistanceNotificationGPS() {

        if (preferencesManager.getActiveDistanceBetweenAlerts()) {

            UnitLocale currentLocaleUnit = UnitLocale.getFromPreferences();
            // In km, as the alert interval is stored (SettingsAlertsFragment).
            Float distanceCurrentLocale = odometerModel.getCurrentDistanceGps().intValue() / 1000F;

            // The stored interval must be non-zero, because the integer division further down also
            // divides by it.
            Float division = distanceCurrentLocale / preferencesManager.getDistanceBetweenAlerts();
            // A new ride starts its distance again from 0, and its count with it.
            rideDistanceAlertIntDivision = Math.min(rideDistanceAlertIntDivision, division.intValue());

            // Take an 8 km interval with one alert already given. At 17,400 m the division is
            // 2.175, and its whole part 2 exceeds 1, so the event fires and the count becomes 17 /
            // 8 = 2. No further alert comes until 24 km.
            if (division.intValue() > rideDistanceAlertIntDivision) {
                odometerModel.getOdometerModelBus().call(OdometerModel.OdometerModelEvents.RIDE_DISTANCE_ALERT);

                rideDistanceAlertIntDivision = distanceCurrentLocale.intValue() / preferencesManager.getDistanceBetweenAlerts();

                // The interval is shown in the rider's unit: 8 km stored from 5 miles shows 5.
                String subTitle = baseApplication.getString(R.string.notification_distance_alert_subtitle) + " "+ String.valueOf(currentLocaleUnit == UnitLocale.Imperial ? Math.round(UnitLocale.kmsToMiles((float) preferencesManager.getDistanceBetweenAlerts())) : preferencesManager.getDistanceBetweenAlerts()) +  " ";

                if (currentLocaleUnit == UnitLocale.Imperial)
                    subTitle = subTitle + baseApplication.getString(R.string.unit_miles);
                else
                    subTitle = subTitle + baseApplication.getString(R.string.unit_km);

                MonitorNotificationInfo infoNotification = new MonitorNotificationInfo();
                infoNotification.setDuration(1000);
                infoNotification.setPriority(3);
                infoNotification.setResImage(R.drawable.alert_icon_distance);
                infoNotification.setStyle(GFMinimalNotificationStyle.TALLAZO);
                infoNotification.setSubtitleString(subTitle);
                infoNotification.setTitle(R.string.notification_distance_alert_title);

                // The queue priority is taken from the info object, so the queue entry and the
                // info object both carry 3.
                MonitorNotification monitorNotificationAdapter = new MonitorNotification(infoNotification.getPriority(), infoNotification);
                notificationModel.addNotificationToQueue(monitorNotificationAdapter);
            }
        }
    }
}
