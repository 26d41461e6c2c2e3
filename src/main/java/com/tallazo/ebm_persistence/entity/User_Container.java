/*
 * Maps `User` rows to and from a DBFlow model container, which holds column values under string
 * keys rather than in a User object. The constructor records each column's Java type and fetches
 * the shared Date converter. The bind methods copy container values into ContentValues or numbered
 * statement slots, writing an explicit null where a value is absent. loadFromCursor fills a
 * container from a query row, and toModel turns a container into a User. The id column is kept
 * apart from the other 13 columns, so callers can bind the whole row or only the columns after id.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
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

public final class User_Container extends ModelContainerAdapter<User> {
    /**
     * Fetched once in the constructor and cast to DateConverter; every birthday and lastActivity
     * conversion, between Date in the container and Long in the table, goes through this one
     * instance.
     */
    private final DateConverter dateConverter;

    /**
     * The columnMap keys are the same string keys that the container getters below read, each
     * paired with its Java type; the two date columns are registered as Date although they are
     * written to the table as Long.
     */
    public User_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        columnMap.put("id", Long.class);
        columnMap.put("idFacebook", Long.class);
        columnMap.put("name", String.class);
        columnMap.put("surname", String.class);
        columnMap.put("birthday", Date.class);
        columnMap.put("height", Double.class);
        columnMap.put("weight", Double.class);
        columnMap.put("tokenFacebook", String.class);
        columnMap.put("sex", Integer.class);
        columnMap.put("email", String.class);
        columnMap.put("token", String.class);
        columnMap.put("lastActivity", Date.class);
        columnMap.put("idHash", Long.class);
        columnMap.put("photoPath", String.class);
        dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    public final Class<User> getModelClass() {
        return User.class;
    }

    public final String getTableName() {
        return "`User`";
    }

    /**
     * Writes 13 columns, every one except id, under each property's cursor key. A null container
     * value becomes putNull, so the key is still present in values with a null rather than being
     * left out.
     */
    public final void bindToInsertValues(ContentValues values, ModelContainer<User, ?> modelContainer) {
        Long idHashValue;
        String text;
        Double number;
        Integer sexValue;
        // longValue is reused below for the converted birthday and lastActivity, which are also
        // Long once converted.
        Long longValue = modelContainer.getLongValue("idFacebook");
        if (longValue != null) {
            values.put(User_Table.idFacebook.getCursorKey(), longValue);
        } else {
            values.putNull(User_Table.idFacebook.getCursorKey());
        }
        text = modelContainer.getStringValue("name");
        if (text != null) {
            values.put(User_Table.name.getCursorKey(), text);
        } else {
            values.putNull(User_Table.name.getCursorKey());
        }
        text = modelContainer.getStringValue("surname");
        if (text != null) {
            values.put(User_Table.surname.getCursorKey(), text);
        } else {
            values.putNull(User_Table.surname.getCursorKey());
        }
        // The container holds a Date here, so it is cast and run through dateConverter, and the
        // resulting Long or null is what gets stored.
        longValue = dateConverter.getDBValue((Date) modelContainer.getValue("birthday"));
        if (longValue != null) {
            values.put(User_Table.birthday.getCursorKey(), longValue);
        } else {
            values.putNull(User_Table.birthday.getCursorKey());
        }
        number = modelContainer.getDoubleValue("height");
        if (number != null) {
            values.put(User_Table.height.getCursorKey(), number);
        } else {
            values.putNull(User_Table.height.getCursorKey());
        }
        number = modelContainer.getDoubleValue("weight");
        if (number != null) {
            values.put(User_Table.weight.getCursorKey(), number);
        } else {
            values.putNull(User_Table.weight.getCursorKey());
        }
        text = modelContainer.getStringValue("tokenFacebook");
        if (text != null) {
            values.put(User_Table.tokenFacebook.getCursorKey(), text);
        } else {
            values.putNull(User_Table.tokenFacebook.getCursorKey());
        }
        // sex stays an Integer in ContentValues; the statement path below widens it to long
        // instead.
        sexValue = modelContainer.getIntegerValue("sex");
        if (sexValue != null) {
            values.put(User_Table.sex.getCursorKey(), sexValue);
        } else {
            values.putNull(User_Table.sex.getCursorKey());
        }
        text = modelContainer.getStringValue("email");
        if (text != null) {
            values.put(User_Table.email.getCursorKey(), text);
        } else {
            values.putNull(User_Table.email.getCursorKey());
        }
        text = modelContainer.getStringValue("token");
        if (text != null) {
            values.put(User_Table.token.getCursorKey(), text);
        } else {
            values.putNull(User_Table.token.getCursorKey());
        }
        longValue = dateConverter.getDBValue((Date) modelContainer.getValue("lastActivity"));
        if (longValue != null) {
            values.put(User_Table.lastActivity.getCursorKey(), longValue);
        } else {
            values.putNull(User_Table.lastActivity.getCursorKey());
        }
        idHashValue = modelContainer.getLongValue("idHash");
        if (idHashValue != null) {
            values.put(User_Table.idHash.getCursorKey(), idHashValue);
        } else {
            values.putNull(User_Table.idHash.getCursorKey());
        }
        text = modelContainer.getStringValue("photoPath");
        if (text != null) {
            values.put(User_Table.photoPath.getCursorKey(), text);
        } else {
            values.putNull(User_Table.photoPath.getCursorKey());
        }
    }

    /**
     * Puts id first and then delegates the other 13 columns, so values ends up with all 14 keys,
     * and with a null id when the container has none.
     */
    public final void bindToContentValues(ContentValues values, ModelContainer<User, ?> modelContainer) {
        Long id = modelContainer.getLongValue("id");
        if (id != null) {
            values.put(User_Table.id.getCursorKey(), id);
        } else {
            values.putNull(User_Table.id.getCursorKey());
        }
        bindToInsertValues(values, modelContainer);
    }

    /**
     * Binds the same 13 non-id columns to slots start+1 through start+13, in this fixed order from
     * idFacebook to photoPath. The order must match the column order of the SQL the statement was
     * compiled from. For example, with start 0, name goes to slot 2 and photoPath to slot 13.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<User, ?> modelContainer, int start) {
        Long idHashValue;
        String text;
        Double number;
        Integer sexValue;
        Long longValue = modelContainer.getLongValue("idFacebook");
        if (longValue != null) {
            statement.bindLong(start + 1, longValue);
        } else {
            statement.bindNull(start + 1);
        }
        text = modelContainer.getStringValue("name");
        if (text != null) {
            statement.bindString(start + 2, text);
        } else {
            statement.bindNull(start + 2);
        }
        text = modelContainer.getStringValue("surname");
        if (text != null) {
            statement.bindString(start + 3, text);
        } else {
            statement.bindNull(start + 3);
        }
        longValue = dateConverter.getDBValue((Date) modelContainer.getValue("birthday"));
        if (longValue != null) {
            statement.bindLong(start + 4, longValue);
        } else {
            statement.bindNull(start + 4);
        }
        number = modelContainer.getDoubleValue("height");
        if (number != null) {
            statement.bindDouble(start + 5, number);
        } else {
            statement.bindNull(start + 5);
        }
        number = modelContainer.getDoubleValue("weight");
        if (number != null) {
            statement.bindDouble(start + 6, number);
        } else {
            statement.bindNull(start + 6);
        }
        text = modelContainer.getStringValue("tokenFacebook");
        if (text != null) {
            statement.bindString(start + 7, text);
        } else {
            statement.bindNull(start + 7);
        }
        sexValue = modelContainer.getIntegerValue("sex");
        if (sexValue != null) {
            // The statement only takes long here, so the Integer is widened; a sex of 1 binds as
            // 1L.
            statement.bindLong(start + 8, (long) sexValue.intValue());
        } else {
            statement.bindNull(start + 8);
        }
        text = modelContainer.getStringValue("email");
        if (text != null) {
            statement.bindString(start + 9, text);
        } else {
            statement.bindNull(start + 9);
        }
        text = modelContainer.getStringValue("token");
        if (text != null) {
            statement.bindString(start + 10, text);
        } else {
            statement.bindNull(start + 10);
        }
        // Same Date-to-Long conversion as birthday, bound at slot start+11.
        longValue = dateConverter.getDBValue((Date) modelContainer.getValue("lastActivity"));
        if (longValue != null) {
            statement.bindLong(start + 11, longValue);
        } else {
            statement.bindNull(start + 11);
        }
        idHashValue = modelContainer.getLongValue("idHash");
        if (idHashValue != null) {
            statement.bindLong(start + 12, idHashValue);
        } else {
            statement.bindNull(start + 12);
        }
        text = modelContainer.getStringValue("photoPath");
        if (text != null) {
            statement.bindString(start + 13, text);
        } else {
            statement.bindNull(start + 13);
        }
    }

    /**
     * Id takes slot 1, then start 1 shifts every other column up by one. For example, idFacebook
     * lands in slot 2 and photoPath in slot 14, 14 slots in all.
     */
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<User, ?> modelContainer) {
        Long id = modelContainer.getLongValue("id");
        if (id != null) {
            statement.bindLong(1, id);
        } else {
            statement.bindNull(1);
        }
        bindToInsertStatement(statement, modelContainer, 1);
    }

    public final boolean exists(ModelContainer<User, ?> modelContainer, DatabaseWrapper wrapper) {
        // Returns false without querying only when id is non-null and not positive; for example,
        // id 0 or -3 gives false. Any other case, including id 5 or a null id, runs a count of
        // User rows matching getPrimaryConditionClause and returns true when the count is above
        // zero.
        return (modelContainer.getLongValue("id") == null || modelContainer.getLongValue("id").longValue() <= 0) && modelContainer.getLongValue("id") != null ? false : new Select(Method.count()).from(User.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    /**
     * The clause has a single condition: the id column equals the container's id. exists depends
     * on it, and with a null id the comparison is against null.
     */
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<User, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(User_Table.id.eq(modelContainer.getLongValue("id")));
        return clause;
    }

    /**
     * Copies every container key into a new User. The two Date fields are held as Date in the
     * container and copied as they are.
     */
    public final User toModel(ModelContainer<User, ?> modelContainer) {
        User model = new User();
        model.setId(modelContainer.getLongValue("id"));
        model.setIdFacebook(modelContainer.getLongValue("idFacebook"));
        model.setName(modelContainer.getStringValue("name"));
        model.setSurname(modelContainer.getStringValue("surname"));
        model.setBirthday((Date) modelContainer.getValue("birthday"));
        model.setHeight(modelContainer.getDoubleValue("height"));
        model.setWeight(modelContainer.getDoubleValue("weight"));
        model.setTokenFacebook(modelContainer.getStringValue("tokenFacebook"));
        model.setSex(modelContainer.getIntegerValue("sex"));
        model.setEmail(modelContainer.getStringValue("email"));
        model.setToken(modelContainer.getStringValue("token"));
        model.setLastActivity((Date) modelContainer.getValue("lastActivity"));
        model.setIdHash(modelContainer.getLongValue("idHash"));
        model.setPhotoPath(modelContainer.getStringValue("photoPath"));
        return model;
    }

    /**
     * Looks each column up by name, so the cursor may hold columns in any order or omit some. An
     * index of -1, meaning the column is not in the cursor, and an SQL NULL both lead to
     * putDefault for that key.
     */
    public final void loadFromCursor(Cursor cursor, ModelContainer<User, ?> modelContainer) {
        int index = cursor.getColumnIndex("id");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("id");
        } else {
            modelContainer.put("id", Long.valueOf(cursor.getLong(index)));
        }
        index = cursor.getColumnIndex("idFacebook");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("idFacebook");
        } else {
            modelContainer.put("idFacebook", Long.valueOf(cursor.getLong(index)));
        }
        index = cursor.getColumnIndex("name");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("name");
        } else {
            modelContainer.put("name", cursor.getString(index));
        }
        index = cursor.getColumnIndex("surname");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("surname");
        } else {
            modelContainer.put("surname", cursor.getString(index));
        }
        index = cursor.getColumnIndex("birthday");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("birthday");
        } else {
            // The date is read as a long and turned back into a Date through dateConverter, the
            // reverse of the conversion in the bind methods.
            modelContainer.put("birthday", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        }
        index = cursor.getColumnIndex("height");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("height");
        } else {
            modelContainer.put("height", Double.valueOf(cursor.getDouble(index)));
        }
        index = cursor.getColumnIndex("weight");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("weight");
        } else {
            modelContainer.put("weight", Double.valueOf(cursor.getDouble(index)));
        }
        index = cursor.getColumnIndex("tokenFacebook");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("tokenFacebook");
        } else {
            modelContainer.put("tokenFacebook", cursor.getString(index));
        }
        index = cursor.getColumnIndex("sex");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("sex");
        } else {
            // Read with getInt and boxed as Integer, matching the type registered for sex in
            // columnMap.
            modelContainer.put("sex", Integer.valueOf(cursor.getInt(index)));
        }
        index = cursor.getColumnIndex("email");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("email");
        } else {
            modelContainer.put("email", cursor.getString(index));
        }
        index = cursor.getColumnIndex("token");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("token");
        } else {
            modelContainer.put("token", cursor.getString(index));
        }
        index = cursor.getColumnIndex("lastActivity");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("lastActivity");
        } else {
            modelContainer.put("lastActivity", dateConverter.getModelValue(Long.valueOf(cursor.getLong(index))));
        }
        index = cursor.getColumnIndex("idHash");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("idHash");
        } else {
            modelContainer.put("idHash", Long.valueOf(cursor.getLong(index)));
        }
        index = cursor.getColumnIndex("photoPath");
        if (index == -1 || cursor.isNull(index)) {
            modelContainer.putDefault("photoPath");
        } else {
            modelContainer.put("photoPath", cursor.getString(index));
        }
    }

    /**
     * Copies only the model's id, under User_Table.id, so the returned container holds the key
     * that identifies the row and no other column.
     */
    public final ForeignKeyContainer<User> toForeignKeyContainer(User model) {
        ForeignKeyContainer modelContainer = new ForeignKeyContainer(User.class);
        modelContainer.put(User_Table.id, model.getId());
        return modelContainer;
    }
}
