/*
 * Checked exception with no state of its own; its four constructors pass the message and cause
 * straight to Exception, and EngineSettingsMessageErrors recognises it by type.
 */
package es.sytara.bisite.tallazo.interactors.enginesettings.exceptions;

public class UnknownSettingsException extends Exception {

    public UnknownSettingsException() {
    }

    public UnknownSettingsException(String detailMessage) {
        super(detailMessage);
    }

    public UnknownSettingsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UnknownSettingsException(Throwable throwable) {
        super(throwable);
    }
}
