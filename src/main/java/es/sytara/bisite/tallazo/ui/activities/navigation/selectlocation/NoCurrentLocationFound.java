/*
 * Checked exception signalling that the GPS model had no current location to use.
 */
package es.sytara.bisite.tallazo.ui.activities.navigation.selectlocation;

public class NoCurrentLocationFound extends Exception {
}
