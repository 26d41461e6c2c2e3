/*
 * Specification exposing a DBFlow ModelAdapter for entity type T rather than a query.
 */
package com.tallazo.ebm_persistence.specifications;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public interface IDBFlowAdapterSpecification<T extends BaseModel> extends ISpecification {
    ModelAdapter<T> getAdapter();
}
