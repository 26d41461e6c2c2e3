/*
 * Keeps the most recent joystick button message and republishes every message set on a serialized
 * relay; the object is a lazily built singleton.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.reactive;

import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.SerializedRelay;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ButtonMessage;

public class JoystickModel {

    private static volatile JoystickModel INSTANCE = null;
    private SerializedRelay<ButtonMessage, ButtonMessage> joystickModelEventsPublishSubject;

    /**
     * Null until the first message; written by setLastMessage, which also emits it.
     */
    ButtonMessage lastMessage;

    // Constructor
    private JoystickModel() {
        // getInstance only constructs while INSTANCE is null, so this refuses any construction
        // made while an instance is registered.
        if (INSTANCE != null) {
            throw new IllegalStateException("Already Instantiated");
        }
        PublishRelay<ButtonMessage> messageButtonPublishRelay = PublishRelay.create();
        joystickModelEventsPublishSubject = messageButtonPublishRelay.toSerialized();
    }

    public static JoystickModel getInstance() {
        if (INSTANCE == null) {
            synchronized (JoystickModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JoystickModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the reference so the next getInstance builds a new object and relay; subscribers of
     * the old relay stay attached to it.
     */
    public static void clearInstance() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    /**
     * Nothing is cleared here; lastMessage keeps its value.
     */
    public void reset() {
    }

    public SerializedRelay<ButtonMessage, ButtonMessage> getJoystickModelEventsPublishSubject() {
        return joystickModelEventsPublishSubject;
    }

    /**
     * Replacing the relay cuts off subscribers of the previous one from later messages.
     */
    public void setJoystickModelEventsPublishSubject(SerializedRelay<ButtonMessage, ButtonMessage> joystickModelEventsPublishSubject) {
        this.joystickModelEventsPublishSubject = joystickModelEventsPublishSubject;
    }

    public ButtonMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Every call emits, including repeats of the same message.
     */
    public void setLastMessage(ButtonMessage message) {
        lastMessage = message;
        joystickModelEventsPublishSubject.call(lastMessage);
    }
}
