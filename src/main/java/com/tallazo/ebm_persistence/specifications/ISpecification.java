/*
 * Empty marker type extended by the DBFlow and preferences specification interfaces.
 */
package com.tallazo.ebm_persistence.specifications;

public interface ISpecification {
}
