// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

/**
 * Opens "<name>.db" with the framework SQLite. Creation runs every table's creation query; an
 * upgrade runs them again (new tables) and then the migrations of each version above the old one.
 */
public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {
    private final DatabaseDefinition databaseDefinition;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.isInMemory() ? null : databaseDefinition.getDatabaseName() + ".db",
                null, databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(databaseDefinition.isForeignKeysSupported());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (ModelAdapter adapter : databaseDefinition.getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        DatabaseWrapper wrapper = new DatabaseWrapper(db);
        // Only the registered Migration objects run here, outside a transaction. DBFlow also runs
        // the .sql files under assets/migrations/<name> for each version, inside a transaction,
        // and calls onPostMigrate after each migration.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<Migration> migrations = databaseDefinition.getMigrations().get(version);
            if (migrations != null) {
                for (Migration migration : migrations) {
                    migration.onPreMigrate();
                    migration.migrate(wrapper);
                }
            }
        }
    }

    @Override
    public DatabaseWrapper getDatabase() {
        return new DatabaseWrapper(getWritableDatabase());
    }
}
