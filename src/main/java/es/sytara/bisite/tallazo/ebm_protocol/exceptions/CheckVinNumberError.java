package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents an CheckVinNumberError error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class CheckVinNumberError extends Exception{

    /**
     * Explicit serial version keeps serialized instances compatible if the class changes.
     */
    private static final long serialVersionUID = 1L;

}
