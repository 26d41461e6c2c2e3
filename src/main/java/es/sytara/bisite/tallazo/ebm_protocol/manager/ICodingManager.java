package es.sytara.bisite.tallazo.ebm_protocol.manager;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.CodingPassRequestMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndCodingMessage;
import es.sytara.bisite.tallazo.ebm_protocol.request.CodingDeviceRequest;

import rx.Observable;

/**
 * Interface that define the rx Phases whose must be developed for coding a device
 */
public interface ICodingManager {
    /**
     * Starts coding with the given request; the outcome arrives as a Boolean on the returned
     * Observable.
     */
    Observable<Boolean> beginCoding(CodingDeviceRequest codingDeviceRequest);

    /**
     * Called when the device asks for the coding pass.
     */
    void onCodingPassRequest(CodingPassRequestMessage codingPassRequestMessage);

    void onEndCoding(EndCodingMessage endCodingMessage);

}
