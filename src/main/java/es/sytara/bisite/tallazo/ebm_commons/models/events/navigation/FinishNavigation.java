package es.sytara.bisite.tallazo.ebm_commons.models.events.navigation;

/** Navigation finished */
public class FinishNavigation implements INavigationEvents {
}
