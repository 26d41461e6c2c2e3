/*
 * Turns one NavigationState into a series of outgoing e-bike protocol messages. Each value from
 * the state is wrapped in its own message type, put in a SendEbikeMessage and posted on the shared
 * GenericRxBus. The posts happen while the observable is being built, so they go out as soon as
 * buildUseCaseObservable runs, not when a subscriber receives the value. The returned observable
 * then emits a single TRUE.
 */
package es.sytara.bisite.tallazo.interactors.navegation;

import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.executors.PostExecutionThread;
import es.sytara.bisite.tallazo.ebm_commons.executors.ThreadExecutor;
import es.sytara.bisite.tallazo.ebm_protocol.event.SendEbikeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.DistanceToNextEvent;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.EventTypeGuidance;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.ManeuverInTheEvent;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.NameOfTheNextEvent;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.NavegationEventTypeEnum;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.TimeToNextEvent;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.TotalDistanceToDestination;
import es.sytara.bisite.tallazo.ebm_protocol.messages.outgoing.navegation.TotalTimeToDestination;
import es.sytara.bisite.tallazo.interactors.base.BaseInteract;
import es.sytara.bisite.tallazo.models.navigation.NavigationState;

import rx.Observable;

public final class SendNavigationStateInteract extends BaseInteract<Boolean, NavigationState> {
    /**
     * Bus that carries the SendEbikeMessage events; this class only posts to it and never reads
     * from it.
     */
    private final GenericRxBus genericRxBus;

    public SendNavigationStateInteract (GenericRxBus genericRxBus, ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);

        this.genericRxBus = genericRxBus;
    }

    @Override
    protected Observable<Boolean> buildUseCaseObservable(NavigationState navigationState) {

        // The messages are posted one after another in this fixed order, so listeners on the bus
        // receive them in the same order.
        genericRxBus.post(new SendEbikeMessage( new DistanceToNextEvent(navigationState.getNextAdviceDistanceToAdvice())));
        // The maneuver goes through its enum name into NavegationEventTypeEnum, so both enums must
        // use the same constant names; valueOf throws IllegalArgumentException if a name is
        // missing.
        genericRxBus.post(new SendEbikeMessage( new EventTypeGuidance(NavegationEventTypeEnum.valueOf(navigationState.getManeuverInTheEvent().name()))));
        // Sends the same converted maneuver value as the line above, but inside a different
        // message type.
        genericRxBus.post(new SendEbikeMessage( new ManeuverInTheEvent(NavegationEventTypeEnum.valueOf(navigationState.getManeuverInTheEvent().name()))));
        genericRxBus.post(new SendEbikeMessage( new NameOfTheNextEvent(navigationState.getNameOfNextEvent())));
        // Integer division by 60 drops the remainder; for example, 125 becomes 2 and 59 becomes 0.
        genericRxBus.post(new SendEbikeMessage( new TimeToNextEvent(navigationState.getCurrentAdviceTimeToDestination().intValue()/60)));
        genericRxBus.post(new SendEbikeMessage( new TotalDistanceToDestination(navigationState.getCurrentAdviceDistanceToDestination())));
        // This total uses the same truncating division by 60 as the time to the next event.
        genericRxBus.post(new SendEbikeMessage( new TotalTimeToDestination(navigationState.getTotalTimeToDestination().intValue()/60)));

        // Posting failures are not reflected here; the result is always TRUE once all seven posts
        // have returned.
        return Observable.just(Boolean.TRUE);
    }
}
