package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents an RequestVinNumber error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class RequestVinNumberError extends Exception {
    /**
     * Checked exception with no fields; callers must catch or declare it.
     */
    private static final long serialVersionUID = 1L;
}
