/*
 * Throwable with no message, emitted as an Observable error by SetDefaultOemInteract.
 */
package es.sytara.bisite.tallazo.interactors.oem;

public class OemException extends Throwable {
}
