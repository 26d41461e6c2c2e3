package es.sytara.bisite.tallazo.interactors.enginesettings;

/**
 * Declares no members and does not extend Throwable, so it cannot be thrown or caught.
 */
public class TimeoutException {
}
