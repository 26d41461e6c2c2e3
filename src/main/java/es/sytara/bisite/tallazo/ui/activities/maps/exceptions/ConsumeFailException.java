/*
 * Unchecked marker exception carrying no message or fields of its own.
 */
package es.sytara.bisite.tallazo.ui.activities.maps.exceptions;

public class ConsumeFailException extends RuntimeException {
}
