// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Runs the wrapped transaction. The queue here is first-in first-out, so the priority is not used. */
public final class PriorityTransactionWrapper implements ITransaction {
    private final ITransaction transaction;

    private PriorityTransactionWrapper(ITransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        transaction.execute(databaseWrapper);
    }

    public static final class Builder {
        private final ITransaction transaction;

        public Builder(ITransaction transaction) {
            this.transaction = transaction;
        }

        public Builder priority(int priority) {
            return this;
        }

        public PriorityTransactionWrapper build() {
            return new PriorityTransactionWrapper(transaction);
        }
    }
}
