package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

/** Interface definition for a INavigationEvents. */
public interface INavigationEvents {
}
