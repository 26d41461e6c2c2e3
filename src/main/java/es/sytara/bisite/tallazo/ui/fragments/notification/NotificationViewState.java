/*
 * View state that saves an optional Float under a fixed key but does not read it back.
 * restoreInstanceState returns this for any non-null bundle, and apply changes nothing on the
 * view.
 */
package es.sytara.bisite.tallazo.ui.fragments.notification;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.viewstate.RestorableViewState;

public class NotificationViewState implements RestorableViewState<INotificationView> {

    private final String KEY_SPEED = "JoystickModuleViewState-assistValue";
    Float speed;

    @Override
    public void saveInstanceState(final Bundle out) {
        if (null != speed) {
            out.putFloat(KEY_SPEED, speed);
        }
    }

    @Override
    public RestorableViewState restoreInstanceState(final Bundle in) {
        return null == in ? null : this;
    }

    @Override
    public void apply(INotificationView view, boolean retained) {
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }
}
