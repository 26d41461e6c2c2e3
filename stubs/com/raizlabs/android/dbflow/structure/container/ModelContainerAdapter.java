// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/** Base of the generated _Container classes: maps a model to and from a ModelContainer. */
public abstract class ModelContainerAdapter<T> {
    protected final Map<String, Class<?>> columnMap = new HashMap<>();

    /**
     * The database definition is dropped in this stub, while DBFlow's container adapter uses it to
     * save, update and delete containers.
     */
    public ModelContainerAdapter(DatabaseDefinition databaseDefinition) {
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, ModelContainer<T, ?> container);

    public abstract void bindToContentValues(ContentValues values, ModelContainer<T, ?> container);

    public abstract void bindToInsertStatement(DatabaseStatement statement, ModelContainer<T, ?> container, int start);

    public abstract void bindToStatement(DatabaseStatement statement, ModelContainer<T, ?> container);

    public abstract boolean exists(ModelContainer<T, ?> container, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(ModelContainer<T, ?> container);

    public abstract T toModel(ModelContainer<T, ?> container);

    public abstract void loadFromCursor(Cursor cursor, ModelContainer<T, ?> container);

    public abstract ForeignKeyContainer<T> toForeignKeyContainer(T model);
}
