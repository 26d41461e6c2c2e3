/*
 * Specification supplying a ready DBFlow select-where query over entity type T.
 */
package com.tallazo.ebm_persistence.specifications;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;

public interface IDBFlowSpecification<T extends BaseModel> extends ISpecification {
    Where<T> getQuery();
}
