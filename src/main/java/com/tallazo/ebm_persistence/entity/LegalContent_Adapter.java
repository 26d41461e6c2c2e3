/*
 * Maps LegalContent objects to and from rows of the SQLite table `LegalContent` for DBFlow's
 * ModelAdapter machinery. Writes go through one of two paths: ContentValues keyed by column name,
 * or a prepared statement whose eleven placeholders are bound positionally in the column order of
 * the INSERT text. Reads copy cursor columns back into a model by column name. A row is identified
 * by the composite key brand_prefix, content_type, user_id. That key appears both in the CREATE
 * TABLE text and in the condition clause used by exists, so changing the key means changing both
 * places.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Its superclass receives only the database definition; every query string and column mapping
 * below is fixed for this one table.
 */
public final class LegalContent_Adapter extends ModelAdapter<LegalContent> {
  public LegalContent_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LegalContent> getModelClass() {
    return LegalContent.class;
  }

  @Override
  public final String getTableName() {
    // The name is backtick-quoted, the same quoting the SQL strings below use.
    return "`LegalContent`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Delegates to LegalContent_Table, so the set and order of column properties are defined
    // there, not here.
    return LegalContent_Table.getAllColumnProperties();
  }

  /**
   * Each of the eleven columns always gets an entry. A null getter writes an explicit SQL NULL via
   * putNull instead of omitting the key, so an update built from these values clears that column
   * rather than leaving its old contents.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, LegalContent model) {
    if (model.getBrandPrefix() != null) {
      values.put(LegalContent_Table.brand_prefix.getCursorKey(), model.getBrandPrefix());
    } else {
      values.putNull(LegalContent_Table.brand_prefix.getCursorKey());
    }
    if (model.getContentType() != null) {
      values.put(LegalContent_Table.content_type.getCursorKey(), model.getContentType());
    } else {
      values.putNull(LegalContent_Table.content_type.getCursorKey());
    }
    if (model.getContentTitle() != null) {
      values.put(LegalContent_Table.content_title.getCursorKey(), model.getContentTitle());
    } else {
      values.putNull(LegalContent_Table.content_title.getCursorKey());
    }
    if (model.getContentText() != null) {
      values.put(LegalContent_Table.content_text.getCursorKey(), model.getContentText());
    } else {
      values.putNull(LegalContent_Table.content_text.getCursorKey());
    }
    if (model.getBrandLogo() != null) {
      values.put(LegalContent_Table.brand_logo.getCursorKey(), model.getBrandLogo());
    } else {
      values.putNull(LegalContent_Table.brand_logo.getCursorKey());
    }
    if (model.getBrandLogoInverse() != null) {
      values.put(LegalContent_Table.brand_logo_inverse.getCursorKey(), model.getBrandLogoInverse());
    } else {
      values.putNull(LegalContent_Table.brand_logo_inverse.getCursorKey());
    }
    if (model.getBrandLogoMini() != null) {
      values.put(LegalContent_Table.brand_logo_mini.getCursorKey(), model.getBrandLogoMini());
    } else {
      values.putNull(LegalContent_Table.brand_logo_mini.getCursorKey());
    }
    if (model.getUserId() != null) {
      values.put(LegalContent_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(LegalContent_Table.user_id.getCursorKey());
    }
    if (model.getLanguage() != null) {
      values.put(LegalContent_Table.language.getCursorKey(), model.getLanguage());
    } else {
      values.putNull(LegalContent_Table.language.getCursorKey());
    }
    if (model.getUpdateAt() != null) {
      values.put(LegalContent_Table.update_at.getCursorKey(), model.getUpdateAt());
    } else {
      values.putNull(LegalContent_Table.update_at.getCursorKey());
    }
    if (model.getCreateAt() != null) {
      values.put(LegalContent_Table.create_at.getCursorKey(), model.getCreateAt());
    } else {
      values.putNull(LegalContent_Table.create_at.getCursorKey());
    }
  }

  /**
   * Updates reuse the insert form, so the three key columns are written on update too, along with
   * every other column.
   */
  @Override
  public final void bindToContentValues(ContentValues values, LegalContent model) {
    bindToInsertValues(values, model);
  }

