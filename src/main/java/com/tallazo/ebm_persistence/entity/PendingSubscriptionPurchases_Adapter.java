/*
 * Converts PendingSubscriptionPurchases rows between the model object and a SQLite table through
 * DBFlow's ModelAdapter contract. Writes go from the model's getters into either ContentValues or
 * a DatabaseStatement: bindToContentValues and bindToStatement put the id first, then hand off to
 * bindToInsertValues and bindToInsertStatement for the fourteen other columns. Reads go the other
 * way in loadFromCursor. The bind positions must match the column order of the two INSERT strings
 * and the schema in getCreationQuery. Row identity rests on the id column alone, which both exists
 * and getPrimaryConditionClause use.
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

/**
 * Specifies how to convert a {@link PendingSubscriptionPurchases} model from and to the database.
 */
public final class PendingSubscriptionPurchases_Adapter extends ModelAdapter<PendingSubscriptionPurchases> {
  /**
   * Construct the adapter for this model
   */
  public PendingSubscriptionPurchases_Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PendingSubscriptionPurchases> getModelClass() {
    return PendingSubscriptionPurchases.class;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the name so SQL uses it literally, and the same quoted form appears in every
    // query string below.
    return "`PendingSubscriptionPurchases`";
  }

  /**
   * Sets the auto-incremented id on the model after insertion.
   */
  @Override
  public final void updateAutoIncrement(PendingSubscriptionPurchases model, Number id) {
    // Any Number subtype is narrowed with longValue, so an Integer 7 is stored on the model as 7L.
    model.setId(id.longValue());
  }

  /**
   * Returns the auto-incrementing id of the model.
   */
  @Override
  public final Number getAutoIncrementingId(PendingSubscriptionPurchases model) {
    // The id is boxed and may be null, as the null checks elsewhere in this class allow, and that
    // null is returned unchanged.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the same column that getCreationQuery declares as INTEGER PRIMARY KEY
    // AUTOINCREMENT.
    return "id";
  }

