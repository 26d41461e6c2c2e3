// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the generated _Adapter classes, which give the SQL, binding and loading. insert runs the
 * insert statement and hands the new row id to updateAutoIncrement; update and delete match the
 * primary condition clause; save updates an existing row, else inserts. Without a wrapper they use
 * the table's database. Generated overrides cascade to related models, then call super.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    /** Tables without an autoincrement key keep these defaults. */
    public void updateAutoIncrement(T model, Number id) {
    }

    /**
     * Returns null here, while DBFlow's base method throws for a table without an autoincrementing
     * or single integer key.
     */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, database());
    }

    public void save(T model) {
        saveRow(model, database());
    }

    public void save(T model, DatabaseWrapper wrapper) {
        saveRow(model, wrapper);
    }

    public void insert(T model) {
        insertRow(model, database());
    }

    public void insert(T model, DatabaseWrapper wrapper) {
        insertRow(model, wrapper);
    }

    public void update(T model) {
        updateRow(model, database());
    }

    public void update(T model, DatabaseWrapper wrapper) {
        updateRow(model, wrapper);
    }

    public void delete(T model) {
        deleteRow(model, database());
    }

    public void delete(T model, DatabaseWrapper wrapper) {
        deleteRow(model, wrapper);
    }

    /**
     * Updates when exists is true and otherwise inserts. DBFlow also falls back to an insert when
     * the update changes no row, which this stub does not do.
     */
    private void saveRow(T model, DatabaseWrapper wrapper) {
        if (exists(model, wrapper)) {
            updateRow(model, wrapper);
        } else {
            insertRow(model, wrapper);
        }
    }

    private void insertRow(T model, DatabaseWrapper wrapper) {
        SQLiteStatement statement = wrapper.getDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(new DatabaseStatement(statement), model, 0);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    private void updateRow(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<String> args = new ArrayList<>();
        wrapper.getDatabase().updateWithOnConflict(getTableName(), values, primaryClause(model, args),
                args.toArray(new String[0]), SQLiteDatabase.CONFLICT_ABORT);
    }

    /**
     * Like insert and update, this sends no model-change notification, which DBFlow does. DBFlow
     * also sets the autoincrement id back to 0 after a delete, which this stub does not do.
     */
    private void deleteRow(T model, DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        wrapper.getDatabase().delete(getTableName(), primaryClause(model, args), args.toArray(new String[0]));
    }

    private String primaryClause(T model, List<String> args) {
        StringBuilder clause = new StringBuilder();
        getPrimaryConditionClause(model).appendConditionToQuery(clause, args);
        return clause.toString();
    }
}
