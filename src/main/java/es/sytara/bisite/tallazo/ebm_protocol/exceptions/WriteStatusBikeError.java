package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents a write status error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class WriteStatusBikeError extends Exception{

    /**
     * Fixed serial version keeps serialized instances compatible across rebuilds.
     */
    private static final long serialVersionUID = 1L;
}
