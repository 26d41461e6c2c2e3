package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents an activation error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class ActivationError extends Exception{

    /**
     * Fixed serial version keeps serialized instances compatible across rebuilds.
     */
    private static final long serialVersionUID = 1L;
}
