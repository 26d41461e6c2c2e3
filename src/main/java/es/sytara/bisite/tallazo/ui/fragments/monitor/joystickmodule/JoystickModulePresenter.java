/*
 * Turns joystick button presses into protocol button messages and hands each one to the joystick
 * model as its last message. Every press builds a new ButtonMessage from a press length, SHORT or
 * LONG, and a key, then calls setLastMessage. Nothing is read back, and the view is never called.
 * Attach and detach only delegate to the Mosby base, so the presenter keeps no state beyond the
 * model it was given.
 */
package es.sytara.bisite.tallazo.ui.fragments.monitor.joystickmodule;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import es.sytara.bisite.tallazo.ebm_commons.models.reactive.JoystickModel;
import es.sytara.bisite.tallazo.ebm_protocol.TallazoProtocol;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;

public class JoystickModulePresenter extends MvpBasePresenter<IJoystickModuleView> implements MvpPresenter<IJoystickModuleView> {

    private final JoystickModel joystickModel;

    public JoystickModulePresenter(JoystickModel joystickModel) {
        this.joystickModel = joystickModel;
    }

    /**
     * Has nothing to set up, since presses need no subscription or view data.
     */
    public void initPresenter() {
    }

    public void shortClickA() {
        // A new message is built for each press, so two identical presses still reach the model as
        // two distinct objects.
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.SHORT, TallazoProtocol.ButtonKey.A);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void shortClickB() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.SHORT, TallazoProtocol.ButtonKey.B);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void shortClickPlus() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.SHORT, TallazoProtocol.ButtonKey.PLUS);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void shortClickMinus() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.SHORT, TallazoProtocol.ButtonKey.MINUS);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void shortClickO() {
        // The button named O in the layout maps to the POWER key.
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.SHORT, TallazoProtocol.ButtonKey.POWER);
        joystickModel.setLastMessage(buttonMessage);
    }

    /**
     * No long-press method exists for the power key, and the fragment binds no long click to O.
     */
    public void longClickA() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.LONG, TallazoProtocol.ButtonKey.A);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void longClickB() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.LONG, TallazoProtocol.ButtonKey.B);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void longClickPlus() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.LONG, TallazoProtocol.ButtonKey.PLUS);
        joystickModel.setLastMessage(buttonMessage);
    }
    public void longClickMinus() {
        ButtonMessage buttonMessage = new ButtonMessage(TallazoProtocol.ButtonState.LONG, TallazoProtocol.ButtonKey.MINUS);
        joystickModel.setLastMessage(buttonMessage);
    }

    @Override
    public void attachView(IJoystickModuleView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }
}
