/*
 * Raises a motor torque alert when the median of recent torque readings reaches the configured
 * maximum. The single instance subscribes to EngineModel's bus when it is created, and each
 * NEW_DATA event runs the check. The check needs the maximum-motor preference on and at least 30
 * buffered readings. On firing it emits TORQUE_ALERT on the same bus, queues a notification and
 * stores the alert time in EngineModel, which is then compared against a 120 000 ms gap.
 */
package es.sytara.bisite.tallazo.modelcontrollers;

import android.content.Context;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.EngineModel;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.GFMinimalNotificationStyle;
import es.sytara.bisite.tallazo.modelcontrollers.common.BaseModelController;

import java.util.Arrays;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Gestiona los eventos de las alertas de motor
 * <p>
 */

public class EngineModelController extends BaseModelController {

    private final EngineModel engineModel;
    private final PreferencesManager preferencesManager;
    private final NotificationModel notificationModel;

    /**
     * Volatile so the unlocked check in getInstance sees a fully built instance.
     */
    private static volatile EngineModelController INSTANCE = null;

    private EngineModelController(EngineModel engineModel, PreferencesManager preferencesManager, NotificationModel notificationModel) {

        if (INSTANCE != null)
            throw new IllegalStateException("Already Instantiated");

        this.engineModel = engineModel;
        this.preferencesManager = preferencesManager;
        this.notificationModel = notificationModel;

        initSubscription();
    }

    public static EngineModelController getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (EngineModelController.class) {
                if (INSTANCE == null) {

                    final EngineModel engineModel = EngineModel.getInstance();
                    final PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
                    final NotificationModel notificationModel = NotificationModel.getInstance();

                    INSTANCE = new EngineModelController(engineModel, preferencesManager, notificationModel);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Throws if there is no instance. EngineModel's instance is cleared along with this one.
     */
    public static void clearInstance() {
        if (INSTANCE == null)
            throw new IllegalStateException("No active instance");

        INSTANCE.unsubscribe();
        EngineModel.clearInstance();
        INSTANCE = null;
    }

    /**
     * Prints the error only; the error ends the subscription, so later NEW_DATA events are not
     * checked.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    @Override
    public void initSubscription() {

        compositeSubscription.add(
                engineModel
                        .getEngineModelBus()
                        .onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<EngineModel.EngineModelEvents>() {
                            @Override
                            public void call(EngineModel.EngineModelEvents engineModelEvents) {
                                // Only NEW_DATA is handled. TORQUE_ALERT, which checkTorqueAlert
                                // posts on this same bus, falls through here, so the alert does
                                // not trigger another check.
                                switch (engineModelEvents) {
                                    case NEW_DATA:
                                        onNewData();
                                        break;
                                }
                            }
                        }, onError));

    }

    private void onNewData() {
        checkTorqueAlert();
    }

    private void checkTorqueAlert() {
        // With fewer than 30 readings in the FIFO, no check is made at all.
        if (preferencesManager.getActiveMaximumMotor() && engineModel.getFifoTorque().size() >= 30) {
            float[] torqueArray = new float[engineModel.getFifoTorque().size()];
            int indexM = 0;
            // A null reading becomes NaN. Arrays.sort places NaN after every number, so nulls push
            // the median upward, and a NaN median fails the comparison below.
            for (Float torque : engineModel.getFifoTorque())
                torqueArray[indexM++] = (null != torque ? torque : Float.NaN);

            // The median ignores short spikes: one reading of 80 among 29 readings of 20 gives 20,
            // so no alert fires at a threshold of 50.
            double maxTorqueAverage = median(torqueArray);

            if (maxTorqueAverage >= preferencesManager.getMaximumMotor())
                // Como mucho una alerta cada dos minutos
                if (engineModel.getDateLastTorqueAlert() == null || new Date().getTime() - engineModel.getDateLastTorqueAlert().getTime() >= 120000L) {
                    // The event goes out before the date is stored, so a listener reading
                    // getDateLastTorqueAlert at that moment still sees the previous alert's time.
                    engineModel.getEngineModelBus().call(EngineModel.EngineModelEvents.TORQUE_ALERT);

                    final MonitorNotificationInfo monitorNotificationInfo = new MonitorNotificationInfo();
                    monitorNotificationInfo.setDuration(1000);
                    monitorNotificationInfo.setPriority(3);
                    monitorNotificationInfo.setResImage(R.drawable.alert_icon_power_motor);
                    monitorNotificationInfo.setStyle(GFMinimalNotificationStyle.TALLAZO);
                    monitorNotificationInfo.setSubtitle(R.string.notification_motor_alert_subtitle);
                    monitorNotificationInfo.setTitle(R.string.notification_motor_alert_title);

                    final MonitorNotification monitorNotification = new MonitorNotification(monitorNotificationInfo.getPriority(), monitorNotificationInfo);
                    notificationModel.addNotificationToQueue(monitorNotification);
                    engineModel.setDateLastTorqueAlert(new Date());
                }
        }
    }

    /**
     * Sorts the caller's array in place. An odd length returns the middle value; an even length
     * averages the two middle ones, e.g. 30 values average indices 14 and 15. An empty array
     * throws ArrayIndexOutOfBoundsException, because index middle - 1 is -1.
     */
    public static double median(float[] m) {
        Arrays.sort(m);
        int middle = m.length / 2;
        return m.length % 2 == 1 ? m[middle] : (m[middle - 1] + m[middle]) / 2.0;
    }

}
