// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

/**
 * Entry point: the first init loads the app's GeneratedDatabaseHolder (by name, as DBFlow does);
 * each init closes any open database, so it reopens with the new config. Then answers lookups of
 * databases, adapters and converters.
 */
public final class FlowManager {
    private static volatile FlowConfig config;
    private static volatile DatabaseHolder holder;

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        if (holder == null) {
            try {
                holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
            } catch (ReflectiveOperationException e) {
                // Throws here; DBFlow only logs a warning when the generated holder class is
                // missing.
                throw new IllegalStateException("GeneratedDatabaseHolder could not be loaded", e);
            }
        }
        for (DatabaseDefinition database : holder.databaseForClass.values()) {
            database.close();
            if (flowConfig.openDatabasesOnInit) {
                database.getWritableDatabase();
            }
        }
    }

    private static DatabaseHolder holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return holder;
    }

    static FlowConfig getConfig() {
        holder();
        return config;
    }

    public static Context getContext() {
        return getConfig().context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        // An unknown class gives null here; DBFlow throws InvalidDBConfiguration.
        return holder().databaseForClass.get(databaseClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        // Also null here where DBFlow throws InvalidDBConfiguration.
        return holder().databaseForTable.get(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).modelAdapters.get(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelContainerAdapter<T> getContainerAdapter(Class<T> table) {
        return getDatabaseForTable(table).modelContainerAdapters.get(table);
    }

    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return holder().getTypeConverterForClass(clazz);
    }
}
