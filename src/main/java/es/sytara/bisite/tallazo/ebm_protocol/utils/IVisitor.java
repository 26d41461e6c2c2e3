/*
 * Base visitor contract with one hook for the start and one for the end of a visit.
 */
package es.sytara.bisite.tallazo.ebm_protocol.utils;

public interface IVisitor {
    void startVisit();
    void endVisit();
}
