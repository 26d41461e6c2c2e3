// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * execute() queues the work on one background thread, shared by all databases and run in order,
 * where it runs inside a database transaction that is committed when it returns and rolled back
 * when it throws. success or error then runs on the main thread, or on the queue thread with
 * runCallbacksOnSameThread(true). Without an error callback a failure is rethrown on the queue.
 */
public final class Transaction {
    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final Builder builder;

    private Transaction(Builder builder) {
        this.builder = builder;
    }

    public void execute() {
        QUEUE.execute(this::executeSync);
    }

    private void executeSync() {
        Throwable failure = null;
        try {
            DatabaseWrapper wrapper = builder.databaseDefinition.getWritableDatabase();
            SQLiteDatabase database = wrapper.getDatabase();
            database.beginTransaction();
            try {
                builder.transaction.execute(wrapper);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable e) {
            failure = e;
        }
        final Throwable error = failure;
        if (error == null) {
            if (builder.success != null) {
                deliver(() -> builder.success.onSuccess(this));
            }
        } else if (builder.error != null) {
            deliver(() -> builder.error.onError(this, error));
        } else {
            throw new RuntimeException(error);
        }
    }

    private void deliver(Runnable callback) {
        if (builder.runCallbacksOnSameThread) {
            callback.run();
        } else {
            new Handler(Looper.getMainLooper()).post(callback);
        }
    }

    public static final class Builder {
        private final ITransaction transaction;
        private final DatabaseDefinition databaseDefinition;
        private Success success;
        private Error error;
        private boolean runCallbacksOnSameThread;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            this.transaction = transaction;
            this.databaseDefinition = databaseDefinition;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        public Builder runCallbacksOnSameThread(boolean runCallbacksOnSameThread) {
            this.runCallbacksOnSameThread = runCallbacksOnSameThread;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
