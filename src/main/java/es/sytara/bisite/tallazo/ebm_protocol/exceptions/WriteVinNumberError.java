package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents an WriteVinNumber error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class WriteVinNumberError extends Exception{
    /**
     * Checked exception with no fields; the fixed serial version keeps serialization stable.
     */
    private static final long serialVersionUID = 1L;
    //TODO add another RequestVinNumberError like exceptios for a better exception management, for example in an activity
}
