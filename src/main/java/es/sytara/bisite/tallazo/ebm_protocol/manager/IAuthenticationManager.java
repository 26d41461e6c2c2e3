/*
 * Authentication contract: a start method returns an Observable<Boolean>, and two handlers take
 * the incoming challenge and end-of-authentication messages.
 */
package es.sytara.bisite.tallazo.ebm_protocol.manager;

import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.ChallengeMessage;
import es.sytara.bisite.tallazo.ebm_protocol.messages.incoming.EndAuthenticationMessage;

import rx.Observable;

public interface IAuthenticationManager {

    Observable<Boolean> beginAuthentication();

    void onChallengeReceived(ChallengeMessage challengeMessage);

    void onEndAuthentication(EndAuthenticationMessage endAuthenticationMessage);

}
