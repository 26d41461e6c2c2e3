/*
 * Unchecked exception with no message or cause, so callers need not declare it.
 */
package es.sytara.bisite.tallazo.ebm_commons.exception;

public class FailedParsePermissionInformation extends RuntimeException {

    public FailedParsePermissionInformation() {
        super();
    }
}
