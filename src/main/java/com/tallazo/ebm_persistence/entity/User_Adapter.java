/*
 * Maps `User` objects to and from a SQLite table named `User` through DBFlow's `ModelAdapter`. The
 * two insert binders write the thirteen non-id columns in one fixed order that the query strings'
 * placeholders follow. The content-values and statement binders put the `id` in front of that same
 * sequence. Both date fields go through one shared `DateConverter` into INTEGER columns, and
 * `loadFromCursor` reverses every mapping by column name. `save`, `insert`, `update` and `delete`
 * first run the same operation on four child collections and then hand the `User` row to the
 * superclass; `delete` also clears those collection fields afterwards.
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
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class User_Adapter extends ModelAdapter<User> {
  /**
   * Converter shared by every binder and by `loadFromCursor` for `birthday` and `lastActivity`; it
   * is set once in the constructor and only read after that.
   */
  private final DateConverter global_typeConverterDateConverter;

  public User_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast throws here if the holder registers a different converter type for `Date`. A null
    // result would only fail later, when a non-null date is bound or read.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<User> getModelClass() {
    return User.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the table name as an SQL identifier, matching the quoting in every query
    // string below.
    return "`User`";
  }

  @Override
  public final void updateAutoIncrement(User model, Number id) {
    // Writes the database-assigned row id back onto the model; a null `id` argument would throw on
    // `longValue()`.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(User model) {
    // Returns null for a `User` that has no id yet, since `getId()` is boxed.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must match the `AUTOINCREMENT` column declared in `getCreationQuery`.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return User_Table.getAllColumnProperties();
  }

  /**
   * Fills all thirteen columns except `id`, so the database can assign it. A null field is written
   * as an explicit SQL NULL rather than left out, so these values overwrite the column instead of
   * keeping its old contents.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, User model) {
    if (model.getIdFacebook() != null) {
      values.put(User_Table.idFacebook.getCursorKey(), model.getIdFacebook());
    } else {
      values.putNull(User_Table.idFacebook.getCursorKey());
    }
    if (model.getName() != null) {
      values.put(User_Table.name.getCursorKey(), model.getName());
    } else {
      values.putNull(User_Table.name.getCursorKey());
    }
    if (model.getSurname() != null) {
      values.put(User_Table.surname.getCursorKey(), model.getSurname());
    } else {
      values.putNull(User_Table.surname.getCursorKey());
    }
    // Dates are converted in two steps because the converter's result is also null-checked: a null
    // date, or a null converted value, becomes SQL NULL.
    Long refbirthday = null;
    if (model.getBirthday() != null) {
      refbirthday = global_typeConverterDateConverter.getDBValue(model.getBirthday());
    }
    if (refbirthday != null) {
      values.put(User_Table.birthday.getCursorKey(), refbirthday);
    } else {
      values.putNull(User_Table.birthday.getCursorKey());
    }
    if (model.getHeight() != null) {
      values.put(User_Table.height.getCursorKey(), model.getHeight());
    } else {
      values.putNull(User_Table.height.getCursorKey());
    }
    if (model.getWeight() != null) {
      values.put(User_Table.weight.getCursorKey(), model.getWeight());
    } else {
      values.putNull(User_Table.weight.getCursorKey());
    }
    if (model.getTokenFacebook() != null) {
      values.put(User_Table.tokenFacebook.getCursorKey(), model.getTokenFacebook());
    } else {
      values.putNull(User_Table.tokenFacebook.getCursorKey());
    }
    if (model.getSex() != null) {
      values.put(User_Table.sex.getCursorKey(), model.getSex());
    } else {
      values.putNull(User_Table.sex.getCursorKey());
    }
    if (model.getEmail() != null) {
      values.put(User_Table.email.getCursorKey(), model.getEmail());
    } else {
      values.putNull(User_Table.email.getCursorKey());
    }
    if (model.getToken() != null) {
      values.put(User_Table.token.getCursorKey(), model.getToken());
    } else {
      values.putNull(User_Table.token.getCursorKey());
    }
    // Same two-step conversion as `birthday`; the converted Long lands in the INTEGER
    // `lastActivity` column.
    Long reflastActivity = null;
    if (model.getLastActivity() != null) {
      reflastActivity = global_typeConverterDateConverter.getDBValue(model.getLastActivity());
    }
    if (reflastActivity != null) {
      values.put(User_Table.lastActivity.getCursorKey(), reflastActivity);
    } else {
      values.putNull(User_Table.lastActivity.getCursorKey());
    }
    if (model.getIdHash() != null) {
      values.put(User_Table.idHash.getCursorKey(), model.getIdHash());
    } else {
      values.putNull(User_Table.idHash.getCursorKey());
    }
    if (model.getPhotoPath() != null) {
      values.put(User_Table.photoPath.getCursorKey(), model.getPhotoPath());
    } else {
      values.putNull(User_Table.photoPath.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, User model) {
    // Adds `id` to the insert values so the set also names the row's key; a model without an id
    // gets an explicit NULL `id`.
    if (model.getId() != null) {
      values.put(User_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(User_Table.id.getCursorKey());
    }
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, User model, int start) {
    if (model.getIdFacebook() != null) {
      // Unboxes the `Long`, which is safe only inside the null check; the same pattern guards
      // every boxed field below.
      statement.bindLong(start + 1, model.getIdFacebook());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getName() != null) {
      statement.bindString(start + 2, model.getName());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getSurname() != null) {
      statement.bindString(start + 3, model.getSurname());
    } else {
      statement.bindNull(start + 3);
    }
    Long refbirthday = null;
    if (model.getBirthday() != null) {
      refbirthday = global_typeConverterDateConverter.getDBValue(model.getBirthday());
    }
    if (refbirthday != null) {
      statement.bindLong(start + 4, refbirthday);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getHeight() != null) {
      // Height and weight go in as doubles to match their REAL columns.
      statement.bindDouble(start + 5, model.getHeight());
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getWeight() != null) {
      statement.bindDouble(start + 6, model.getWeight());
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getTokenFacebook() != null) {
      statement.bindString(start + 7, model.getTokenFacebook());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getSex() != null) {
      // `sex` is narrowed to `int` and then widened to the long the statement takes, matching the
      // INTEGER column and the `getInt` read in `loadFromCursor`.
      statement.bindLong(start + 8, model.getSex().intValue());
    } else {
      statement.bindNull(start + 8);
    }
    if (model.getEmail() != null) {
      statement.bindString(start + 9, model.getEmail());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getToken() != null) {
      statement.bindString(start + 10, model.getToken());
    } else {
      statement.bindNull(start + 10);
    }
    Long reflastActivity = null;
    if (model.getLastActivity() != null) {
      reflastActivity = global_typeConverterDateConverter.getDBValue(model.getLastActivity());
    }
    if (reflastActivity != null) {
      statement.bindLong(start + 11, reflastActivity);
    } else {
      statement.bindNull(start + 11);
    }
    if (model.getIdHash() != null) {
      statement.bindLong(start + 12, model.getIdHash());
    } else {
      statement.bindNull(start + 12);
    }
    if (model.getPhotoPath() != null) {
      statement.bindString(start + 13, model.getPhotoPath());
    } else {
      statement.bindNull(start + 13);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, User model) {
    if (model.getId() != null) {
      // The id takes the first placeholder of `getCompiledStatementQuery`, so everything else
      // shifts up by one.
      statement.bindLong(1 , model.getId());
    } else {
      statement.bindNull(1);
    }
    // Offset 1 places `idFacebook` at index 2 and `photoPath` at index 14, the last of the
    // fourteen placeholders.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Thirteen placeholders, one per column bound by `bindToInsertStatement` with `start` 0; `id`
    // is left for the database to assign.
    return "INSERT INTO `User`(`idFacebook`,`name`,`surname`,`birthday`,`height`,`weight`,`tokenFacebook`,`sex`,`email`,`token`,`lastActivity`,`idHash`,`photoPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fourteen placeholders with `id` first, filled by `bindToStatement`, so a caller-supplied id
    // is stored as given.
    return "INSERT INTO `User`(`id`,`idFacebook`,`name`,`surname`,`birthday`,`height`,`weight`,`tokenFacebook`,`sex`,`email`,`token`,`lastActivity`,`idHash`,`photoPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Dates are stored as INTEGER through the converter, and the boxed numeric fields map to
    // INTEGER or REAL; every column except `id` allows NULL.
    return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`idFacebook` INTEGER,`name` TEXT,`surname` TEXT,`birthday` INTEGER,`height` REAL,`weight` REAL,`tokenFacebook` TEXT,`sex` INTEGER,`email` TEXT,`token` TEXT,`lastActivity` INTEGER,`idHash` INTEGER,`photoPath` TEXT);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, User model) {
    // Each column is looked up by name, not position, so a cursor with any column order works. A
    // column missing from the cursor (index -1) or holding NULL sets the field to null. Every
    // field is assigned either way, so a reused `User` keeps no stale values.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getLong(index_id));
    } else {
      model.setId(null);
    }
    int index_idFacebook = cursor.getColumnIndex("idFacebook");
    if (index_idFacebook != -1 && !cursor.isNull(index_idFacebook)) {
      model.setIdFacebook(cursor.getLong(index_idFacebook));
    } else {
      model.setIdFacebook(null);
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1 && !cursor.isNull(index_name)) {
      model.setName(cursor.getString(index_name));
    } else {
      model.setName(null);
    }
    int index_surname = cursor.getColumnIndex("surname");
    if (index_surname != -1 && !cursor.isNull(index_surname)) {
      model.setSurname(cursor.getString(index_surname));
    } else {
      model.setSurname(null);
    }
    int index_birthday = cursor.getColumnIndex("birthday");
    if (index_birthday != -1 && !cursor.isNull(index_birthday)) {
      // Turns the stored long back into a `Date` through the same converter used when binding.
      model.setBirthday(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_birthday)));
    } else {
      model.setBirthday(null);
    }
    int index_height = cursor.getColumnIndex("height");
    if (index_height != -1 && !cursor.isNull(index_height)) {
      model.setHeight(cursor.getDouble(index_height));
    } else {
      model.setHeight(null);
    }
    int index_weight = cursor.getColumnIndex("weight");
    if (index_weight != -1 && !cursor.isNull(index_weight)) {
      model.setWeight(cursor.getDouble(index_weight));
    } else {
      model.setWeight(null);
    }
    int index_tokenFacebook = cursor.getColumnIndex("tokenFacebook");
    if (index_tokenFacebook != -1 && !cursor.isNull(index_tokenFacebook)) {
      model.setTokenFacebook(cursor.getString(index_tokenFacebook));
    } else {
      model.setTokenFacebook(null);
    }
    int index_sex = cursor.getColumnIndex("sex");
    if (index_sex != -1 && !cursor.isNull(index_sex)) {
      model.setSex(cursor.getInt(index_sex));
    } else {
      model.setSex(null);
    }
    int index_email = cursor.getColumnIndex("email");
    if (index_email != -1 && !cursor.isNull(index_email)) {
      model.setEmail(cursor.getString(index_email));
    } else {
      model.setEmail(null);
    }
    int index_token = cursor.getColumnIndex("token");
    if (index_token != -1 && !cursor.isNull(index_token)) {
      model.setToken(cursor.getString(index_token));
    } else {
      model.setToken(null);
    }
    int index_lastActivity = cursor.getColumnIndex("lastActivity");
    if (index_lastActivity != -1 && !cursor.isNull(index_lastActivity)) {
      model.setLastActivity(global_typeConverterDateConverter.getModelValue(cursor.getLong(index_lastActivity)));
    } else {
      model.setLastActivity(null);
    }
    int index_idHash = cursor.getColumnIndex("idHash");
    if (index_idHash != -1 && !cursor.isNull(index_idHash)) {
      model.setIdHash(cursor.getLong(index_idHash));
    } else {
      model.setIdHash(null);
    }
    int index_photoPath = cursor.getColumnIndex("photoPath");
    if (index_photoPath != -1 && !cursor.isNull(index_photoPath)) {
      model.setPhotoPath(cursor.getString(index_photoPath));
    } else {
      model.setPhotoPath(null);
    }
  }

  @Override
  public final boolean exists(User model, DatabaseWrapper wrapper) {
    // Only a non-null id of zero or less short-circuits to false without a query. A positive or
    // null id runs a count of rows matching `getPrimaryConditionClause`. For example, id 0 gives
    // false at once, while id 7 returns true only if a row with id 7 exists.
    return ((model.getId() != null && model.getId() > 0)|| (model.getId() == null))
    && new Select(Method.count())
    .from(User.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(User model) {
    // The row is identified by `id` alone; no other column takes part in matching.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(User_Table.id.eq(model.getId()));
    return clause;
  }

  /**
   * Deletes every child in the four collections before the `User` row, then nulls each collection
   * field so the object no longer refers to deleted rows. If a child delete throws, the rest of
   * the method does not run: the `User` row stays and children already deleted stay deleted.
   */
  @Override
  public final void delete(User model) {
    if(model.getRoutes() != null) {
      for (BaseModel object : model.getRoutes()) {

        object.delete();

      }
    }
    // Assigns the field directly rather than through a setter; the collections that follow are
    // cleared the same way.
    model.routes = null;
    if(model.getCommonDestinations() != null) {
      for (BaseModel object : model.getCommonDestinations()) {

        object.delete();

      }
    }
    model.commonDestinations = null;
    if(model.getLastPositions() != null) {
      for (BaseModel object : model.getLastPositions()) {

        object.delete();

      }
    }
    model.lastPositions = null;
    if(model.getPendingSubscriptionPurchases() != null) {
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.delete();

      }
    }
    model.pendingSubscriptionPurchases = null;
    super.delete(model);
  }

  /**
   * Same cascade as `delete(User)`, but every child delete and the final row delete go through the
   * caller's wrapper instead of the default database.
   */
  @Override
  public final void delete(User model, DatabaseWrapper wrapper) {
    if(model.getRoutes() != null) {
      for (BaseModel object : model.getRoutes()) {

        object.delete(wrapper);

      }
    }
    model.routes = null;
    if(model.getCommonDestinations() != null) {
      for (BaseModel object : model.getCommonDestinations()) {

        object.delete(wrapper);

      }
    }
    model.commonDestinations = null;
    if(model.getLastPositions() != null) {
      for (BaseModel object : model.getLastPositions()) {

        object.delete(wrapper);

      }
    }
    model.lastPositions = null;
    if(model.getPendingSubscriptionPurchases() != null) {
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.delete(wrapper);

      }
    }
    model.pendingSubscriptionPurchases = null;
    super.delete(model, wrapper);
  }

  /**
   * Saves each child of the four collections in order, then the `User` row. Unlike `delete`, the
   * collection fields are left as they were. A null collection is skipped, and an empty one does
   * nothing.
   */
  @Override
  public final void save(User model) {
    if(model.getRoutes() != null){
      for (BaseModel object : model.getRoutes()) {

        object.save();

      }
    }
    if(model.getCommonDestinations() != null){
      for (BaseModel object : model.getCommonDestinations()) {

        object.save();

      }
    }
    if(model.getLastPositions() != null){
      for (BaseModel object : model.getLastPositions()) {

        object.save();

      }
    }
    if(model.getPendingSubscriptionPurchases() != null){
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.save();

      }
    }
    super.save(model);
  }

  /**
   * Inserts the children before the `User` row, so when this runs on a new `User` its id has not
   * yet been written back by `updateAutoIncrement`. A failing child insert stops the method before
   * the parent is inserted.
   */
  @Override
  public final void insert(User model) {
    if(model.getRoutes() != null){
      for (BaseModel object : model.getRoutes()) {

        object.insert();

      }
    }
    if(model.getCommonDestinations() != null){
      for (BaseModel object : model.getCommonDestinations()) {

        object.insert();

      }
    }
    if(model.getLastPositions() != null){
      for (BaseModel object : model.getLastPositions()) {

        object.insert();

      }
    }
    if(model.getPendingSubscriptionPurchases() != null){
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.insert();

      }
    }
    super.insert(model);
  }

  /**
   * Updates the children first, then the `User` row matched by `getPrimaryConditionClause`; null
   * collections are skipped.
   */
  @Override
  public final void update(User model) {
    if(model.getRoutes() != null){
      for (BaseModel object : model.getRoutes()) {

        object.update();

      }
    }
    if(model.getCommonDestinations() != null){
      for (BaseModel object : model.getCommonDestinations()) {

        object.update();

      }
    }
    if(model.getLastPositions() != null){
      for (BaseModel object : model.getLastPositions()) {

        object.update();

      }
    }
    if(model.getPendingSubscriptionPurchases() != null){
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.update();

      }
    }
    super.update(model);
  }

  /**
   * Wrapper form of `save(User)`: the same order, with every write going through the given
   * wrapper.
   */
  @Override
  public final void save(User model, DatabaseWrapper wrapper) {
    if(model.getRoutes() != null){
      for (BaseModel object : model.getRoutes()) {

        object.save(wrapper);

      }
    }
    if(model.getCommonDestinations() != null){
      for (BaseModel object : model.getCommonDestinations()) {

        object.save(wrapper);

      }
    }
    if(model.getLastPositions() != null){
      for (BaseModel object : model.getLastPositions()) {

        object.save(wrapper);

      }
    }
    if(model.getPendingSubscriptionPurchases() != null){
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.save(wrapper);

      }
    }
    super.save(model, wrapper);
  }

  /**
   * Wrapper form of `insert(User)`: children first through the given wrapper, then the `User` row.
   */
  @Override
  public final void insert(User model, DatabaseWrapper wrapper) {
    if(model.getRoutes() != null){
      for (BaseModel object : model.getRoutes()) {

        object.insert(wrapper);

      }
    }
    if(model.getCommonDestinations() != null){
      for (BaseModel object : model.getCommonDestinations()) {

        object.insert(wrapper);

      }
    }
    if(model.getLastPositions() != null){
      for (BaseModel object : model.getLastPositions()) {

        object.insert(wrapper);

      }
    }
    if(model.getPendingSubscriptionPurchases() != null){
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.insert(wrapper);

      }
    }
    super.insert(model, wrapper);
  }

  /**
   * Wrapper form of `update(User)`: the four collections in the same order, then the `User` row,
   * all through the given wrapper.
   */
  @Override
  public final void update(User model, DatabaseWrapper wrapper) {
    if(model.getRoutes() != null){
      for (BaseModel object : model.getRoutes()) {

        object.update(wrapper);

      }
    }
    if(model.getCommonDestinations() != null){
      for (BaseModel object : model.getCommonDestinations()) {

        object.update(wrapper);

      }
    }
    if(model.getLastPositions() != null){
      for (BaseModel object : model.getLastPositions()) {

        object.update(wrapper);

      }
    }
    if(model.getPendingSubscriptionPurchases() != null){
      for (BaseModel object : model.getPendingSubscriptionPurchases()) {

        object.update(wrapper);

      }
    }
    super.update(model, wrapper);
  }

  @Override
  public final User newInstance() {
    // Returns an empty `User`; `loadFromCursor` assigns every mapped field, so nothing from the
    // constructor survives a full load except the unmapped child collections.
    return new User();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Looks up a column property by name through the `User_Table` lookup, which also supplies
    // `getAllColumnProperties`.
    return User_Table.getProperty(name);
  }
}
