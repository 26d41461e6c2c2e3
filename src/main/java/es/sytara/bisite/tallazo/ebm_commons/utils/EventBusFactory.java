/*
 * Lazily created singleton that owns one RxEventBus for each event family: location, navigation,
 * user and e-bike. Publishers and subscribers anywhere in the process call getInstance() and then
 * the matching getter, so they reach the same bus object. All four buses are created together in
 * the constructor and are never replaced.
 */
package es.sytara.bisite.tallazo.ebm_commons.utils;

import es.sytara.bisite.tallazo.ebm_commons.models.events.RxEventBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.location.IlocationEvent;
import es.sytara.bisite.tallazo.ebm_commons.models.events.navigation.INavigationEvents;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.IUserEvent;
import es.sytara.bisite.tallazo.ebm_protocol.event.IEbikeEvent;

@SuppressWarnings("ALL")
public final class EventBusFactory  {
    private final RxEventBus<IlocationEvent> locationEventRxEventBus;
    private final RxEventBus<INavigationEvents> navigationEventsRxEventBus;
    private final RxEventBus<IUserEvent> userEventRxEventBus;
    private final RxEventBus<IEbikeEvent> ebikeEventRxEventBus;
    /**
     * Marked volatile so that double-checked locking in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile EventBusFactory INSTANCE = null;

    private EventBusFactory() {
        // Refuses a second construction once INSTANCE is set. getInstance never reaches this
        // constructor in that state.
        if(INSTANCE!=null) throw new IllegalStateException("Already Instantiated");
        locationEventRxEventBus = new RxEventBus<>();
        navigationEventsRxEventBus = new RxEventBus<>();
        userEventRxEventBus = new RxEventBus<>();
        ebikeEventRxEventBus = new RxEventBus<>();

    }

    /**
     * The unsynchronized first test keeps later calls cheap. The second test, inside the lock,
     * stops two racing first calls from each building an instance.
     */
    public static EventBusFactory getInstance() {
        if (INSTANCE == null) {
            synchronized (EventBusFactory.class){
                if(INSTANCE==null){
                    INSTANCE = new EventBusFactory();
                }
            }
        }
        return INSTANCE;
    }

    public RxEventBus<IlocationEvent> getLocationEventRxEventBus() {
        return locationEventRxEventBus;
    }

    public RxEventBus<INavigationEvents> getNavigationEventsRxEventBus() {
        return navigationEventsRxEventBus;
    }

    public RxEventBus<IUserEvent> getUserEventRxEventBus() {
        return userEventRxEventBus;
    }

    public RxEventBus<IEbikeEvent> getEbikeEventRxEventBus() {
        return ebikeEventRxEventBus;
    }
}
