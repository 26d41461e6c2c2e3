package es.sytara.bisite.tallazo.ebm_protocol.manager;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndWriteVinNumberMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.VinNumberResponseMessage;

import rx.Observable;

/**
 * Interface that define the rx Phases whose must be developed for write a VINNUMBER
 */
public interface IVinNumberManager {

    /**
     * Raw Observable: the element type is unspecified, so subscribers receive untyped items.
     */
    Observable beginWriteVinNumber(String vinNumber);

    /**
     * Success and error arrive as two different message types, one callback each.
     */
    void onEndWriteVinNumberSuccess(VinNumberResponseMessage vinNumberResponse);

    void onEndWriteVinNumberError(EndWriteVinNumberMessage endWriteVinNumberMessage);

}
