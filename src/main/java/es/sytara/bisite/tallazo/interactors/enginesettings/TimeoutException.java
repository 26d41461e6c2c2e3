package es.sytara.bisite.tallazo.interactors.enginesettings;

/**
 * Engine settings check that got no answer in time.
 */
public class TimeoutException extends Exception {
}
