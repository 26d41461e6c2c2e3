package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents an coding error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class CodingError extends Exception{
    /**
     * Checked exception; the fixed serial version keeps serialization stable.
     */
    private static final long serialVersionUID = 1L;
}
