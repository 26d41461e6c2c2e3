// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/** Saves, inserts or updates a list of models through their adapter in one transaction. */
public final class FastStoreModelTransaction<T> implements ITransaction {
    private interface Store<T> {
        void store(ModelAdapter<T> adapter, T model, DatabaseWrapper wrapper);
    }

    private final Builder<T> builder;

    private FastStoreModelTransaction(Builder<T> builder) {
        this.builder = builder;
    }

    public static <T> Builder<T> saveBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, ModelAdapter::save);
    }

    public static <T> Builder<T> insertBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, ModelAdapter::insert);
    }

    public static <T> Builder<T> updateBuilder(ModelAdapter<T> adapter) {
        return new Builder<>(adapter, ModelAdapter::update);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        // Each model goes through the adapter's single-model method, so every insert compiles its
        // own statement. DBFlow's fast store instead reuses one compiled statement across the
        // whole list.
        for (T model : builder.models) {
            builder.store.store(builder.adapter, model, databaseWrapper);
        }
    }

    public static final class Builder<T> {
        private final ModelAdapter<T> adapter;
        private final Store<T> store;
        private final List<T> models = new ArrayList<>();

        private Builder(ModelAdapter<T> adapter, Store<T> store) {
            this.adapter = adapter;
            this.store = store;
        }

        public Builder<T> addAll(List<T> models) {
            this.models.addAll(models);
            return this;
        }

        public FastStoreModelTransaction<T> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
