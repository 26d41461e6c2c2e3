// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;
import java.util.Map;

/** The primary key of a related row; load() reads that row. */
public class ForeignKeyContainer<T> extends ModelContainer<T, Map<String, Object>> {
    public ForeignKeyContainer(Class<T> table) {
        super(table);
    }

    public ForeignKeyContainer(ModelContainer<T, ?> container) {
        super(container.table);
        data.putAll(container.data);
    }

    /** The related model, or null when no row has this key. */
    public T load() {
        List<T> models = SQLite.select().from(table)
                .where(FlowManager.getContainerAdapter(table).getPrimaryConditionClause(this)).queryList();
        return models.isEmpty() ? null : models.get(0);
    }
}
