/*
 * Empty marker interface that lets user-related event classes share one common type.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.users;

public interface IUserEvent {
}