  /**
   * Returns an array of the columns contained within this {@link com.raizlabs.android.dbflow.structure.Model}. These columns
   * have {@link PendingSubscriptionPurchases_Table} static implementations, which can be referenced for convenience.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return PendingSubscriptionPurchases_Table.getAllColumnProperties();
  }

  /**
   * Binds the model's column values, except the id, into the {@link ContentValues} used for insertion.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PendingSubscriptionPurchases model) {
    // A missing container and a container without an "id" entry both store NULL in the user
    // column, so the row then links to no user.
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        // getLongValue is called twice, once for the test and once for the value; the key name
        // "id" matches the user column referenced in getCreationQuery.
        values.put(PendingSubscriptionPurchases_Table.userForeignKeyContainer_id.getCursorKey(), model.userForeignKeyContainer.getLongValue("id"));
      } else {
        values.putNull(PendingSubscriptionPurchases_Table.userForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`userForeignKeyContainer_id`");
    }

    // Each remaining field follows one pattern: a non-null value is stored under the column's
    // cursor key, and null becomes an explicit NULL, so every key is always present in the values.
    if (model.getBikePartNumber() != null) {
      values.put(PendingSubscriptionPurchases_Table.bikePartNumber.getCursorKey(), model.getBikePartNumber());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.bikePartNumber.getCursorKey());
    }

    if (model.getMobileDeviceIdPush() != null) {
      values.put(PendingSubscriptionPurchases_Table.mobileDeviceIdPush.getCursorKey(), model.getMobileDeviceIdPush());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.mobileDeviceIdPush.getCursorKey());
    }

    if (model.getMobileDeviceId() != null) {
      values.put(PendingSubscriptionPurchases_Table.mobileDeviceId.getCursorKey(), model.getMobileDeviceId());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.mobileDeviceId.getCursorKey());
    }

    if (model.getMobileDeviceModel() != null) {
      values.put(PendingSubscriptionPurchases_Table.mobileDeviceModel.getCursorKey(), model.getMobileDeviceModel());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.mobileDeviceModel.getCursorKey());
    }

    if (model.getMobileDeviceBrand() != null) {
      values.put(PendingSubscriptionPurchases_Table.mobileDeviceBrand.getCursorKey(), model.getMobileDeviceBrand());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.mobileDeviceBrand.getCursorKey());
    }

    if (model.getMobileDeviceCarrier() != null) {
      values.put(PendingSubscriptionPurchases_Table.mobileDeviceCarrier.getCursorKey(), model.getMobileDeviceCarrier());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.mobileDeviceCarrier.getCursorKey());
    }

    if (model.getContinentCode() != null) {
      values.put(PendingSubscriptionPurchases_Table.continentCode.getCursorKey(), model.getContinentCode());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.continentCode.getCursorKey());
    }

    if (model.getMarket() != null) {
      values.put(PendingSubscriptionPurchases_Table.market.getCursorKey(), model.getMarket());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.market.getCursorKey());
    }

    if (model.getTransactionId() != null) {
      values.put(PendingSubscriptionPurchases_Table.transactionId.getCursorKey(), model.getTransactionId());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.transactionId.getCursorKey());
    }

    if (model.getSubscriptionPrice() != null) {
      values.put(PendingSubscriptionPurchases_Table.subscriptionPrice.getCursorKey(), model.getSubscriptionPrice());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.subscriptionPrice.getCursorKey());
    }

    if (model.getSubscriptionCurrency() != null) {
      values.put(PendingSubscriptionPurchases_Table.subscriptionCurrency.getCursorKey(), model.getSubscriptionCurrency());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.subscriptionCurrency.getCursorKey());
    }

    if (model.getTransactionToken() != null) {
      values.put(PendingSubscriptionPurchases_Table.transactionToken.getCursorKey(), model.getTransactionToken());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.transactionToken.getCursorKey());
    }

    if (model.getProductId() != null) {
      values.put(PendingSubscriptionPurchases_Table.productId.getCursorKey(), model.getProductId());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.productId.getCursorKey());
    }

  }

  /**
   * Adds the id before the other fourteen columns, so the values describe the full row as
   * getCompiledStatementQuery does, not the insert query that leaves id out.
   */
  @Override
  public final void bindToContentValues(ContentValues values, PendingSubscriptionPurchases model) {
    if (model.getId() != null) {
      values.put(PendingSubscriptionPurchases_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(PendingSubscriptionPurchases_Table.id.getCursorKey());
    }

    // bindToInsertValues writes all fourteen other columns, each with either a value or an
    // explicit NULL, so no column is skipped.
    bindToInsertValues(values, model);
  }

  /**
   * The parameter for a column is start plus that column's offset. With start 0 the user id goes
   * to parameter 1 and productId to 14, which fits the fourteen placeholders of
   * getInsertStatementQuery. With start 1 they move to 2 through 15, behind the id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PendingSubscriptionPurchases model, int start) {
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        // A null container and a missing key both bind NULL at start + 1, so that position is
        // always filled and later positions stay aligned.
        statement.bindLong(start + 1, model.userForeignKeyContainer.getLongValue("id"));
      } else {
        statement.bindNull(start + 1);
      }
    } else {
      statement.bindNull(start + 1);
    }

    // Every field binds at a fixed offset even when null, so positions never shift; adding a
    // column means renumbering here, in both insert strings and in the schema.
    if (model.getBikePartNumber() != null) {
      statement.bindString(start + 2, model.getBikePartNumber());
    } else {
      statement.bindNull(start + 2);
    }

    if (model.getMobileDeviceIdPush() != null) {
      statement.bindString(start + 3, model.getMobileDeviceIdPush());
    } else {
      statement.bindNull(start + 3);
    }

    if (model.getMobileDeviceId() != null) {
      statement.bindString(start + 4, model.getMobileDeviceId());
    } else {
      statement.bindNull(start + 4);
    }

    if (model.getMobileDeviceModel() != null) {
      statement.bindString(start + 5, model.getMobileDeviceModel());
    } else {
      statement.bindNull(start + 5);
    }

    if (model.getMobileDeviceBrand() != null) {
      statement.bindString(start + 6, model.getMobileDeviceBrand());
    } else {
      statement.bindNull(start + 6);
    }

    if (model.getMobileDeviceCarrier() != null) {
      statement.bindString(start + 7, model.getMobileDeviceCarrier());
    } else {
      statement.bindNull(start + 7);
    }

    if (model.getContinentCode() != null) {
      statement.bindString(start + 8, model.getContinentCode());
    } else {
      statement.bindNull(start + 8);
    }

    if (model.getMarket() != null) {
      // market is bound with bindLong into an INTEGER column and read back with getInt in
      // loadFromCursor.
      statement.bindLong(start + 9, model.getMarket());
    } else {
      statement.bindNull(start + 9);
    }

    if (model.getTransactionId() != null) {
      statement.bindString(start + 10, model.getTransactionId());
    } else {
      statement.bindNull(start + 10);
    }

    if (model.getSubscriptionPrice() != null) {
      // The price is bound as a double into the REAL column; loadFromCursor reads it back with
      // getFloat.
      statement.bindDouble(start + 11, model.getSubscriptionPrice());
    } else {
      statement.bindNull(start + 11);
    }

    if (model.getSubscriptionCurrency() != null) {
      statement.bindString(start + 12, model.getSubscriptionCurrency());
    } else {
      statement.bindNull(start + 12);
    }

    if (model.getTransactionToken() != null) {
      statement.bindString(start + 13, model.getTransactionToken());
    } else {
      statement.bindNull(start + 13);
    }

    if (model.getProductId() != null) {
      statement.bindString(start + 14, model.getProductId());
    } else {
      statement.bindNull(start + 14);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PendingSubscriptionPurchases model) {
    // Parameter 1 holds the id. A null id binds NULL, and SQLite then assigns a new rowid for an
    // INTEGER PRIMARY KEY column.
    if (model.getId() != null) {
      statement.bindLong(1, model.getId());
    } else {
      statement.bindNull(1);
    }

    // Start 1 shifts the fourteen other values to parameters 2 through 15, after the id, as
    // getCompiledStatementQuery lists them.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so the AUTOINCREMENT column picks the key; this column order fixes parameters
    // 1 to 14 for bindToInsertStatement with start 0.
    return "INSERT INTO `PendingSubscriptionPurchases`(`userForeignKeyContainer_id`,`bikePartNumber`,`mobileDeviceIdPush`,`mobileDeviceId`,`mobileDeviceModel`,`mobileDeviceBrand`,`mobileDeviceCarrier`,`continentCode`,`market`,`transactionId`,`subscriptionPrice`,`subscriptionCurrency`,`transactionToken`,`productId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The same insert with id first and fifteen placeholders, filled by bindToStatement.
    return "INSERT INTO `PendingSubscriptionPurchases`(`id`,`userForeignKeyContainer_id`,`bikePartNumber`,`mobileDeviceIdPush`,`mobileDeviceId`,`mobileDeviceModel`,`mobileDeviceBrand`,`mobileDeviceCarrier`,`continentCode`,`market`,`transactionId`,`subscriptionPrice`,`subscriptionCurrency`,`transactionToken`,`productId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The user table name is looked up through FlowManager when the query is built. ON DELETE
    // CASCADE removes these rows when the referenced user row is deleted, provided SQLite
    // foreign-key enforcement is on.
    return "CREATE TABLE IF NOT EXISTS `PendingSubscriptionPurchases`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userForeignKeyContainer_id` INTEGER,`bikePartNumber` TEXT,`mobileDeviceIdPush` TEXT,`mobileDeviceId` TEXT,`mobileDeviceModel` TEXT,`mobileDeviceBrand` TEXT,`mobileDeviceCarrier` TEXT,`continentCode` TEXT,`market` INTEGER,`transactionId` TEXT,`subscriptionPrice` REAL,`subscriptionCurrency` TEXT,`transactionToken` TEXT,`productId` TEXT, FOREIGN KEY(`userForeignKeyContainer_id`) REFERENCES " + FlowManager.getTableName(User.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PendingSubscriptionPurchases model) {
    // Columns are found by name, so a cursor that selects only some columns still loads.
    // getColumnIndex returns -1 for an absent column, and the field is then set to null, as it is
    // for a SQL NULL.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getLong(index_id));
    } else {
      model.setId(null);
    }

    // The user link is rebuilt as a container that holds only the key; the user row itself is not
    // read here.
    int index_userForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
    if (index_userForeignKeyContainer_id != -1 && !cursor.isNull(index_userForeignKeyContainer_id)) {
      ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<>(
          User.class);
      // The long read from the cursor becomes the "id" entry that the bind methods read back with
      // getLongValue.
      refuserForeignKeyContainer.put("id", cursor.getLong(index_userForeignKeyContainer_id));
      model.userForeignKeyContainer = refuserForeignKeyContainer;
    }

    int index_bikePartNumber = cursor.getColumnIndex("bikePartNumber");
    if (index_bikePartNumber != -1 && !cursor.isNull(index_bikePartNumber)) {
      model.setBikePartNumber(cursor.getString(index_bikePartNumber));
    } else {
      model.setBikePartNumber(null);
    }

    int index_mobileDeviceIdPush = cursor.getColumnIndex("mobileDeviceIdPush");
    if (index_mobileDeviceIdPush != -1 && !cursor.isNull(index_mobileDeviceIdPush)) {
      model.setMobileDeviceIdPush(cursor.getString(index_mobileDeviceIdPush));
    } else {
      model.setMobileDeviceIdPush(null);
    }

    int index_mobileDeviceId = cursor.getColumnIndex("mobileDeviceId");
    if (index_mobileDeviceId != -1 && !cursor.isNull(index_mobileDeviceId)) {
      model.setMobileDeviceId(cursor.getString(index_mobileDeviceId));
    } else {
      model.setMobileDeviceId(null);
    }

    int index_mobileDeviceModel = cursor.getColumnIndex("mobileDeviceModel");
    if (index_mobileDeviceModel != -1 && !cursor.isNull(index_mobileDeviceModel)) {
      model.setMobileDeviceModel(cursor.getString(index_mobileDeviceModel));
    } else {
      model.setMobileDeviceModel(null);
    }

    int index_mobileDeviceBrand = cursor.getColumnIndex("mobileDeviceBrand");
    if (index_mobileDeviceBrand != -1 && !cursor.isNull(index_mobileDeviceBrand)) {
      model.setMobileDeviceBrand(cursor.getString(index_mobileDeviceBrand));
    } else {
      model.setMobileDeviceBrand(null);
    }

    int index_mobileDeviceCarrier = cursor.getColumnIndex("mobileDeviceCarrier");
    if (index_mobileDeviceCarrier != -1 && !cursor.isNull(index_mobileDeviceCarrier)) {
      model.setMobileDeviceCarrier(cursor.getString(index_mobileDeviceCarrier));
    } else {
      model.setMobileDeviceCarrier(null);
    }

    int index_continentCode = cursor.getColumnIndex("continentCode");
    if (index_continentCode != -1 && !cursor.isNull(index_continentCode)) {
      model.setContinentCode(cursor.getString(index_continentCode));
    } else {
      model.setContinentCode(null);
    }

    int index_market = cursor.getColumnIndex("market");
    if (index_market != -1 && !cursor.isNull(index_market)) {
      model.setMarket(cursor.getInt(index_market));
    } else {
      model.setMarket(null);
    }

    int index_transactionId = cursor.getColumnIndex("transactionId");
    if (index_transactionId != -1 && !cursor.isNull(index_transactionId)) {
      model.setTransactionId(cursor.getString(index_transactionId));
    } else {
      model.setTransactionId(null);
    }

    int index_subscriptionPrice = cursor.getColumnIndex("subscriptionPrice");
    if (index_subscriptionPrice != -1 && !cursor.isNull(index_subscriptionPrice)) {
      model.setSubscriptionPrice(cursor.getFloat(index_subscriptionPrice));
    } else {
      model.setSubscriptionPrice(null);
    }

    int index_subscriptionCurrency = cursor.getColumnIndex("subscriptionCurrency");
    if (index_subscriptionCurrency != -1 && !cursor.isNull(index_subscriptionCurrency)) {
      model.setSubscriptionCurrency(cursor.getString(index_subscriptionCurrency));
    } else {
      model.setSubscriptionCurrency(null);
    }

    int index_transactionToken = cursor.getColumnIndex("transactionToken");
    if (index_transactionToken != -1 && !cursor.isNull(index_transactionToken)) {
      model.setTransactionToken(cursor.getString(index_transactionToken));
    } else {
      model.setTransactionToken(null);
    }

    // This is the last of the fourteen non-id columns; loadFromCursor covers the same fields as
    // the bind methods, in the same order.
    int index_productId = cursor.getColumnIndex("productId");
    if (index_productId != -1 && !cursor.isNull(index_productId)) {
      model.setProductId(cursor.getString(index_productId));
    } else {
      model.setProductId(null);
    }

  }

  @Override
  public final boolean exists(PendingSubscriptionPurchases model, DatabaseWrapper wrapper) {
    // The first test holds for a null id and for any positive id, so only a zero or negative id
    // returns false without a query. Otherwise it counts the rows matching the primary clause: for
    // id 5, the result is true when a row with id 5 is present.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null)
    && new Select(Method.count()).from(PendingSubscriptionPurchases.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PendingSubscriptionPurchases model) {
    // The clause has a single condition, id equal to the model's id, because id is the only
    // primary key column; exists uses it to find the row.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PendingSubscriptionPurchases_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final PendingSubscriptionPurchases newInstance() {
    // Each call returns a new, separate model instance, which loadFromCursor can then fill from a
    // row.
    return new PendingSubscriptionPurchases();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Resolves a column name to its property through PendingSubscriptionPurchases_Table, the same
    // class that supplies getAllColumnProperties.
    return PendingSubscriptionPurchases_Table.getProperty(name);
  }

}
