/*
 * Turns heart-rate monitor events from the PulsometerModel bus into actions on the main thread. It
 * stores the connection state, posts protocol messages to the bike through GenericRxBus, queues
 * notifications and sets pulse availability on the screens configuration. Each heart-rate reading
 * is forwarded to the bike. It is also checked against the user's maximum-pulse preference, with a
 * 10-second throttle. When automatic assistance is on, the reading is compared against thresholds
 * that step the assist level up or down. The model's maximum heart rate is computed from
 * preferences at construction and again when one of three preference keys changes. The controller
 * is a lazily built singleton, and clearInstance detaches it so that getInstance can build a new
 * one.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;
import android.content.SharedPreferences;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.BikeModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.PulsometerModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.AssistLevelRelativeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate.ActivePulsing;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.heartrate.StateOfTheHeartRateMonitor;
import es.sytara.bisite.tallazo.managers.ScreensConfiguration;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Registered as a SharedPreferences listener on the PreferencesManager's preferences, so
 * preference edits reach onSharedPreferenceChanged while the instance is alive.
 */
public class PulsometerModelController extends BaseModelController implements SharedPreferences.OnSharedPreferenceChangeListener {


    /**
     * volatile so the double-checked locking in getInstance sees a fully constructed controller
     * across threads.
     */
    private static volatile PulsometerModelController INSTANCE = null;
    /**
     * Base of the age formula: with no override, a 40-year-old user gets 220 - 40 = 180 as the
     * maximum heart rate.
     */
    private static final int MAX_HR = 220;


    /**
     * Minimum gap in milliseconds between two max-pulse notifications: 10 * 1000 = 10000 ms.
     */
    private static final int TIME_BETWEEN_HR_ALERTS = 10 * 1000; //10sec


    /**
     * Wall-clock time of the last max-pulse notification. It stays null until the first one, and
     * that null lets the first alert through without a time check.
     */
    private Date dateLastPulsometerAlert;


    private long currentMeasureTime;
    private long previousMeasureTime;
    /**
     * Measure time, taken from PulsometerModel, of the last assist-level evaluation. It starts at
     * 0, so the first evaluation measures elapsed time from zero.
     */
    private long lastAssistanceCheck;


    private int increment = 0;
    private String TAG_HR = "AssistLevel-HR";


    private final PulsometerModel pulsometerModel;
    private final PreferencesManager preferencesManager;
    private final NotificationModel notificationModel;
    private final ScreensConfiguration screensConfiguration;
    private final EngineModel engineModel;
    private final BikeModel bikeModel;
    private final GenericRxBus genericRxBus;


    /**
     * Stores the collaborators, then registers for preference changes, subscribes to the
     * pulsometer bus and sets the initial maximum heart rate. Only getInstance calls it.
     */
    private PulsometerModelController(PulsometerModel pulsometerModel,
                                      PreferencesManager preferencesManager,
                                      NotificationModel notificationModel,
                                      ScreensConfiguration screensConfiguration,
                                      EngineModel engineModel,
                                      BikeModel bikeModel, GenericRxBus genericRxBus) {
        // Refuses a second construction while a singleton is held. getInstance already avoids this
        // by checking INSTANCE first.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        this.pulsometerModel = pulsometerModel;
        this.preferencesManager = preferencesManager;
        this.notificationModel = notificationModel;
        this.screensConfiguration = screensConfiguration;
        this.engineModel = engineModel;
        this.bikeModel = bikeModel;
        this.genericRxBus = genericRxBus;
        preferencesManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        initSubscription();
        initPulsometerModelValues();
    }

