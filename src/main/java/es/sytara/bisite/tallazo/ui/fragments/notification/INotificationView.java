/*
 * Calls the notification presenter makes on its view: show a single notification, or hide or show
 * the whole view.
 */
package es.sytara.bisite.tallazo.ui.fragments.notification;

import com.hannesdorfmann.mosby.mvp.MvpView;

import es.sytara.bisite.tallazo.ebm_commons.models.notification.MonitorNotificationInfo;

public interface INotificationView extends MvpView {
    void showNotification(MonitorNotificationInfo info);

    void hideView();
    void showView();
}
