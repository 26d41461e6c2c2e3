/*
 * Final, field-less event that implements the user-event marker, so only its type conveys meaning.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.users;

public final class UserSessionExpiredEvent implements IUserEvent {

    public UserSessionExpiredEvent() {
    }
}
