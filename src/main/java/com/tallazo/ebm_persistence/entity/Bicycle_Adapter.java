/*
 * Maps Bicycle objects to rows of the Bicycle table and back for DBFlow. Writes go through either
 * ContentValues or a prepared DatabaseStatement. Both paths bind the same eleven non-key columns
 * in the same order, and each variant that includes id writes id first and then delegates to the
 * variant without it. Reads come in through loadFromCursor, which finds each column by name. Dates
 * pass through the holder's DateConverter as Long values, and the Boolean flag passes through the
 * registered Boolean converter as an Integer. The column types in getCreationQuery must therefore
 * stay in step with these conversions and with the column lists of both INSERT strings.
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
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class Bicycle_Adapter extends ModelAdapter<Bicycle> {
    /**
     * Looked up once in the constructor and reused for all three Date columns, on both write paths
     * and on read.
     */
    private final DateConverter global_typeConverterDateConverter;

    public Bicycle_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder must have a DateConverter registered for Date; otherwise this cast throws
        // ClassCastException when the adapter is built.
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Bicycle> getModelClass() {
        return Bicycle.class;
    }

    @Override
    public final String getTableName() {
        return "`Bicycle`";
    }

    @Override
    public final void updateAutoIncrement(Bicycle model, Number id) {
        // Receives the row id the database assigned, so an inserted model learns its key.
        // longValue narrows any Number type to the primitive field.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(Bicycle model) {
        // Boxes the primitive, so an unsaved model reports 0 rather than null.
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return Bicycle_Table.getAllColumnProperties();
    }

    /**
     * Fills every non-key column and writes an explicit null for each absent value. Updates made
     * with these values therefore set such columns to NULL instead of keeping their old contents.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, Bicycle model) {
        // A value is written only when the container exists and holds a Long under "id". A user
        // associated before it had an id is therefore stored as NULL.
        if (model.userForeignKeyContainer != null) {
            if (model.userForeignKeyContainer.getLongValue("id") != null) {
                values.put(Bicycle_Table.userForeignKeyContainer_id.getCursorKey(), model.userForeignKeyContainer.getLongValue("id"));
            } else {
                values.putNull(Bicycle_Table.userForeignKeyContainer_id.getCursorKey());
            }
        } else {
            values.putNull("`userForeignKeyContainer_id`");
        }

        if (model.getIdBicyclesServer() != null) {
            values.put(Bicycle_Table.idBicyclesServer.getCursorKey(), model.getIdBicyclesServer());
        } else {
            values.putNull(Bicycle_Table.idBicyclesServer.getCursorKey());
        }
        if (model.getPartNumber() != null) {
            values.put(Bicycle_Table.partNumber.getCursorKey(), model.getPartNumber());
        } else {
            values.putNull(Bicycle_Table.partNumber.getCursorKey());
        }
        if (model.getStatus() != null) {
            values.put(Bicycle_Table.status.getCursorKey(), model.getStatus());
        } else {
            values.putNull(Bicycle_Table.status.getCursorKey());
        }
        if (model.getModelName() != null) {
            values.put(Bicycle_Table.modelName.getCursorKey(), model.getModelName());
        } else {
            values.putNull(Bicycle_Table.modelName.getCursorKey());
        }
        // The converter runs only for non-null dates, so a null Date becomes SQL NULL and is never
        // passed to getDBValue.
        Long refmanufactureDate = model.getManufactureDate() != null ? global_typeConverterDateConverter.getDBValue(model.getManufactureDate()) : null;
        if (refmanufactureDate != null) {
            values.put(Bicycle_Table.manufactureDate.getCursorKey(), refmanufactureDate);
        } else {
            values.putNull(Bicycle_Table.manufactureDate.getCursorKey());
        }
        Long refactivationDate = model.getActivationDate() != null ? global_typeConverterDateConverter.getDBValue(model.getActivationDate()) : null;
        if (refactivationDate != null) {
            values.put(Bicycle_Table.activationDate.getCursorKey(), refactivationDate);
        } else {
            values.putNull(Bicycle_Table.activationDate.getCursorKey());
        }
        if (model.getMeters() != null) {
            values.put(Bicycle_Table.meters.getCursorKey(), model.getMeters());
        } else {
            values.putNull(Bicycle_Table.meters.getCursorKey());
        }
        Long reflastActivity = model.getLastActivity() != null ? global_typeConverterDateConverter.getDBValue(model.getLastActivity()) : null;
        if (reflastActivity != null) {
            values.put(Bicycle_Table.lastActivity.getCursorKey(), reflastActivity);
        } else {
            values.putNull(Bicycle_Table.lastActivity.getCursorKey());
        }
        // Unlike the cached Date converter, the Boolean converter is fetched from FlowManager on
        // every call. Its result is cast to Integer, so the registered converter must store
        // Booleans as integers.
        Integer refactived = model.isActived() != null ? (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isActived()) : null;
        if (refactived != null) {
            values.put(Bicycle_Table.actived.getCursorKey(), refactived);
        } else {
            values.putNull(Bicycle_Table.actived.getCursorKey());
        }
        if (model.getMacAddress() != null) {
            values.put(Bicycle_Table.macAddress.getCursorKey(), model.getMacAddress());
        } else {
            values.putNull(Bicycle_Table.macAddress.getCursorKey());
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, Bicycle model) {
        // Puts the primary key on top of the insert columns. bindToInsertValues leaves id out so
        // that AUTOINCREMENT can choose it on insert.
        values.put(Bicycle_Table.id.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Binds the eleven non-key columns at positions start+1 through start+11, in the order of
     * getInsertStatementQuery's column list. With start 0, the foreign key takes placeholder 1 and
     * macAddress takes 11. Reordering either side would put values under the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Bicycle model, int start) {
        // As on the ContentValues path, a missing container and a container without an id both
        // bind NULL.
        if (model.userForeignKeyContainer != null) {
            if (model.userForeignKeyContainer.getLongValue("id") != null) {
                statement.bindLong(start + 1, model.userForeignKeyContainer.getLongValue("id"));
            } else {
                statement.bindNull(start + 1);
            }
        } else {
            statement.bindNull(start + 1);
        }

        if (model.getIdBicyclesServer() != null) {
            statement.bindLong(start + 2, model.getIdBicyclesServer());
        } else {
            statement.bindNull(start + 2);
        }
        if (model.getPartNumber() != null) {
            statement.bindString(start + 3, model.getPartNumber());
        } else {
            statement.bindNull(start + 3);
        }
        if (model.getStatus() != null) {
            // status and meters are Integers but are bound with bindLong, which widens them;
            // loadFromCursor reads them back with getInt.
            statement.bindLong(start + 4, model.getStatus());
        } else {
            statement.bindNull(start + 4);
        }
        if (model.getModelName() != null) {
            statement.bindString(start + 5, model.getModelName());
        } else {
            statement.bindNull(start + 5);
        }
        Long refmanufactureDate = model.getManufactureDate() != null ? global_typeConverterDateConverter.getDBValue(model.getManufactureDate()) : null;
        if (refmanufactureDate != null) {
            statement.bindLong(start + 6, refmanufactureDate);
        } else {
            statement.bindNull(start + 6);
        }
        Long refactivationDate = model.getActivationDate() != null ? global_typeConverterDateConverter.getDBValue(model.getActivationDate()) : null;
        if (refactivationDate != null) {
            statement.bindLong(start + 7, refactivationDate);
        } else {
            statement.bindNull(start + 7);
        }
        if (model.getMeters() != null) {
            statement.bindLong(start + 8, model.getMeters());
        } else {
            statement.bindNull(start + 8);
        }
        Long reflastActivity = model.getLastActivity() != null ? global_typeConverterDateConverter.getDBValue(model.getLastActivity()) : null;
        if (reflastActivity != null) {
            statement.bindLong(start + 9, reflastActivity);
        } else {
            statement.bindNull(start + 9);
        }
        Integer refactived = model.isActived() != null ? (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isActived()) : null;
        if (refactived != null) {
            statement.bindLong(start + 10, refactived);
        } else {
            statement.bindNull(start + 10);
        }
        if (model.getMacAddress() != null) {
            statement.bindString(start + 11, model.getMacAddress());
        } else {
            statement.bindNull(start + 11);
        }
    }

    /**
     * Pairs with getCompiledStatementQuery. id takes placeholder 1, and passing start 1 shifts the
     * other columns to 2 through 12, matching its twelve placeholders. A model that was never
     * saved binds id 0 here.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, Bicycle model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eleven columns and eleven placeholders; id is left out so SQLite assigns it.
        return "INSERT INTO `Bicycle`(`userForeignKeyContainer_id`,`idBicyclesServer`,`partNumber`,`status`,`modelName`,`manufactureDate`,`activationDate`,`meters`,`lastActivity`,`actived`,`macAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The insert query with id added in front, for twelve placeholders in all.
        return "INSERT INTO `Bicycle`(`id`,`userForeignKeyContainer_id`,`idBicyclesServer`,`partNumber`,`status`,`modelName`,`manufactureDate`,`activationDate`,`meters`,`lastActivity`,`actived`,`macAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Dates and the Boolean flag are stored as INTEGER to match the converters above. When
        // SQLite enforces foreign keys, deleting the referenced User row also deletes its
        // bicycles. The User table name is resolved through FlowManager on every call, so User
        // must be registered with DBFlow.
        return "CREATE TABLE IF NOT EXISTS `Bicycle`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userForeignKeyContainer_id` INTEGER,`idBicyclesServer` INTEGER,`partNumber` TEXT,`status` INTEGER,`modelName` TEXT,`manufactureDate` INTEGER,`activationDate` INTEGER,`meters` INTEGER,`lastActivity` INTEGER,`actived` INTEGER,`macAddress` TEXT, FOREIGN KEY(`userForeignKeyContainer_id`) REFERENCES " + FlowManager.getTableName(User.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    /**
     * Finds columns by name, so a query that selects only some columns still loads. A column
     * missing from the cursor (index -1) is treated the same as a NULL value.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, Bicycle model) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            model.id = cursor.getLong(indexid);
        } else {
            // 0 marks the model as not stored, which also makes exists return false without
            // running a query.
            model.id = 0;
        }
        // Unlike the other fields, the foreign key is left unchanged when the column is missing or
        // NULL, so a reused model keeps any container it already had. The new container holds only
        // the user id; no User row is read here.
        int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
        if (indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
            ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<>(User.class);
            refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
            model.userForeignKeyContainer = refuserForeignKeyContainer;
        }
        int indexidBicyclesServer = cursor.getColumnIndex("idBicyclesServer");
        if (indexidBicyclesServer != -1 && !cursor.isNull(indexidBicyclesServer)) {
            model.setIdBicyclesServer(cursor.getLong(indexidBicyclesServer));
        } else {
            model.setIdBicyclesServer(null);
        }
        int indexpartNumber = cursor.getColumnIndex("partNumber");
        if (indexpartNumber != -1 && !cursor.isNull(indexpartNumber)) {
            model.setPartNumber(cursor.getString(indexpartNumber));
        } else {
            model.setPartNumber(null);
        }
        int indexstatus = cursor.getColumnIndex("status");
        if (indexstatus != -1 && !cursor.isNull(indexstatus)) {
            model.setStatus(cursor.getInt(indexstatus));
        } else {
            model.setStatus(null);
        }
        int indexmodelName = cursor.getColumnIndex("modelName");
        if (indexmodelName != -1 && !cursor.isNull(indexmodelName)) {
            model.setModelName(cursor.getString(indexmodelName));
        } else {
            model.setModelName(null);
        }
        // The stored Long is turned back into a Date by the same converter that wrote it.
        int indexmanufactureDate = cursor.getColumnIndex("manufactureDate");
        if (indexmanufactureDate != -1 && !cursor.isNull(indexmanufactureDate)) {
            model.setManufactureDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexmanufactureDate)));
        } else {
            model.setManufactureDate(null);
        }
        int indexactivationDate = cursor.getColumnIndex("activationDate");
        if (indexactivationDate != -1 && !cursor.isNull(indexactivationDate)) {
            model.setActivationDate(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexactivationDate)));
        } else {
            model.setActivationDate(null);
        }
        int indexmeters = cursor.getColumnIndex("meters");
        if (indexmeters != -1 && !cursor.isNull(indexmeters)) {
            model.setMeters(cursor.getInt(indexmeters));
        } else {
            model.setMeters(null);
        }
        int indexlastActivity = cursor.getColumnIndex("lastActivity");
        if (indexlastActivity != -1 && !cursor.isNull(indexlastActivity)) {
            model.setLastActivity(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexlastActivity)));
        } else {
            model.setLastActivity(null);
        }
        int indexactived = cursor.getColumnIndex("actived");
        if (indexactived != -1 && !cursor.isNull(indexactived)) {
            // The stored integer is read with getInt and mapped back by the Boolean converter; the
            // cast assumes the converter yields a Boolean.
            model.setActived((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(indexactived)));
        } else {
            model.setActived(null);
        }
        int indexmacAddress = cursor.getColumnIndex("macAddress");
        if (indexmacAddress != -1 && !cursor.isNull(indexmacAddress)) {
            model.setMacAddress(cursor.getString(indexmacAddress));
        } else {
            model.setMacAddress(null);
        }
    }

    @Override
    public final boolean exists(Bicycle model, DatabaseWrapper wrapper) {
        // Short-circuits for an id of 0 or less, so a new model is reported absent without
        // querying. Otherwise it counts rows with a matching id, running the query on the wrapper
        // passed in.
        return model.id > 0 && new Select(Method.count())
            .from(Bicycle.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Bicycle model) {
        // The primary key is the id column alone, so this single condition picks out one row;
        // exists uses it above.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(Bicycle_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final Bicycle newInstance() {
        // Supplies a blank model with id 0 for loadFromCursor to fill.
        return new Bicycle();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Delegates the name lookup to Bicycle_Table.
        return Bicycle_Table.getProperty(name);
    }

}
