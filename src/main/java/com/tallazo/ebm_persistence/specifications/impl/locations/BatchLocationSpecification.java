/*
 * Hands out the DBFlow ModelAdapter for Location, which callers use to work on Location rows
 * directly rather than through a query.
 */
package com.tallazo.ebm_persistence.specifications.impl.locations;

import com.tallazo.ebm_persistence.entity.Location;
import com.tallazo.ebm_persistence.specifications.IDBFlowAdapterSpecification;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class BatchLocationSpecification implements IDBFlowAdapterSpecification<Location> {
    @Override
    public ModelAdapter<Location> getAdapter() {
        // FlowManager looks up the adapter registered for the Location class on each call.
        return FlowManager.getModelAdapter(Location.class);
    }
}
