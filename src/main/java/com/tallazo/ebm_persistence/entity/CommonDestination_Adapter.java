/*
 * Maps CommonDestination objects to and from rows of the CommonDestination table for the DBFlow
 * ModelAdapter base class. There are two write paths. The bindToContentValues/bindToInsertValues
 * pair fills a ContentValues map, and the bindToStatement/bindToInsertStatement pair binds
 * positional parameters. In both pairs the full variant writes id first and hands the other five
 * columns to the insert variant. loadFromCursor reads the same columns back, exists and
 * getPrimaryConditionClause find rows by id, and every column object comes from
 * CommonDestination_Table.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class CommonDestination_Adapter extends ModelAdapter<CommonDestination> {
  /**
   * The holder argument is not used; only the database definition is passed to the superclass.
   */
  public CommonDestination_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CommonDestination> getModelClass() {
    return CommonDestination.class;
  }

  @Override
  public final String getTableName() {
    return "`CommonDestination`";
  }

  /**
   * Receives the row id the database assigned; id must be non-null because longValue() is called
   * on it.
   */
  @Override
  public final void updateAutoIncrement(CommonDestination model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(CommonDestination model) {
    return model.getId();
  }

  /**
   * Matches the INTEGER PRIMARY KEY AUTOINCREMENT column declared in getCreationQuery.
   */
  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CommonDestination_Table.getAllColumnProperties();
  }

  /**
   * Writes the five non-key columns, and each one always gets an entry: a null getter result
   * becomes putNull, so the field is stored as SQL NULL instead of being left out of the map.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CommonDestination model) {
    if (model.getLatitude() != null) {
      values.put(CommonDestination_Table.latitude.getCursorKey(), model.getLatitude());
    } else {
      values.putNull(CommonDestination_Table.latitude.getCursorKey());
    }
    if (model.getLongitude() != null) {
      values.put(CommonDestination_Table.longitude.getCursorKey(), model.getLongitude());
    } else {
      values.putNull(CommonDestination_Table.longitude.getCursorKey());
    }
    if (model.getAddress() != null) {
      values.put(CommonDestination_Table.address.getCursorKey(), model.getAddress());
    } else {
      values.putNull(CommonDestination_Table.address.getCursorKey());
    }
    if (model.getTime() != null) {
      values.put(CommonDestination_Table.time.getCursorKey(), model.getTime());
    } else {
      values.putNull(CommonDestination_Table.time.getCursorKey());
    }
    // The user reference is stored as the referenced User's id. Both a missing container and a
    // container without an "id" entry give NULL in userForeignKeyContainer_id.
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        values.put(CommonDestination_Table.userForeignKeyContainer_id.getCursorKey(), model.userForeignKeyContainer.getLongValue("id"));
      } else {
        values.putNull(CommonDestination_Table.userForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`userForeignKeyContainer_id`");
    }
  }

  /**
   * Puts id in first and then reuses bindToInsertValues, so both write paths encode the other five
   * columns identically.
   */
  @Override
  public final void bindToContentValues(ContentValues values, CommonDestination model) {
    if (model.getId() != null) {
      values.put(CommonDestination_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(CommonDestination_Table.id.getCursorKey());
    }
    bindToInsertValues(values, model);
  }

  /**
   * Positions are 1-based offsets from start. With start 0 the five values land on the five
   * placeholders of getInsertStatementQuery; with start 1 they fill placeholders 2 to 6 of
   * getCompiledStatementQuery, after the id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CommonDestination model,
      int start) {
    if (model.getLatitude() != null) {
      statement.bindDouble(start + 1, model.getLatitude());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getLongitude() != null) {
      statement.bindDouble(start + 2, model.getLongitude());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getAddress() != null) {
      statement.bindString(start + 3, model.getAddress());
    } else {
      statement.bindNull(start + 3);
    }
    // time is an Integer in the model but is bound as a long; the widening keeps the value exact.
    if (model.getTime() != null) {
      statement.bindLong(start + 4, model.getTime());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        statement.bindLong(start + 5, model.userForeignKeyContainer.getLongValue("id"));
      } else {
        statement.bindNull(start + 5);
      }
    } else {
      statement.bindNull(start + 5);
    }
  }

  /**
   * Binds id to placeholder 1 and then passes start 1, so latitude goes to 2 and the user id to 6,
   * matching the six columns of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, CommonDestination model) {
    if (model.getId() != null) {
      statement.bindLong(1, model.getId());
    } else {
      statement.bindNull(1);
    }
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Leaves out id so that SQLite assigns it through AUTOINCREMENT.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CommonDestination`(`latitude`,`longitude`,`address`,`time`,`userForeignKeyContainer_id`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CommonDestination`(`id`,`latitude`,`longitude`,`address`,`time`,`userForeignKeyContainer_id`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * The foreign key points at the id column of the table name FlowManager reports for User. With
   * ON DELETE CASCADE, when SQLite enforces foreign keys, deleting that User row also deletes the
   * destination rows that reference it.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CommonDestination`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`latitude` REAL,`longitude` REAL,`address` TEXT,`time` INTEGER,`userForeignKeyContainer_id` INTEGER, FOREIGN KEY(`userForeignKeyContainer_id`) REFERENCES "
        + FlowManager.getTableName(User.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  /**
   * Each column is looked up by name. A column absent from the cursor (index -1) or holding SQL
   * NULL sets the field to null, so a query that selects only some columns still loads.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, CommonDestination model) {
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.setId(cursor.getLong(indexid));
    } else {
      model.setId(null);
    }
    int indexlatitude = cursor.getColumnIndex("latitude");
    if (indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      model.setLatitude(cursor.getDouble(indexlatitude));
    } else {
      model.setLatitude(null);
    }
    int indexlongitude = cursor.getColumnIndex("longitude");
    if (indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      model.setLongitude(cursor.getDouble(indexlongitude));
    } else {
      model.setLongitude(null);
    }
    int indexaddress = cursor.getColumnIndex("address");
    if (indexaddress != -1 && !cursor.isNull(indexaddress)) {
      model.setAddress(cursor.getString(indexaddress));
    } else {
      model.setAddress(null);
    }
    int indextime = cursor.getColumnIndex("time");
    if (indextime != -1 && !cursor.isNull(indextime)) {
      model.setTime(cursor.getInt(indextime));
    } else {
      model.setTime(null);
    }
    // A non-null key is wrapped in a new ForeignKeyContainer that carries only the User id; the
    // User row itself is not read here.
    int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
    if (indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
      ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<User>(User.class);
      refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
      model.userForeignKeyContainer = refuserForeignKeyContainer;
    }
  }

  /**
   * Returns false without querying when id is zero or negative. Otherwise, including when id is
   * null, it counts the rows matching getPrimaryConditionClause and reports whether that count is
   * above zero.
   */
  @Override
  public final boolean exists(CommonDestination model, DatabaseWrapper wrapper) {
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && new Select(Method.count())
        .from(CommonDestination.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Row identity is id alone, so two models with the same id address the same row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(CommonDestination model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CommonDestination_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final CommonDestination newInstance() {
    return new CommonDestination();
  }

  /**
   * Delegates to CommonDestination_Table.getProperty, which accepts quoted or unquoted names and
   * throws IllegalArgumentException for any other column.
   */
  @Override
  public final BaseProperty getProperty(String name) {
    return CommonDestination_Table.getProperty(name);
  }
}
