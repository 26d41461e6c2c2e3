/*
 * Lets DBFlow read and write CommonDestination rows through ModelContainer objects, which keep
 * column values in a key-value map instead of model fields. The constructor registers each key
 * with the Java type it holds. The bind methods read those keys and write ContentValues or
 * statement parameters in the same order as CommonDestination_Adapter. loadFromCursor fills the
 * map from a query row, and toModel copies the map into a new CommonDestination. The user
 * reference sits under the key "userForeignKeyContainer" as a nested container and becomes the
 * userForeignKeyContainer_id column only when bound.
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

public final class CommonDestination_Container extends ModelContainerAdapter<CommonDestination> {
  /**
   * holder is not used; only the database definition reaches the superclass.
   */
  public CommonDestination_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // columnMap records the value type for each key. Note that time is Integer, and the user
    // reference is registered as a ForeignKeyContainer, not a Long, because the map holds the
    // nested reference rather than its id.
    columnMap.put("id", Long.class);
    columnMap.put("latitude", Double.class);
    columnMap.put("longitude", Double.class);
    columnMap.put("address", String.class);
    columnMap.put("time", Integer.class);
    columnMap.put("userForeignKeyContainer", ForeignKeyContainer.class);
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
   * Reads each key with a typed getter and writes SQL NULL when the getter returns null, so every
   * non-key column appears in values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<CommonDestination, ?> modelContainer) {
    Double modelContainerlatitude = modelContainer.getDoubleValue("latitude");
    if (modelContainerlatitude != null) {
      values.put(CommonDestination_Table.latitude.getCursorKey(), modelContainerlatitude);
    } else {
      values.putNull(CommonDestination_Table.latitude.getCursorKey());
    }
    Double modelContainerlongitude = modelContainer.getDoubleValue("longitude");
    if (modelContainerlongitude != null) {
      values.put(CommonDestination_Table.longitude.getCursorKey(), modelContainerlongitude);
    } else {
      values.putNull(CommonDestination_Table.longitude.getCursorKey());
    }
    String modelContaineraddress = modelContainer.getStringValue("address");
    if (modelContaineraddress != null) {
      values.put(CommonDestination_Table.address.getCursorKey(), modelContaineraddress);
    } else {
      values.putNull(CommonDestination_Table.address.getCursorKey());
    }
    Integer modelContainertime = modelContainer.getIntegerValue("time");
    if (modelContainertime != null) {
      values.put(CommonDestination_Table.time.getCursorKey(), modelContainertime);
    } else {
      values.putNull(CommonDestination_Table.time.getCursorKey());
    }
    // The value stored under "userForeignKeyContainer" is turned into a User container by
    // getInstance. Both a null result and a container with no "id" bind NULL to
    // userForeignKeyContainer_id.
    ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
    if (refuserForeignKeyContainer != null) {
      Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
      if (refuserForeignKeyContainerid != null) {
        values.put(CommonDestination_Table.userForeignKeyContainer_id.getCursorKey(), refuserForeignKeyContainerid);
      } else {
        values.putNull(CommonDestination_Table.userForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`userForeignKeyContainer_id`");
    }
  }

  /**
   * Puts id first and then shares the remaining five columns with bindToInsertValues.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<CommonDestination, ?> modelContainer) {
    Long modelContainerid = modelContainer.getLongValue("id");
    if (modelContainerid != null) {
      values.put(CommonDestination_Table.id.getCursorKey(), modelContainerid);
    } else {
      values.putNull(CommonDestination_Table.id.getCursorKey());
    }
    bindToInsertValues(values, modelContainer);
  }

  /**
   * Placeholder numbers run from start + 1 to start + 5 in the order latitude, longitude, address,
   * time, user id. Any change to this order must still match the column order of the INSERT text
   * in CommonDestination_Adapter.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<CommonDestination, ?> modelContainer, int start) {
    Double modelContainerlatitude = modelContainer.getDoubleValue("latitude");
    if (modelContainerlatitude != null) {
      statement.bindDouble(start + 1, modelContainerlatitude);
    } else {
      statement.bindNull(start + 1);
    }
    Double modelContainerlongitude = modelContainer.getDoubleValue("longitude");
    if (modelContainerlongitude != null) {
      statement.bindDouble(start + 2, modelContainerlongitude);
    } else {
      statement.bindNull(start + 2);
    }
    String modelContaineraddress = modelContainer.getStringValue("address");
    if (modelContaineraddress != null) {
      statement.bindString(start + 3, modelContaineraddress);
    } else {
      statement.bindNull(start + 3);
    }
    // The Integer time is widened to long for bindLong, which keeps the value exact.
    Integer modelContainertime = modelContainer.getIntegerValue("time");
    if (modelContainertime != null) {
      statement.bindLong(start + 4, modelContainertime);
    } else {
      statement.bindNull(start + 4);
    }
    ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
    if (refuserForeignKeyContainer != null) {
      Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
      if (refuserForeignKeyContainerid != null) {
        statement.bindLong(start + 5, refuserForeignKeyContainerid);
      } else {
        statement.bindNull(start + 5);
      }
    } else {
      statement.bindNull(start + 5);
    }
  }

  /**
   * id takes placeholder 1, and start 1 shifts the other columns to positions 2 through 6.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<CommonDestination, ?> modelContainer) {
    Long modelContainerid = modelContainer.getLongValue("id");
    if (modelContainerid != null) {
      statement.bindLong(1, modelContainerid);
    } else {
      statement.bindNull(1);
    }
    bindToInsertStatement(statement, modelContainer, 1);
  }

  /**
   * Follows the same rule as the model adapter. A non-null id of zero or less returns false before
   * any query; a positive or null id runs a COUNT over the rows matching
   * getPrimaryConditionClause.
   */
  @Override
  public final boolean exists(ModelContainer<CommonDestination, ?> modelContainer,
      DatabaseWrapper wrapper) {
    return ((modelContainer.getLongValue("id") != null
        && modelContainer.getLongValue("id") > 0) || modelContainer.getLongValue("id") == null) && new Select(Method.count())
        .from(CommonDestination.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
  }

  /**
   * Matches on the container's "id" value only.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<CommonDestination, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CommonDestination_Table.id.eq(modelContainer.getLongValue("id")));
    return clause;
  }

  /**
   * Builds a new model from the map, and missing keys become null fields through the typed
   * getters. The user field is set only when getInstance yields a User container; otherwise it is
   * left untouched.
   */
  @Override
  public final CommonDestination toModel(
      ModelContainer<CommonDestination, ?> modelContainer) {
    CommonDestination model = new CommonDestination();
    model.setId(modelContainer.getLongValue("id"));
    model.setLatitude(modelContainer.getDoubleValue("latitude"));
    model.setLongitude(modelContainer.getDoubleValue("longitude"));
    model.setAddress(modelContainer.getStringValue("address"));
    model.setTime(modelContainer.getIntegerValue("time"));
    // The model's reference is a new ForeignKeyContainer built from the User container that
    // getInstance returned.
    ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
    if (refuserForeignKeyContainer != null) {
      model.userForeignKeyContainer = new ForeignKeyContainer<User>(refuserForeignKeyContainer);
    }
    return model;
  }

  /**
   * Both a missing column (index -1) and SQL NULL call putDefault for that key, so every one of
   * the six keys is written for each row read.
   */
  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<CommonDestination, ?> modelContainer) {
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      modelContainer.put("id", cursor.getLong(indexid));
    } else {
      modelContainer.putDefault("id");
    }
    int indexlatitude = cursor.getColumnIndex("latitude");
    if (indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      modelContainer.put("latitude", cursor.getDouble(indexlatitude));
    } else {
      modelContainer.putDefault("latitude");
    }
    int indexlongitude = cursor.getColumnIndex("longitude");
    if (indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      modelContainer.put("longitude", cursor.getDouble(indexlongitude));
    } else {
      modelContainer.putDefault("longitude");
    }
    int indexaddress = cursor.getColumnIndex("address");
    if (indexaddress != -1 && !cursor.isNull(indexaddress)) {
      modelContainer.put("address", cursor.getString(indexaddress));
    } else {
      modelContainer.putDefault("address");
    }
    int indextime = cursor.getColumnIndex("time");
    if (indextime != -1 && !cursor.isNull(indextime)) {
      modelContainer.put("time", cursor.getInt(indextime));
    } else {
      modelContainer.putDefault("time");
    }
    // A non-null user id is wrapped in a fresh ForeignKeyContainer for User that holds just "id";
    // the User row is not loaded here.
    int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
    if (indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
      ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<User>(User.class);
      refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
      modelContainer.put("userForeignKeyContainer", refuserForeignKeyContainer);
    } else {
      modelContainer.putDefault("userForeignKeyContainer");
    }
  }

  /**
   * Produces a reference that holds only this model's id, keyed by the id Property object rather
   * than by a string.
   */
  @Override
  public final ForeignKeyContainer<CommonDestination> toForeignKeyContainer(
      CommonDestination model) {
    ForeignKeyContainer<CommonDestination> modelContainer = new ForeignKeyContainer<CommonDestination>(CommonDestination.class);
    modelContainer.put(CommonDestination_Table.id, model.getId());
    return modelContainer;
  }
}
