/*
 * Maps Bicycle rows between an Android SQLite database and a DBFlow ModelContainer, which is a
 * keyed bag of column values rather than a Bicycle object. The constructor records each key's Java
 * type in columnMap and fetches the Date converter once. loadFromCursor fills a container from a
 * query row, toModel turns that container into a Bicycle, and the bind methods push container
 * values into ContentValues or a prepared statement. Column keys and names come from
 * Bicycle_Table's static properties. Dates are stored as Long values through DateConverter, and
 * the actived flag is stored as an Integer through the registered Boolean converter.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class Bicycle_Container extends ModelContainerAdapter<Bicycle> {
    /**
     * Looked up once from the DatabaseHolder and then reused by every bind and load step for the
     * three Date columns; the cast assumes the holder's converter for Date is a DateConverter.
     */
    private final DateConverter dateConverter;

    @Override
    public final Class<Bicycle> getModelClass() {
        return Bicycle.class;
    }

    @Override
    public final String getTableName() {
        return "`Bicycle`";
    }

    public Bicycle_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // Keys here are field names, not column names, so the user link is registered as
        // userForeignKeyContainer while its column is userForeignKeyContainer_id; id is typed as
        // primitive long and every other value as a nullable wrapper.
        this.columnMap.put("id", long.class);
        this.columnMap.put("userForeignKeyContainer", ForeignKeyContainer.class);
        this.columnMap.put("idBicyclesServer", Long.class);
        this.columnMap.put("partNumber", String.class);
        this.columnMap.put("status", Integer.class);
        this.columnMap.put("modelName", String.class);
        this.columnMap.put("manufactureDate", Date.class);
        this.columnMap.put("activationDate", Date.class);
        this.columnMap.put("meters", Integer.class);
        this.columnMap.put("lastActivity", Date.class);
        this.columnMap.put("actived", Boolean.class);
        this.columnMap.put("macAddress", String.class);
        this.dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<Bicycle, ?> modelContainer) {
        ModelContainer userForeignKeyContainer;
        // getInstance wraps the stored User value as a container, and only its id key is written.
        // If there is no User, or the User has no id, the column is set to NULL.
        if ((userForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class)) != null) {
            Long value = userForeignKeyContainer.getLongValue("id");
            if (value != null) {
                values.put(Bicycle_Table.userForeignKeyContainer_id.getCursorKey(), value);
            } else {
                values.putNull(Bicycle_Table.userForeignKeyContainer_id.getCursorKey());
            }
        } else {
            values.putNull("`userForeignKeyContainer_id`");
        }
        Long value = modelContainer.getLongValue("idBicyclesServer");
        if (value != null) {
            values.put(Bicycle_Table.idBicyclesServer.getCursorKey(), value);
        } else {
            values.putNull(Bicycle_Table.idBicyclesServer.getCursorKey());
        }

        String stringValue1 = modelContainer.getStringValue("partNumber");
        if (stringValue1 != null) {
            values.put(Bicycle_Table.partNumber.getCursorKey(), stringValue1);
        } else {
            values.putNull(Bicycle_Table.partNumber.getCursorKey());
        }

        Integer integerValue = modelContainer.getIntegerValue("status");
        if (integerValue != null) {
            values.put(Bicycle_Table.status.getCursorKey(), integerValue);
        } else {
            values.putNull(Bicycle_Table.status.getCursorKey());
        }

        String modelContainermodelName = modelContainer.getStringValue("modelName");
        if (modelContainermodelName != null) {
            values.put(Bicycle_Table.modelName.getCursorKey(), modelContainermodelName);
        } else {
            values.putNull(Bicycle_Table.modelName.getCursorKey());
        }

        // The Long variable from idBicyclesServer is reused for the converted Date, so the three
        // date columns are bound exactly like the Long column above.
        value = dateConverter.getDBValue((Date) modelContainer.getValue("manufactureDate"));
        if (value != null) {
            values.put(Bicycle_Table.manufactureDate.getCursorKey(), value);
        } else {
            values.putNull(Bicycle_Table.manufactureDate.getCursorKey());
        }

        value = dateConverter.getDBValue((Date) modelContainer.getValue("activationDate"));
        if (value != null) {
            values.put(Bicycle_Table.activationDate.getCursorKey(), value);
        } else {
            values.putNull(Bicycle_Table.activationDate.getCursorKey());
        }

        Integer meters = modelContainer.getIntegerValue("meters");
        if (meters != null) {
            values.put(Bicycle_Table.meters.getCursorKey(), meters);
        } else {
            values.putNull(Bicycle_Table.meters.getCursorKey());
        }

        value = dateConverter.getDBValue((Date) modelContainer.getValue("lastActivity"));
        if (value != null) {
            values.put(Bicycle_Table.lastActivity.getCursorKey(), value);
        } else {
            values.putNull(Bicycle_Table.lastActivity.getCursorKey());
        }

        // The Boolean converter is fetched from FlowManager on each call, and its database value
        // is cast to Integer, so the column receives an integer form of the flag or NULL.
        Integer actived = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("actived"));
        if (actived != null) {
            values.put(Bicycle_Table.actived.getCursorKey(), actived);
        } else {
            values.putNull(Bicycle_Table.actived.getCursorKey());
        }

        String stringValue5 = modelContainer.getStringValue("macAddress");
        if (stringValue5 != null) {
            values.put(Bicycle_Table.macAddress.getCursorKey(), stringValue5);
        } else {
            values.putNull(Bicycle_Table.macAddress.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<Bicycle, ?> modelContainer) {
        values.put(Bicycle_Table.id.getCursorKey(), Long.valueOf(modelContainer.getLngValue("id")));
        bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<Bicycle, ?> modelContainer, int id) {
        ModelContainer userForeignKeyContainer;
        if ((userForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class)) != null) {
            Long value = userForeignKeyContainer.getLongValue("id");
            if (value != null) {
                statement.bindLong(id + 1, value);
            } else {
                statement.bindNull(id + 1);
            }
        } else {
            statement.bindNull(id + 1);
        }
        Long value = modelContainer.getLongValue("idBicyclesServer");
        if (value != null) {
            statement.bindLong(id + 2, value);
        } else {
            statement.bindNull(id + 2);
        }

        String stringValue1 = modelContainer.getStringValue("partNumber");
        if (stringValue1 != null) {
            statement.bindString(id + 3, stringValue1);
        } else {
            statement.bindNull(id + 3);
        }

        Integer integerValue = modelContainer.getIntegerValue("status");
        if (integerValue != null) {
            // Statements bind whole numbers only as long, so Integer values such as status and
            // meters are widened before binding.
            statement.bindLong(id + 4, (long) integerValue.intValue());
        } else {
            statement.bindNull(id + 4);
        }

        String modelContainermodelName = modelContainer.getStringValue("modelName");
        if (modelContainermodelName != null) {
            statement.bindString(id + 5, modelContainermodelName);
        } else {
            statement.bindNull(id + 5);
        }

        value = dateConverter.getDBValue((Date) modelContainer.getValue("manufactureDate"));
        if (value != null) {
            statement.bindLong(id + 6, value);
        } else {
            statement.bindNull(id + 6);
        }

        value = dateConverter.getDBValue((Date) modelContainer.getValue("activationDate"));
        if (value != null) {
            statement.bindLong(id + 7, value);
        } else {
            statement.bindNull(id + 7);
        }

        Integer meters = modelContainer.getIntegerValue("meters");
        if (meters != null) {
            statement.bindLong(id + 8, (long) meters.intValue());
        } else {
            statement.bindNull(id + 8);
        }

        value = dateConverter.getDBValue((Date) modelContainer.getValue("lastActivity"));
        if (value != null) {
            statement.bindLong(id + 9, value);
        } else {
            statement.bindNull(id + 9);
        }

        Integer actived = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("actived"));
        if (actived != null) {
            statement.bindLong(id + 10, (long) actived.intValue());
        } else {
            statement.bindNull(id + 10);
        }

        String stringValue4 = modelContainer.getStringValue("macAddress");
        if (stringValue4 != null) {
            statement.bindString(id + 11, stringValue4);
        } else {
            statement.bindNull(id + 11);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<Bicycle, ?> modelContainer) {
        // Position 1 is reserved for the id, which is why the following call uses offset 1. The
        // order of these two steps is what keeps every later column one slot further along.
        statement.bindLong(1, modelContainer.getLngValue("id"));
        bindToInsertStatement(statement, modelContainer, 1);
    }


    @Override
    public final boolean exists(ModelContainer<Bicycle, ?> modelContainer, DatabaseWrapper wrapper) {
        // Returns false without querying when the id is 0 or negative. Otherwise it counts the
        // rows that match the id clause through the given wrapper, so an id of 0 is reported as
        // not existing even if such a row is stored.
        return modelContainer.getLngValue("id") > 0 && new Select(Method.count()).from(Bicycle.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<Bicycle, ?> modelContainer) {
        // Matches on the id column alone, so this condition identifies one Bicycle row by its
        // primary key.
        ConditionGroup group = ConditionGroup.clause();
        group.and(Bicycle_Table.id.eq(modelContainer.getLngValue("id")));
        return group;
    }

    @Override
    public final Bicycle toModel(ModelContainer<Bicycle, ?> modelContainer) {
        // A fresh Bicycle gets id and the user link by direct field assignment and everything else
        // through setters. The user link stays a ForeignKeyContainer wrapping the User container,
        // not a loaded User, and is left unassigned when no User value is present.
        Bicycle loadedBicycle = new Bicycle();
        loadedBicycle.id = modelContainer.getLngValue("id");
        ModelContainer userForeignKeyContainer;
        if ((userForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class)) != null) {
            loadedBicycle.userForeignKeyContainer = new ForeignKeyContainer(userForeignKeyContainer);
        }
        loadedBicycle.setIdBicyclesServer(modelContainer.getLongValue("idBicyclesServer"));
        loadedBicycle.setPartNumber(modelContainer.getStringValue("partNumber"));
        loadedBicycle.setStatus(modelContainer.getIntegerValue("status"));
        loadedBicycle.setModelName(modelContainer.getStringValue("modelName"));
        loadedBicycle.setManufactureDate((Date) modelContainer.getValue("manufactureDate"));
        loadedBicycle.setActivationDate((Date) modelContainer.getValue("activationDate"));
        loadedBicycle.setMeters(modelContainer.getIntegerValue("meters"));
        loadedBicycle.setLastActivity((Date) modelContainer.getValue("lastActivity"));
        loadedBicycle.setActived(modelContainer.getBooleanValue("actived"));
        loadedBicycle.setMacAddress(modelContainer.getStringValue("macAddress"));
        return loadedBicycle;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<Bicycle, ?> modelContainer) {
        // Each column is located by name, so the cursor's column order does not matter. A missing
        // column (index -1) is handled the same way as a NULL: putDefault is stored for that key.
        int indexID = cursor.getColumnIndex("id");
        if (indexID == -1 || cursor.isNull(indexID)) {
            modelContainer.putDefault("id");
        } else {
            modelContainer.put("id", Long.valueOf(cursor.getLong(indexID)));
        }
        int index = cursor.getColumnIndex("userForeignKeyContainer_id");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("userForeignKeyContainer");
        } else {
            // Only the User's id is read from this row. The container built here stands in for the
            // User without a query, and toModel later wraps it.
            ForeignKeyContainer refuserForeignKeyContainer = new ForeignKeyContainer(User.class);
            refuserForeignKeyContainer.put("id", Long.valueOf(cursor.getLong(index)));
            modelContainer.put("userForeignKeyContainer", refuserForeignKeyContainer);
        }

        index = cursor.getColumnIndex("idBicyclesServer");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("idBicyclesServer");
        } else {
            modelContainer.put("idBicyclesServer", Long.valueOf(cursor.getLong(index)));
        }

        index = cursor.getColumnIndex("partNumber");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("partNumber");
        } else {
            modelContainer.put("partNumber", cursor.getString(index));
        }

        index = cursor.getColumnIndex("status");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("status");
        } else {
            modelContainer.put("status", Integer.valueOf(cursor.getInt(index)));
        }

        index = cursor.getColumnIndex("modelName");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("modelName");
        } else {
            modelContainer.put("modelName", cursor.getString(index));
        }

        index = cursor.getColumnIndex("manufactureDate");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("manufactureDate");
        } else {
            // The stored Long goes back through the same DateConverter used when binding, so a
            // date that was written comes back as a Date.
            modelContainer.put("manufactureDate", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        }

        index = cursor.getColumnIndex("activationDate");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("activationDate");
        } else {
            modelContainer.put("activationDate", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        }

        index = cursor.getColumnIndex("meters");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("meters");
        } else {
            modelContainer.put("meters", Integer.valueOf(cursor.getInt(index)));
        }

        index = cursor.getColumnIndex("lastActivity");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("lastActivity");
        } else {
            modelContainer.put("lastActivity", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        }

        index = cursor.getColumnIndex("actived");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("actived");
        } else {
            // The integer is turned back into a Boolean by the same registered converter that
            // produced it in the bind methods.
            modelContainer.put("actived", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(index))));
        }

        index = cursor.getColumnIndex("macAddress");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("macAddress");
        } else {
            modelContainer.put("macAddress", cursor.getString(index));
        }
    }

    @Override
    public final ForeignKeyContainer<Bicycle> toForeignKeyContainer(Bicycle model) {
        ForeignKeyContainer modelContainer = new ForeignKeyContainer(Bicycle.class);
        modelContainer.put(Bicycle_Table.id, Long.valueOf(model.id));
        return modelContainer;
    }
}
