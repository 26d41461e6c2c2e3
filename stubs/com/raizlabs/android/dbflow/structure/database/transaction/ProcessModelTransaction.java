// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/** Hands each model to processModel, then to the listener, in one transaction. */
public final class ProcessModelTransaction<T> implements ITransaction {
    public interface ProcessModel<T> {
        void processModel(T model);
    }

    public interface OnModelProcessListener<T> {
        void onModelProcessed(long current, long total, T modifiedModel);
    }

    private final Builder<T> builder;

    private ProcessModelTransaction(Builder<T> builder) {
        this.builder = builder;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        List<T> models = builder.models;
        for (int i = 0; i < models.size(); i++) {
            builder.processModel.processModel(models.get(i));
            if (builder.processListener != null) {
                // The listener runs on the thread that runs the transaction, while DBFlow by
                // default posts this call to the main thread.
                builder.processListener.onModelProcessed(i, models.size(), models.get(i));
            }
        }
    }

    public static final class Builder<T> {
        private final ProcessModel<T> processModel;
        private final List<T> models = new ArrayList<>();
        private OnModelProcessListener<T> processListener;

        public Builder(ProcessModel<T> processModel) {
            this.processModel = processModel;
        }

        public Builder<T> add(T model) {
            models.add(model);
            return this;
        }

        public Builder<T> processListener(OnModelProcessListener<T> processListener) {
            this.processListener = processListener;
            return this;
        }

        public ProcessModelTransaction<T> build() {
            return new ProcessModelTransaction<>(this);
        }
    }
}
