/*
 * Declares the single callback that the continents host activity implements.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.continents;

public interface IContinentsActivityHandler {
    void showMonitorSpeed();
}
