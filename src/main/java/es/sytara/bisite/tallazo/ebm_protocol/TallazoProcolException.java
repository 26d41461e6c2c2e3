/*
 * Checked exception that carries only a detail message; the protocol code throws it when input
 * cannot be decoded, such as an unknown button character.
 */
package es.sytara.bisite.tallazo.ebm_protocol;

public class TallazoProcolException extends Exception {
    private static final long serialVersionUID = 1L;

    public TallazoProcolException(String detailMessage) {
        super(detailMessage);
    }
}