    /**
     * Double-checked locking: the outer check keeps the common path lock-free. The inner check
     * stops two threads that both saw null from building two controllers. Every collaborator is
     * fetched from its own singleton.
     */
    public static PulsometerModelController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PulsometerModelController.class) {
                if (INSTANCE == null) {
                    PulsometerModel pulsometerModel = PulsometerModel.getInstance(context);
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    NotificationModel notificationModel = NotificationModel.getInstance();
                    ScreensConfiguration screensConfiguration = ScreensConfiguration.getInstance(context);
                    EngineModel engineModel = EngineModel.getInstance();
                    BikeModel bikeModel = BikeModel.getInstance();
                    GenericRxBus genericRxBus = GenericRxBus.getInstance();
                    INSTANCE = new PulsometerModelController(pulsometerModel,
                            preferencesManager,
                            notificationModel,
                            screensConfiguration,
                            engineModel,
                            bikeModel,
                            genericRxBus);
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("No active instance");
        }
        // Stops the inherited subscriptions and detaches the preference listener before clearing
        // the PulsometerModel singleton and the static reference, so getInstance can build a new
        // controller.
        INSTANCE.unsubscribe();
        INSTANCE.preferencesManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(INSTANCE);
        PulsometerModel.clearInstance();
        INSTANCE = null;
    }


    /**
     * Error handler for the bus subscription; it only prints the stack trace. In RxJava an error
     * also ends that subscription, so later events are not handled.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    //Subscribe to the pulsometer model bus
    @Override
    public void initSubscription() {
        // onBackpressureLatest keeps only the newest event when the main thread falls behind, so a
        // burst of heart-rate events collapses to the latest. Event values outside the four cases
        // fall through the switch with no action.
        compositeSubscription.add(pulsometerModel.getPulsometerModelBus().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PulsometerModel.PulsometerModelEvents>() {
                    @Override
                    public void call(PulsometerModel.PulsometerModelEvents pulsometerModelEvents) {
                        switch (pulsometerModelEvents) {
                            case HEART_RATE_ALERT:
                                onHeartRateAlert();
                                break;
                            case STATE_DISCONNECTED:
                                onDisconnection();
                                break;
                            case STATE_CONNECTED:
                                onConnection();
                                break;
                            case CURRENT_HEART_RATE:
                                onCurrentHeartRateChanged();
                                break;
                        }
                    }
                }, onError));
    }


    /**
     * A user-entered maximum wins when the override flag is set. Otherwise the maximum is MAX_HR
     * minus the stored user age.
     */
    private void initPulsometerModelValues() {
        if (preferencesManager.getActivePrefOverrideMhr())
            pulsometerModel.setMaxHeartRateAssigned(preferencesManager.getDesiredMaximumHrBased());
        else
            pulsometerModel.setMaxHeartRateAssigned(MAX_HR - preferencesManager.getActiveUserAge());
    }


    private void onHeartRateAlert(){

    }

    /**
     * On every connection event it persists the model's state and sends a
     * StateOfTheHeartRateMonitor message to the bike. The connected notification and pulse
     * availability are set only when the state value equals 3.
     */
    private void onConnection(){
        preferencesManager.setHrConnection(pulsometerModel.getState());
        genericRxBus.post(new SendEbikeMessage(new StateOfTheHeartRateMonitor()));

        if(pulsometerModel.getState().intValue() == 3){
            MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
            monitorNotificationInfo.setDuration(1000);
            monitorNotificationInfo.setPriority(3);
            monitorNotificationInfo.setResImage(R.drawable.current_heart_rate_alert);
            monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
            monitorNotificationInfo.setSubtitle(R.string.notification_hr_connected_subtitle);
            monitorNotificationInfo.setTitle(R.string.notification_hr_connected_title);
            // The queue priority is read back from the info object, so both carry the same value,
            // 3.
            MonitorNotification notification = new MonitorNotification(monitorNotificationInfo.getPriority(),
                    monitorNotificationInfo);
            notificationModel.addNotificationToQueue(notification);
            screensConfiguration.setPulseAvailable(true);
        }
    }


    /**
     * Does the same state store and bike message as onConnection. The disconnected notification
     * and clearing of pulse availability need the state to be 0 and the previous state to be 3. A
     * move to 0 from any other state only sends the message.
     */
    private void onDisconnection(){
        preferencesManager.setHrConnection(pulsometerModel.getState());
        genericRxBus.post(new SendEbikeMessage(new StateOfTheHeartRateMonitor()));

        if(pulsometerModel.getState().intValue() == 0
                && pulsometerModel.getPreviousState().intValue() == 3){
            MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
            monitorNotificationInfo.setDuration(1000);
            monitorNotificationInfo.setPriority(3);
            monitorNotificationInfo.setResImage(R.drawable.current_heart_rate_alert);
            monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
            monitorNotificationInfo.setSubtitle(R.string.notification_hr_disconnected_subtitle);
            monitorNotificationInfo.setTitle(R.string.notification_hr_disconnected_title);
            MonitorNotification notification = new MonitorNotification(monitorNotificationInfo.getPriority(),
                    monitorNotificationInfo);
            notificationModel.addNotificationToQueue(notification);
            screensConfiguration.setPulseAvailable(false);
        }
    }

    /**
     * Order for each reading: the max-pulse check (skipped when the reading is 0 bpm), then the
     * ActivePulsing message with the raw value (0 included), then the assistance check if that
     * preference is on.
     */
    private void onCurrentHeartRateChanged(){
        //Check to show notification if needed
        if(pulsometerModel.getCurrentHeartRate() != 0){
            checkPulsometerNotification();
        }

        //Send new info to Bike
        genericRxBus.post(new SendEbikeMessage(new ActivePulsing(pulsometerModel.getCurrentHeartRate())));


        //If automatic assistance is ON, make the assistance changes
        if(preferencesManager.getActiveAutomaticAssitanceHrBased()){
            assistanceBasedOnHRUnlimited(pulsometerModel.getCurrentHeartRate());
        }


    }


    /**
     * Moves the assist level one step at a time through relative increment or decrement messages,
     * never to an absolute value. It acts only when the bike state equals
     * BikeModel.STATE_CONNECTED and the engine reports a non-null assist level below 5.
     */
    public void assistanceBasedOnHRUnlimited(int bpm) {
        Integer assistLevel = engineModel.getAssistLevel();
        if (bikeModel.getState().equals(BikeModel.STATE_CONNECTED) && assistLevel != null
                && assistLevel < 5) {
            // Base threshold shrinks as sensitivity grows. With sensitivity 5 and a desired
            // maximum of 160: 160 * (1 - 0.05 * 2) = 144.
            final Float baseTHR = preferencesManager.getDesiredMaximumHrBased() * (1 - ((preferencesManager.getAutoAssistanceSensibility() / 100f) * 2));
            // Both margins use the same formula. With sensitivity 5: 25 - 10 = 15, so thrl = 144 +
            // 15 = 159 and thrh = 144 - 15 = 129.
            final Float increaseThreshold = 25f - (preferencesManager.getAutoAssistanceSensibility() * 2);
            final Float decreaseThreshold = 25f - (preferencesManager.getAutoAssistanceSensibility() * 2);
            final Float thrl = baseTHR + increaseThreshold;
            final Float thrh = baseTHR - decreaseThreshold;
            // Elapsed seconds on the model's measure-time clock, not wall time. With sensitivity
            // 5, checks run at most every 17.5 - 5 = 12.5 s. Readings inside that window do
            // nothing.
            final float countTime = (pulsometerModel.getCurrentMeasureTime() - lastAssistanceCheck) / 1000f;
            final float limitCountTime = 17.5f - preferencesManager.getAutoAssistanceSensibility();
            if (countTime >= limitCountTime) {
                // The window is restarted only when a check actually runs, so skipped readings do
                // not push the next check back.
                lastAssistanceCheck = pulsometerModel.getCurrentMeasureTime();
                Timber.d("Checking assist level: HR:" + bpm + " Desired HR:" + preferencesManager.getDesiredMaximumHrBased());

                // The two comparisons are separate ifs, not else-if. With thrl 159 and thrh 129:
                // 165 bpm posts an increment, 120 posts a decrement, and 140 posts nothing.
                if (bpm >= thrl) {
                    genericRxBus.post(new SendEbikeMessage(new AssistLevelRelativeMessage(TallazoProtocol.AssistLevelIncrement.Increment)));
                    Timber.tag(TAG_HR).d("Increase assist level");

                }
                if (bpm <= thrh) {
                    genericRxBus.post(new SendEbikeMessage(new AssistLevelRelativeMessage(TallazoProtocol.AssistLevelIncrement.Decrement)));
                    Timber.tag(TAG_HR).d("Decrease assist level");
                }

            }
        }
    }


    /**
     * Alerts only when max-pulse alerts are enabled and the reading is strictly above the
     * configured maximum; a reading equal to the maximum does not alert.
     */
    private void checkPulsometerNotification() {
        if(preferencesManager.getActiveMaximumPulse() && pulsometerModel.getCurrentHeartRate() > preferencesManager.getMaximumPulse())
        {
            // Throttle on wall-clock time: after an alert at 0 s, an over-limit reading at 6 s is
            // ignored, while one at 10 s (10000 ms >= TIME_BETWEEN_HR_ALERTS) alerts again.
            if((dateLastPulsometerAlert == null)||(new Date().getTime() - dateLastPulsometerAlert.getTime() >= TIME_BETWEEN_HR_ALERTS))
            {
                MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
                monitorNotificationInfo.setDuration(1000);
                monitorNotificationInfo.setPriority(3);
                monitorNotificationInfo.setResImage(R.drawable.alert_icon_pulse_max);
                monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
                monitorNotificationInfo.setSubtitle(R.string.notification_hr_alert_subtitle);
                monitorNotificationInfo.setTitle(R.string.notification_hr_alert_title);
                MonitorNotification notification = new MonitorNotification(monitorNotificationInfo.getPriority(),
                        monitorNotificationInfo);
                notificationModel.addNotificationToQueue(notification);
                // Flags the alert on the model as well as queuing the notification. Nothing in
                // this controller sets the flag back to false.
                pulsometerModel.setMaxHeartRateAlertActivated(true);
                dateLastPulsometerAlert = new Date();
            }
        }
    }


    /**
     * Only the three keys that feed the maximum-heart-rate formula trigger a recompute; other
     * preference edits are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals("desiredMHR")
                || key.equals("active_user_age")
                || key.equals("overrideMHR"))
        {
            initPulsometerModelValues();
        }

    }

}