  /**
   * SQLite parameter indexes are 1-based, and start shifts all of them. With start 0, brand_prefix
   * goes to 1 and create_at to 11; with start 3 they would land at 4 and 14. The order here must
   * match the column list in getInsertStatementQuery, or values end up in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LegalContent model,
      int start) {
    if (model.getBrandPrefix() != null) {
      statement.bindString(1 + start, model.getBrandPrefix());
    } else {
      statement.bindNull(1 + start);
    }
    if (model.getContentType() != null) {
      // content_type is bound as a SQLite integer with bindLong; user_id, update_at and create_at
      // below are bound the same way.
      statement.bindLong(2 + start, model.getContentType());
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getContentTitle() != null) {
      statement.bindString(3 + start, model.getContentTitle());
    } else {
      statement.bindNull(3 + start);
    }
    if (model.getContentText() != null) {
      statement.bindString(4 + start, model.getContentText());
    } else {
      statement.bindNull(4 + start);
    }
    if (model.getBrandLogo() != null) {
      statement.bindString(5 + start, model.getBrandLogo());
    } else {
      statement.bindNull(5 + start);
    }
    if (model.getBrandLogoInverse() != null) {
      statement.bindString(6 + start, model.getBrandLogoInverse());
    } else {
      statement.bindNull(6 + start);
    }
    if (model.getBrandLogoMini() != null) {
      statement.bindString(7 + start, model.getBrandLogoMini());
    } else {
      statement.bindNull(7 + start);
    }
    if (model.getUserId() != null) {
      statement.bindLong(8 + start, model.getUserId());
    } else {
      statement.bindNull(8 + start);
    }
    if (model.getLanguage() != null) {
      statement.bindString(9 + start, model.getLanguage());
    } else {
      statement.bindNull(9 + start);
    }
    if (model.getUpdateAt() != null) {
      statement.bindLong(10 + start, model.getUpdateAt());
    } else {
      statement.bindNull(10 + start);
    }
    if (model.getCreateAt() != null) {
      statement.bindLong(11 + start, model.getCreateAt());
    } else {
      statement.bindNull(11 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, LegalContent model) {
    // Offset 0 assumes the statement's first eleven placeholders are exactly these columns in this
    // order.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Eleven placeholders, one per column, in the same order as the bind indexes in
    // bindToInsertStatement.
    return "INSERT INTO `LegalContent`(`brand_prefix`,`content_type`,`content_title`,`content_text`,`brand_logo`,`brand_logo_inverse`,`brand_logo_mini`,`user_id`,`language`,`update_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled statement uses the identical text, so both binding paths rely on the same
    // placeholder order.
    return "INSERT INTO `LegalContent`(`brand_prefix`,`content_type`,`content_title`,`content_text`,`brand_logo`,`brand_logo_inverse`,`brand_logo_mini`,`user_id`,`language`,`update_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already has the table without failing.
    // The three-column primary key means a second insert with the same prefix, type and user
    // conflicts with the existing row.
    return "CREATE TABLE IF NOT EXISTS `LegalContent`(`brand_prefix` TEXT,`content_type` INTEGER,`content_title` TEXT,`content_text` TEXT,`brand_logo` TEXT,`brand_logo_inverse` TEXT,`brand_logo_mini` TEXT,`user_id` INTEGER,`language` TEXT,`update_at` INTEGER,`create_at` INTEGER, PRIMARY KEY(`brand_prefix`,`content_type`,`user_id`));";
  }

  /**
   * Columns are located by name rather than by position, so the cursor may come from a projection
   * in any order or with only some columns. A column that is absent (index -1) or NULL sets the
   * field to null rather than throwing. For example, a cursor holding only brand_prefix fills that
   * field and sets all ten others on the model to null, overwriting what the model held before.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, LegalContent model) {
    int index_brand_prefix = cursor.getColumnIndex("brand_prefix");
    if (index_brand_prefix != -1 && !cursor.isNull(index_brand_prefix)) {
      model.setBrandPrefix(cursor.getString(index_brand_prefix));
    } else {
      model.setBrandPrefix(null);
    }
    int index_content_type = cursor.getColumnIndex("content_type");
    if (index_content_type != -1 && !cursor.isNull(index_content_type)) {
      // content_type is read back as an int, the type its setter receives here.
      model.setContentType(cursor.getInt(index_content_type));
    } else {
      model.setContentType(null);
    }
    int index_content_title = cursor.getColumnIndex("content_title");
    if (index_content_title != -1 && !cursor.isNull(index_content_title)) {
      model.setContentTitle(cursor.getString(index_content_title));
    } else {
      model.setContentTitle(null);
    }
    int index_content_text = cursor.getColumnIndex("content_text");
    if (index_content_text != -1 && !cursor.isNull(index_content_text)) {
      model.setContentText(cursor.getString(index_content_text));
    } else {
      model.setContentText(null);
    }
    int index_brand_logo = cursor.getColumnIndex("brand_logo");
    if (index_brand_logo != -1 && !cursor.isNull(index_brand_logo)) {
      model.setBrandLogo(cursor.getString(index_brand_logo));
    } else {
      model.setBrandLogo(null);
    }
    int index_brand_logo_inverse = cursor.getColumnIndex("brand_logo_inverse");
    if (index_brand_logo_inverse != -1 && !cursor.isNull(index_brand_logo_inverse)) {
      model.setBrandLogoInverse(cursor.getString(index_brand_logo_inverse));
    } else {
      model.setBrandLogoInverse(null);
    }
    int index_brand_logo_mini = cursor.getColumnIndex("brand_logo_mini");
    if (index_brand_logo_mini != -1 && !cursor.isNull(index_brand_logo_mini)) {
      model.setBrandLogoMini(cursor.getString(index_brand_logo_mini));
    } else {
      model.setBrandLogoMini(null);
    }
    int index_user_id = cursor.getColumnIndex("user_id");
    if (index_user_id != -1 && !cursor.isNull(index_user_id)) {
      // user_id is read with getLong, matching the long it was bound as.
      model.setUserId(cursor.getLong(index_user_id));
    } else {
      model.setUserId(null);
    }
    int index_language = cursor.getColumnIndex("language");
    if (index_language != -1 && !cursor.isNull(index_language)) {
      model.setLanguage(cursor.getString(index_language));
    } else {
      model.setLanguage(null);
    }
    int index_update_at = cursor.getColumnIndex("update_at");
    if (index_update_at != -1 && !cursor.isNull(index_update_at)) {
      // The timestamp fields are read with getInt and passed to their setters as int values.
      model.setUpdateAt(cursor.getInt(index_update_at));
    } else {
      model.setUpdateAt(null);
    }
    int index_create_at = cursor.getColumnIndex("create_at");
    if (index_create_at != -1 && !cursor.isNull(index_create_at)) {
      model.setCreateAt(cursor.getInt(index_create_at));
    } else {
      model.setCreateAt(null);
    }
  }

  @Override
  public final boolean exists(LegalContent model, DatabaseWrapper wrapper) {
    // Issues a SELECT COUNT over rows matching the primary-key clause and returns true for any
    // count above zero. It runs a query through the given wrapper on every call.
    return new Select(Method.count()).from(LegalContent.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(LegalContent model) {
    // Produces brand_prefix = ? AND content_type = ? AND user_id = ?, taken from the model's
    // current values. It must name the same three columns as the PRIMARY KEY in getCreationQuery
    // to target exactly one row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LegalContent_Table.brand_prefix.eq(model.getBrandPrefix()));
    clause.and(LegalContent_Table.content_type.eq(model.getContentType()));
    clause.and(LegalContent_Table.user_id.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final LegalContent newInstance() {
    // Returns an empty model whose fields loadFromCursor can then fill.
    return new LegalContent();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Resolves a column property by name by delegating to LegalContent_Table; how an unknown name
    // is handled is decided there.
    return LegalContent_Table.getProperty(name);
  }
}
