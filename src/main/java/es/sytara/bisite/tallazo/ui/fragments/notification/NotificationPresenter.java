/*
 * Presenter that relays NotificationModel bus items to the notification view and records in the
 * model whether a notification is on screen. It holds at most one bus subscription, because
 * initSubscription ends the previous one before subscribing. detachView ends it only when the
 * instance is not retained, so a retained fragment keeps listening while its view is re-created.
 */
package es.sytara.bisite.tallazo.ui.fragments.notification;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotification;
import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.NotificationModel;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NotificationPresenter extends MvpBasePresenter<INotificationView> {

    private final NotificationModel notificationModel;
    private Subscription notificationSubscription;


    public NotificationPresenter(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;
    }

    public void initPresenter() {
        initSubscription();

        // The two nested conditions mean the view is hidden only when no notification is flagged
        // and a view is attached.
        if (!isNotificationShowingNow())
            if (isViewAttached())
                getView().hideView();
    }

    public boolean isNotificationShowingNow() {
        return notificationModel.isNotificationShowingNow();
    }


    public void initSubscription() {

        unsubscribe();

        // Keeps only the latest item under backpressure, subscribes on the io scheduler and
        // delivers on the main thread.
        notificationSubscription = notificationModel.getNotificationModelBus().onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MonitorNotification>() {
                    @Override
                    public void call(MonitorNotification monitorNotification) {
                        MonitorNotificationInfo info = monitorNotification.getInfo();

                        // Events arriving while no view is attached are not shown.
                        if (isViewAttached()) {
                            getView().showNotification(info);
                            // Set after the view call and cleared by notificationShowed when the
                            // notification is dismissed.
                            notificationModel.setNotificationShowingNow(true);
                        }
                    }
                }, onError);
    }


    public void notificationShowed() {
        notificationModel.setNotificationShowingNow(false);
    }


    @Override
    public void attachView(INotificationView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

    /**
     * Works with no subscription or one that has already ended, and always leaves the field null
     * so initSubscription starts fresh.
     */
    protected void unsubscribe() {
        if (notificationSubscription != null && !notificationSubscription.isUnsubscribed())
            notificationSubscription.unsubscribe();

        notificationSubscription = null;
    }


    /**
     * Only prints the trace; after an error, RxJava ends the subscription, so no further items
     * arrive until initSubscription runs again.
     */
    Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(final Throwable throwable) {
            throwable.printStackTrace();
        }
    };
}
