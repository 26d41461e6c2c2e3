/*
 * Marks a type that hands itself to a visitor of type T through accept.
 */
package es.sytara.bisite.tallazo.ebm_protocol.utils;

public interface IVisitable<T extends IVisitor> {
    void accept(T visitor);
}
