/*
 * Empty event class with no fields or behavior; its type alone carries the meaning to whoever
 * receives an instance.
 */
package es.sytara.bisite.tallazo.ebm_commons.models.events.premiumpack;

public class PremiumPackImagesLoadedEvent {
    public PremiumPackImagesLoadedEvent() {
    }
}
