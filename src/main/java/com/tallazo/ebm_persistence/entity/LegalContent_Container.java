/*
 * Maps LegalContent rows between a DBFlow ModelContainer, whose values are keyed by the entity's
 * field names such as "brandPrefix", and the LegalContent table's columns such as "brand_prefix".
 * The insert and update paths read eleven values from the container and write each one, or SQL
 * NULL, in one fixed column order, whether the target is ContentValues or a prepared statement.
 * The row's identity is the three-column key brand_prefix, content_type and user_id.
 * getPrimaryConditionClause builds that key, exists queries it, and toForeignKeyContainer copies
 * only those columns. loadFromCursor fills a container from the current cursor row, and toModel
 * then turns a container into a plain LegalContent object.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Converts the class into a TableModel to be used within the {@link ModelContainer}.
 */
public final class LegalContent_Container extends ModelContainerAdapter<LegalContent> {

    /**
     * Registers the Java type of each of the eleven columns under its column name, so the base
     * adapter knows how to treat each container value.
     */
    public LegalContent_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // Both the keys and their order follow the columns declared in LegalContent_Table. A
        // column added there has to be added here and in every bind and load method below.
        columnMap.put("brand_prefix", String.class);
        columnMap.put("content_type", Integer.class);
        columnMap.put("content_title", String.class);
        columnMap.put("content_text", String.class);
        columnMap.put("brand_logo", String.class);
        columnMap.put("brand_logo_inverse", String.class);
        columnMap.put("brand_logo_mini", String.class);
        columnMap.put("user_id", Long.class);
        columnMap.put("language", String.class);
        columnMap.put("update_at", Integer.class);
        columnMap.put("create_at", Integer.class);
    }

    @Override
    public final Class<LegalContent> getModelClass() {
        return LegalContent.class;
    }

    @Override
    public final String getTableName() {
        // The backticks match the quoted column names that LegalContent_Table.getProperty compares
        // against, so the SQL that is built stays consistent.
        return "`LegalContent`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<LegalContent, ?> modelContainer) {
        // Each value is read by field name and written under the column's cursor key. A null is
        // written with putNull, so the column is set to NULL instead of being left out of the
        // ContentValues.
        String modelContainerbrandPrefix = modelContainer.getStringValue("brandPrefix");
        if (modelContainerbrandPrefix != null) {
            values.put(LegalContent_Table.brand_prefix.getCursorKey(), modelContainerbrandPrefix);
        } else {
            values.putNull(LegalContent_Table.brand_prefix.getCursorKey());
        }
        Integer modelContainercontentType = modelContainer.getIntegerValue("contentType");
        if (modelContainercontentType != null) {
            values.put(LegalContent_Table.content_type.getCursorKey(), modelContainercontentType);
        } else {
            values.putNull(LegalContent_Table.content_type.getCursorKey());
        }
        String modelContainercontentTitle = modelContainer.getStringValue("contentTitle");
        if (modelContainercontentTitle != null) {
            values.put(LegalContent_Table.content_title.getCursorKey(), modelContainercontentTitle);
        } else {
            values.putNull(LegalContent_Table.content_title.getCursorKey());
        }
        String modelContainercontentText = modelContainer.getStringValue("contentText");
        if (modelContainercontentText != null) {
            values.put(LegalContent_Table.content_text.getCursorKey(), modelContainercontentText);
        } else {
            values.putNull(LegalContent_Table.content_text.getCursorKey());
        }
        String modelContainerbrandLogo = modelContainer.getStringValue("brandLogo");
        if (modelContainerbrandLogo != null) {
            values.put(LegalContent_Table.brand_logo.getCursorKey(), modelContainerbrandLogo);
        } else {
            values.putNull(LegalContent_Table.brand_logo.getCursorKey());
        }
        String modelContainerbrandLogoInverse = modelContainer.getStringValue("brandLogoInverse");
        if (modelContainerbrandLogoInverse != null) {
            values.put(LegalContent_Table.brand_logo_inverse.getCursorKey(), modelContainerbrandLogoInverse);
        } else {
            values.putNull(LegalContent_Table.brand_logo_inverse.getCursorKey());
        }
        String modelContainerbrandLogoMini = modelContainer.getStringValue("brandLogoMini");
        if (modelContainerbrandLogoMini != null) {
            values.put(LegalContent_Table.brand_logo_mini.getCursorKey(), modelContainerbrandLogoMini);
        } else {
            values.putNull(LegalContent_Table.brand_logo_mini.getCursorKey());
        }
        Long modelContaineruserId = modelContainer.getLongValue("userId");
        if (modelContaineruserId != null) {
            values.put(LegalContent_Table.user_id.getCursorKey(), modelContaineruserId);
        } else {
            values.putNull(LegalContent_Table.user_id.getCursorKey());
        }
        String modelContainerlanguage = modelContainer.getStringValue("language");
        if (modelContainerlanguage != null) {
            values.put(LegalContent_Table.language.getCursorKey(), modelContainerlanguage);
        } else {
            values.putNull(LegalContent_Table.language.getCursorKey());
        }
        Integer modelContainerupdateAt = modelContainer.getIntegerValue("updateAt");
        if (modelContainerupdateAt != null) {
            values.put(LegalContent_Table.update_at.getCursorKey(), modelContainerupdateAt);
        } else {
            values.putNull(LegalContent_Table.update_at.getCursorKey());
        }
        Integer modelContainercreateAt = modelContainer.getIntegerValue("createAt");
        if (modelContainercreateAt != null) {
            values.put(LegalContent_Table.create_at.getCursorKey(), modelContainercreateAt);
        } else {
            values.putNull(LegalContent_Table.create_at.getCursorKey());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<LegalContent, ?> modelContainer) {
        // Updates reuse the insert binding, so an update also writes all eleven columns, including
        // the three key columns.
        bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<LegalContent, ?> modelContainer,
                                            int start) {
        // Parameters are 1-based and offset by start. With start 0, brand_prefix binds at 1 and
        // create_at at 11, so the order here must match the column order of the statement being
        // bound.
        String modelContainerbrandPrefix = modelContainer.getStringValue("brandPrefix");
        if (modelContainerbrandPrefix != null) {
            statement.bindString(start + 1, modelContainerbrandPrefix);
        } else {
            statement.bindNull(start + 1);
        }
        Integer modelContainercontentType = modelContainer.getIntegerValue("contentType");
        if (modelContainercontentType != null) {
            // Integer values are bound through bindLong because the statement has no narrower
            // integer binder. A value such as 3 is stored as the same integer.
            statement.bindLong(start + 2, modelContainercontentType);
        } else {
            statement.bindNull(start + 2);
        }
        String modelContainercontentTitle = modelContainer.getStringValue("contentTitle");
        if (modelContainercontentTitle != null) {
            statement.bindString(start + 3, modelContainercontentTitle);
        } else {
            statement.bindNull(start + 3);
        }
        String modelContainercontentText = modelContainer.getStringValue("contentText");
        if (modelContainercontentText != null) {
            statement.bindString(start + 4, modelContainercontentText);
        } else {
            statement.bindNull(start + 4);
        }
        String modelContainerbrandLogo = modelContainer.getStringValue("brandLogo");
        if (modelContainerbrandLogo != null) {
            statement.bindString(start + 5, modelContainerbrandLogo);
        } else {
            statement.bindNull(start + 5);
        }
        String modelContainerbrandLogoInverse = modelContainer.getStringValue("brandLogoInverse");
        if (modelContainerbrandLogoInverse != null) {
            statement.bindString(start + 6, modelContainerbrandLogoInverse);
        } else {
            statement.bindNull(start + 6);
        }
        String modelContainerbrandLogoMini = modelContainer.getStringValue("brandLogoMini");
        if (modelContainerbrandLogoMini != null) {
            statement.bindString(start + 7, modelContainerbrandLogoMini);
        } else {
            statement.bindNull(start + 7);
        }
        Long modelContaineruserId = modelContainer.getLongValue("userId");
        if (modelContaineruserId != null) {
            statement.bindLong(start + 8, modelContaineruserId);
        } else {
            statement.bindNull(start + 8);
        }
        String modelContainerlanguage = modelContainer.getStringValue("language");
        if (modelContainerlanguage != null) {
            statement.bindString(start + 9, modelContainerlanguage);
        } else {
            statement.bindNull(start + 9);
        }
        Integer modelContainerupdateAt = modelContainer.getIntegerValue("updateAt");
        if (modelContainerupdateAt != null) {
            statement.bindLong(start + 10, modelContainerupdateAt);
        } else {
            statement.bindNull(start + 10);
        }
        Integer modelContainercreateAt = modelContainer.getIntegerValue("createAt");
        if (modelContainercreateAt != null) {
            statement.bindLong(start + 11, modelContainercreateAt);
        } else {
            statement.bindNull(start + 11);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<LegalContent, ?> modelContainer) {
        // A plain statement holds only this table's columns, so binding starts at offset 0 and
        // uses positions 1 to 11.
        bindToInsertStatement(statement, modelContainer, 0);
    }

    @Override
    public final boolean exists(ModelContainer<LegalContent, ?> modelContainer, DatabaseWrapper wrapper) {
        // Runs a SELECT COUNT over rows matching the three key columns. Any count above zero means
        // a row with the same key is already stored.
        return new Select(Method.count())
                .from(LegalContent.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<LegalContent, ?> modelContainer) {
        // The key conditions are joined with AND, so a match needs brand_prefix, content_type and
        // user_id to be equal at the same time.
        ConditionGroup clause = ConditionGroup.clause();
    			clause.and(LegalContent_Table.brand_prefix.eq(modelContainer.getStringValue("brandPrefix")));
    			clause.and(LegalContent_Table.content_type.eq(modelContainer.getIntegerValue("contentType")));
    			clause.and(LegalContent_Table.user_id.eq(modelContainer.getLongValue("userId")));
    return clause;
    }

    @Override
    public final LegalContent toModel(ModelContainer<LegalContent, ?> modelContainer) {
        // Copies every container value into a new entity unchanged, so a value that is absent from
        // the container reaches its setter as null.
        LegalContent model = new LegalContent();
        model.setBrandPrefix(modelContainer.getStringValue("brandPrefix"));
        model.setContentType(modelContainer.getIntegerValue("contentType"));
        model.setContentTitle(modelContainer.getStringValue("contentTitle"));
        model.setContentText(modelContainer.getStringValue("contentText"));
        model.setBrandLogo(modelContainer.getStringValue("brandLogo"));
        model.setBrandLogoInverse(modelContainer.getStringValue("brandLogoInverse"));
        model.setBrandLogoMini(modelContainer.getStringValue("brandLogoMini"));
        model.setUserId(modelContainer.getLongValue("userId"));
        model.setLanguage(modelContainer.getStringValue("language"));
        model.setUpdateAt(modelContainer.getIntegerValue("updateAt"));
        model.setCreateAt(modelContainer.getIntegerValue("createAt"));
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<LegalContent, ?> modelContainer) {
        // getColumnIndex gives -1 when the cursor's projection lacks the column. A missing column
        // and a NULL value both go to the putDefault branch instead of reading the cursor.
        int indexbrand_prefix = cursor.getColumnIndex("brand_prefix");
        if (indexbrand_prefix != -1 && !cursor.isNull(indexbrand_prefix)) {
            modelContainer.put("brandPrefix", cursor.getString(indexbrand_prefix));
        } else {
            modelContainer.putDefault("brand_prefix");
        }
        int indexcontent_type = cursor.getColumnIndex("content_type");
        if (indexcontent_type != -1 && !cursor.isNull(indexcontent_type)) {
            // content_type, update_at and create_at are read with getInt, while user_id below is
            // read with getLong to match its Long column type.
            modelContainer.put("contentType", cursor.getInt(indexcontent_type));
        } else {
            modelContainer.putDefault("content_type");
        }
        int indexcontent_title = cursor.getColumnIndex("content_title");
        if (indexcontent_title != -1 && !cursor.isNull(indexcontent_title)) {
            modelContainer.put("contentTitle", cursor.getString(indexcontent_title));
        } else {
            modelContainer.putDefault("content_title");
        }
        int indexcontent_text = cursor.getColumnIndex("content_text");
        if (indexcontent_text != -1 && !cursor.isNull(indexcontent_text)) {
            modelContainer.put("contentText", cursor.getString(indexcontent_text));
        } else {
            modelContainer.putDefault("content_text");
        }
        int indexbrand_logo = cursor.getColumnIndex("brand_logo");
        if (indexbrand_logo != -1 && !cursor.isNull(indexbrand_logo)) {
            modelContainer.put("brandLogo", cursor.getString(indexbrand_logo));
        } else {
            modelContainer.putDefault("brand_logo");
        }
        int indexbrand_logo_inverse = cursor.getColumnIndex("brand_logo_inverse");
        if (indexbrand_logo_inverse != -1 && !cursor.isNull(indexbrand_logo_inverse)) {
            modelContainer.put("brandLogoInverse", cursor.getString(indexbrand_logo_inverse));
        } else {
            modelContainer.putDefault("brand_logo_inverse");
        }
        int indexbrand_logo_mini = cursor.getColumnIndex("brand_logo_mini");
        if (indexbrand_logo_mini != -1 && !cursor.isNull(indexbrand_logo_mini)) {
            modelContainer.put("brandLogoMini", cursor.getString(indexbrand_logo_mini));
        } else {
            modelContainer.putDefault("brand_logo_mini");
        }
        int indexuser_id = cursor.getColumnIndex("user_id");
        if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
            modelContainer.put("userId", cursor.getLong(indexuser_id));
        } else {
            modelContainer.putDefault("user_id");
        }
        int indexlanguage = cursor.getColumnIndex("language");
        if (indexlanguage != -1 && !cursor.isNull(indexlanguage)) {
            modelContainer.put("language", cursor.getString(indexlanguage));
        } else {
            modelContainer.putDefault("language");
        }
        int indexupdate_at = cursor.getColumnIndex("update_at");
        if (indexupdate_at != -1 && !cursor.isNull(indexupdate_at)) {
            modelContainer.put("updateAt", cursor.getInt(indexupdate_at));
        } else {
            modelContainer.putDefault("update_at");
        }
        int indexcreate_at = cursor.getColumnIndex("create_at");
        if (indexcreate_at != -1 && !cursor.isNull(indexcreate_at)) {
            modelContainer.put("createAt", cursor.getInt(indexcreate_at));
        } else {
            modelContainer.putDefault("create_at");
        }
    }

    @Override
    public final ForeignKeyContainer<LegalContent> toForeignKeyContainer(LegalContent model) {
        // The container holds only the three key columns, which is enough for another row to refer
        // to this one and to load it later.
        ForeignKeyContainer modelContainer = new ForeignKeyContainer(LegalContent.class);
        modelContainer.put(LegalContent_Table.brand_prefix, model.getBrandPrefix());
        modelContainer.put(LegalContent_Table.content_type, model.getContentType());
        modelContainer.put(LegalContent_Table.user_id, model.getUserId());
        return modelContainer;
    }

}
