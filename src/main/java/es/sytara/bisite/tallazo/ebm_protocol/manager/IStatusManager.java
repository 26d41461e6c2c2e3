package es.sytara.bisite.tallazo.ebm_protocol.manager;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.StatusBikeMessage;

import rx.Observable;

/**
 * Interface that define the rx Phases whose must be developed for setting the bike status
 *
 *
 */
/*   RX STATUS_MESSAGE DEFINITION
    The Rx Status Message is Based in a Chain of  Observable Sequential messages

*/
public interface IStatusManager {
    /**
     * Status is a boxed Integer, so null can be passed; the outcome arrives as a Boolean.
     */
    Observable<Boolean> beginSetStatus(Integer status);

    void onStatusBikeReceived(StatusBikeMessage statusBikeMessage);


}
