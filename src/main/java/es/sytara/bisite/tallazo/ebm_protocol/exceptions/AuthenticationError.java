/*
 * Checked exception with no extra state; callers must catch or declare it.
 */
package es.sytara.bisite.tallazo.ebm_protocol.exceptions;

public class AuthenticationError extends Exception{
    private static final long serialVersionUID = 1L;
}
