package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

/**
 * Represents a diagnosis error, this Eexception should be usful for alert the user to try again this last step of the
 * initial configuration process
 */
public class DiagnosisError extends  RuntimeException{
    /**
     * Unlike its sibling errors this one is unchecked, so callers need not declare it.
     */
    private static final long serialVersionUID = 1L;
}
