// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

/** Runs a query as a transaction on the database's queue; see Transaction for the callbacks. */
public class AsyncQuery<T> {
    private final Where<T> query;
    private QueryTransaction.QueryResultListCallback<T> listCallback;
    private Transaction.Success success;
    private Transaction.Error error;

    AsyncQuery(Where<T> query) {
        this.query = query;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    public AsyncQuery<T> success(Transaction.Success success) {
        this.success = success;
        return this;
    }

    public AsyncQuery<T> error(Transaction.Error error) {
        this.error = error;
        return this;
    }

    public void execute() {
        FlowManager.getDatabaseForTable(query.from.table)
                .beginTransactionAsync(new QueryTransaction<>(query, listCallback))
                .success(success).error(error).build().execute();
    }
}
