package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

/** Navigation State Change */
public class NavigationStateChange implements INavigationEvents {
}
