/*
 * Queues notifications by priority and hands them out one at a time on a serialized relay.
 * addNotificationToQueue stores a notification and then tries to emit. The receiver marks it as
 * showing through setNotificationShowingNow(true) and clears the flag when done, which emits the
 * next queued one. The flag is the only gate, so the queue drains only while it is false.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.utils.notificationlibrary.PriorityNotificationComparator;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Model like singleton having modeBus access to NotificationModel variables.
 */
public class NotificationModel {
    private SerializedRelay<MonitorNotification, MonitorNotification> notificationModelBus;
    private PriorityBlockingQueue<MonitorNotification> notificationQueue;
    /**
     * Gate read by checkNotificationToShow; this class sets it only in the constructor and through
     * setNotificationShowingNow.
     */
    private boolean notificationShowingNow;

    private static volatile NotificationModel INSTANCE = null;

    private NotificationModel() {
        // Prevent from the reflection api.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already instantiated");
        }
        // The capacity of 10 is only the starting size and the queue grows past it;
        // PriorityNotificationComparator decides which queued notification poll returns first.
        notificationQueue = new PriorityBlockingQueue<>(10, new PriorityNotificationComparator());
        PublishRelay<MonitorNotification> pub = PublishRelay.create();
        notificationModelBus = pub.toSerialized();
        notificationShowingNow =false;
    }

    public static   NotificationModel getInstance() {
        if (INSTANCE == null) {
            synchronized (NotificationModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotificationModel();
                }
            }
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    public SerializedRelay<MonitorNotification, MonitorNotification> getNotificationModelBus() {
        return notificationModelBus;
    }

    public void setNotificationModelBus(SerializedRelay<MonitorNotification, MonitorNotification> notificationModelBus) {
        this.notificationModelBus = notificationModelBus;
    }
    /**
     * When nothing is marked as showing, the notification emitted can be a higher-priority one
     * already waiting rather than the one just added.
     */
    public void addNotificationToQueue(MonitorNotification notification){
        notificationQueue.add(notification);

        checkNotificationToShow();

    }

    /**
     * Emits at most one notification per call and does not set notificationShowingNow itself. The
     * receiver has to call setNotificationShowingNow(true), or the next add emits immediately too.
     * The zero-timeout poll means the call will not wait for an element.
     */
    public void checkNotificationToShow(){
        if(notificationShowingNow==false){
            try {
                MonitorNotification next = notificationQueue.poll(0, TimeUnit.MILLISECONDS);
                if(next != null) {
                    notificationModelBus.call(next);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isNotificationShowingNow() {
        return notificationShowingNow;
    }

    /**
     * Setting false immediately emits the next queued notification, if any; setting true only
     * raises the flag and emits nothing.
     */
    public void setNotificationShowingNow(boolean notificationShowingNow) {
        this.notificationShowingNow = notificationShowingNow;
        if(notificationShowingNow==false)
            checkNotificationToShow();
    }
}
