// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its tables, adapters and migrations (filled by the generated subclass) and the
 * open helper, built on first use from the DatabaseConfig given to FlowManager.init.
 */
public abstract class DatabaseDefinition {
    final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    final List<Class<?>> models = new ArrayList<>();
    final Map<String, Class<?>> modelTableNames = new HashMap<>();
    final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();
    final Map<Class<?>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();
    private OpenHelper openHelper;

    public abstract Class getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    /** Model classes in registration order, the order their tables are created in. */
    public List<ModelAdapter> getModelAdapters() {
        List<ModelAdapter> adapters = new ArrayList<>();
        for (Class<?> model : models) {
            adapters.add(modelAdapters.get(model));
        }
        return adapters;
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrationMap;
    }

    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            DatabaseConfig config = FlowManager.getConfig().databaseConfigMap.get(getAssociatedDatabaseClassFile());
            // The helper listener is always null here, whereas DBFlow passes the configured
            // listener.
            openHelper = config != null && config.openHelperCreator != null
                    ? config.openHelperCreator.createHelper(this, null)
                    : new FlowSQLiteOpenHelper(this, null);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }
}
