package es.sytara.bisite.tallazo.ui.activities.navigation.summaryroute;

/**
 * Starts a route calculation with the default options
 */
public interface InitCalculationDefault {
    void initCalculationDefault();
}
