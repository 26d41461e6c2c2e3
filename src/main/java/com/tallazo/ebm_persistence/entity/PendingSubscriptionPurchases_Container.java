/*
 * Converts PendingSubscriptionPurchases rows between DBFlow's field-keyed ModelContainer maps and
 * Android database forms: ContentValues, numbered statement slots, Cursor rows and the model
 * object itself. The constructor records each field's Java type in columnMap. The bind methods
 * read values out of a container by field name and write them under column keys or at numbered
 * slots, and they turn every null value into SQL NULL. The full-row variants write the id first
 * and then delegate to the insert variants, so the fourteen other columns always follow in one
 * shared order. loadFromCursor fills a container from a row, toModel builds a model from a
 * container, and exists and getPrimaryConditionClause find a row by id alone.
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
 * Declares no fields of its own beyond the inherited columnMap filled below; every other method
 * works only from its arguments, so one instance can serve any number of containers.
 */
public final class PendingSubscriptionPurchases_Container extends ModelContainerAdapter<PendingSubscriptionPurchases> {

    /**
     * Registers fifteen field names with their Java types in the inherited columnMap, one per
     * model field, under the same names the bind and load methods use as container keys.
     */
    public PendingSubscriptionPurchases_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);

        // The id is a boxed Long, so a container can hold no id at all; exists and
        // getPrimaryConditionClause both read this key and must cope with null.
        columnMap.put("id", Long.class);
        // The user relation is registered under its field name with the container type, not a key
        // type; in the table it is stored as the single column userForeignKeyContainer_id holding
        // the user's id, as the bind and load methods below show.
        columnMap.put("userForeignKeyContainer", ForeignKeyContainer.class);
        columnMap.put("bikePartNumber", String.class);
        columnMap.put("mobileDeviceIdPush", String.class);
        columnMap.put("mobileDeviceId", String.class);
        columnMap.put("mobileDeviceModel", String.class);
        columnMap.put("mobileDeviceBrand", String.class);
        columnMap.put("mobileDeviceCarrier", String.class);
        columnMap.put("continentCode", String.class);
        // Integer here means the statement binder must widen market to long, since
        // bindToInsertStatement binds it with bindLong.
        columnMap.put("market", Integer.class);
        columnMap.put("transactionId", String.class);
        // Float here means the statement binder widens the price to double, and loadFromCursor
        // narrows it back with getFloat.
        columnMap.put("subscriptionPrice", Float.class);
        columnMap.put("subscriptionCurrency", String.class);
        columnMap.put("transactionToken", String.class);
        columnMap.put("productId", String.class);
    }

    @Override
    public final Class<PendingSubscriptionPurchases> getModelClass() {
        return PendingSubscriptionPurchases.class;
    }

    @Override
    public final String getTableName() {
        // The backticks quote the identifier so the table name is taken literally when it is
        // spliced into generated SQL.
        return "`PendingSubscriptionPurchases`";
    }

    /**
     * Writes every column except id into contentValues. A null field becomes an explicit putNull
     * instead of a missing key, so the written row gets NULL in that column rather than any column
     * default, and a reused ContentValues has each earlier value overwritten.
     */
    @Override
    public final void bindToInsertValues(ContentValues contentValues, ModelContainer<PendingSubscriptionPurchases, ?> modelContainer) {
        // getInstance turns whatever is stored under the relation key into a User container; only
        // its id is read, so the relation is saved as the user's id and no other User field is
        // written here.
        ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
        if (refuserForeignKeyContainer != null) {
            Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
            // A user reference whose id is null writes NULL just like a missing reference in the
            // outer else branch, so both cases leave the purchase row with no linked user.
            if (refuserForeignKeyContainerid != null) {
                contentValues.put(PendingSubscriptionPurchases_Table.userForeignKeyContainer_id.getCursorKey(), refuserForeignKeyContainerid);
            } else {
                contentValues.putNull(PendingSubscriptionPurchases_Table.userForeignKeyContainer_id.getCursorKey());
            }
        } else {
            contentValues.putNull("`userForeignKeyContainer_id`");
        }
        String modelContainerbikePartNumber = modelContainer.getStringValue("bikePartNumber");
        if (modelContainerbikePartNumber != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.bikePartNumber.getCursorKey(), modelContainerbikePartNumber);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.bikePartNumber.getCursorKey());
        }
        String modelContainermobileDeviceIdPush = modelContainer.getStringValue("mobileDeviceIdPush");
        if (modelContainermobileDeviceIdPush != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.mobileDeviceIdPush.getCursorKey(), modelContainermobileDeviceIdPush);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.mobileDeviceIdPush.getCursorKey());
        }
        String modelContainermobileDeviceId = modelContainer.getStringValue("mobileDeviceId");
        if (modelContainermobileDeviceId != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.mobileDeviceId.getCursorKey(), modelContainermobileDeviceId);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.mobileDeviceId.getCursorKey());
        }
        String modelContainermobileDeviceModel = modelContainer.getStringValue("mobileDeviceModel");
        if (modelContainermobileDeviceModel != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.mobileDeviceModel.getCursorKey(), modelContainermobileDeviceModel);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.mobileDeviceModel.getCursorKey());
        }
        String modelContainermobileDeviceBrand = modelContainer.getStringValue("mobileDeviceBrand");
        if (modelContainermobileDeviceBrand != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.mobileDeviceBrand.getCursorKey(), modelContainermobileDeviceBrand);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.mobileDeviceBrand.getCursorKey());
        }
        String modelContainermobileDeviceCarrier = modelContainer.getStringValue("mobileDeviceCarrier");
        if (modelContainermobileDeviceCarrier != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.mobileDeviceCarrier.getCursorKey(), modelContainermobileDeviceCarrier);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.mobileDeviceCarrier.getCursorKey());
        }
        String modelContainercontinentCode = modelContainer.getStringValue("continentCode");
        if (modelContainercontinentCode != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.continentCode.getCursorKey(), modelContainercontinentCode);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.continentCode.getCursorKey());
        }
        // market is put as an Integer, so ContentValues keeps it as an integer value for the
        // column rather than text.
        Integer modelContainermarket = modelContainer.getIntegerValue("market");
        if (modelContainermarket != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.market.getCursorKey(), modelContainermarket);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.market.getCursorKey());
        }
        String modelContainertransactionId = modelContainer.getStringValue("transactionId");
        if (modelContainertransactionId != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.transactionId.getCursorKey(), modelContainertransactionId);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.transactionId.getCursorKey());
        }
        Float modelContainersubscriptionPrice = modelContainer.getFloatValue("subscriptionPrice");
        if (modelContainersubscriptionPrice != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.subscriptionPrice.getCursorKey(), modelContainersubscriptionPrice);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.subscriptionPrice.getCursorKey());
        }
        String modelContainersubscriptionCurrency = modelContainer.getStringValue("subscriptionCurrency");
        if (modelContainersubscriptionCurrency != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.subscriptionCurrency.getCursorKey(), modelContainersubscriptionCurrency);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.subscriptionCurrency.getCursorKey());
        }
        String modelContainertransactionToken = modelContainer.getStringValue("transactionToken");
        if (modelContainertransactionToken != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.transactionToken.getCursorKey(), modelContainertransactionToken);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.transactionToken.getCursorKey());
        }
        String modelContainerproductId = modelContainer.getStringValue("productId");
        if (modelContainerproductId != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.productId.getCursorKey(), modelContainerproductId);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.productId.getCursorKey());
        }
    }

    /**
     * Builds the full row: id first, then the same fourteen columns as bindToInsertValues. For
     * example, a container holding only id 7 and a productId yields fifteen keys: id 7, the
     * productId, and thirteen NULL entries, the foreign key among them.
     */
    @Override
    public final void bindToContentValues(ContentValues contentValues, ModelContainer<PendingSubscriptionPurchases, ?> modelContainer) {
        Long modelContainerid = modelContainer.getLongValue("id");
        if (modelContainerid != null) {
            contentValues.put(PendingSubscriptionPurchases_Table.id.getCursorKey(), modelContainerid);
        } else {
            contentValues.putNull(PendingSubscriptionPurchases_Table.id.getCursorKey());
        }
        // Delegating keeps one copy of the per-column rules, so a new column added in
        // bindToInsertValues also appears here.
        bindToInsertValues(contentValues, modelContainer);
    }

    /**
     * Binds the fourteen non-id columns to 1-based slots shifted by start: the user id is always
     * first and productId last. With start 0 they fill slots 1 to 14; with start 1, as
     * bindToStatement passes, they fill 2 to 15. The slot order must match the column order of the
     * SQL the statement was built from, or values land in the wrong columns without any error.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ModelContainer<PendingSubscriptionPurchases, ?> modelContainer, int start) {
        // As in bindToInsertValues, only the referenced user's id is bound; a missing reference
        // and a reference without an id both bind NULL at the first slot.
        ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
        if (refuserForeignKeyContainer != null) {
            Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
            if (refuserForeignKeyContainerid != null) {
                databaseStatement.bindLong(1 + start, refuserForeignKeyContainerid);
            } else {
                databaseStatement.bindNull(1 + start);
            }
        } else {
            databaseStatement.bindNull(1 + start);
        }
        String modelContainerbikePartNumber = modelContainer.getStringValue("bikePartNumber");
        if (modelContainerbikePartNumber != null) {
            databaseStatement.bindString(2 + start, modelContainerbikePartNumber);
        } else {
            databaseStatement.bindNull(2 + start);
        }
        String modelContainermobileDeviceIdPush = modelContainer.getStringValue("mobileDeviceIdPush");
        if (modelContainermobileDeviceIdPush != null) {
            databaseStatement.bindString(3 + start, modelContainermobileDeviceIdPush);
        } else {
            databaseStatement.bindNull(3 + start);
        }
        String modelContainermobileDeviceId = modelContainer.getStringValue("mobileDeviceId");
        if (modelContainermobileDeviceId != null) {
            databaseStatement.bindString(4 + start, modelContainermobileDeviceId);
        } else {
            databaseStatement.bindNull(4 + start);
        }
        String modelContainermobileDeviceModel = modelContainer.getStringValue("mobileDeviceModel");
        if (modelContainermobileDeviceModel != null) {
            databaseStatement.bindString(5 + start, modelContainermobileDeviceModel);
        } else {
            databaseStatement.bindNull(5 + start);
        }
        String modelContainermobileDeviceBrand = modelContainer.getStringValue("mobileDeviceBrand");
        if (modelContainermobileDeviceBrand != null) {
            databaseStatement.bindString(6 + start, modelContainermobileDeviceBrand);
        } else {
            databaseStatement.bindNull(6 + start);
        }
        String modelContainermobileDeviceCarrier = modelContainer.getStringValue("mobileDeviceCarrier");
        if (modelContainermobileDeviceCarrier != null) {
            databaseStatement.bindString(7 + start, modelContainermobileDeviceCarrier);
        } else {
            databaseStatement.bindNull(7 + start);
        }
        String modelContainercontinentCode = modelContainer.getStringValue("continentCode");
        if (modelContainercontinentCode != null) {
            databaseStatement.bindString(8 + start, modelContainercontinentCode);
        } else {
            databaseStatement.bindNull(8 + start);
        }
        Integer modelContainermarket = modelContainer.getIntegerValue("market");
        if (modelContainermarket != null) {
            // DatabaseStatement has no int binder, so the Integer is widened to long; every int
            // value fits, so nothing is lost.
            databaseStatement.bindLong(9 + start, modelContainermarket);
        } else {
            databaseStatement.bindNull(9 + start);
        }
        String modelContainertransactionId = modelContainer.getStringValue("transactionId");
        if (modelContainertransactionId != null) {
            databaseStatement.bindString(10 + start, modelContainertransactionId);
        } else {
            databaseStatement.bindNull(10 + start);
        }
        Float modelContainersubscriptionPrice = modelContainer.getFloatValue("subscriptionPrice");
        if (modelContainersubscriptionPrice != null) {
            // The Float is widened to double for bindDouble. The widening is exact but shows float
            // precision, so 9.99f is stored as 9.989999771118164, not as 9.99.
            databaseStatement.bindDouble(11 + start, modelContainersubscriptionPrice);
        } else {
            databaseStatement.bindNull(11 + start);
        }
        String modelContainersubscriptionCurrency = modelContainer.getStringValue("subscriptionCurrency");
        if (modelContainersubscriptionCurrency != null) {
            databaseStatement.bindString(12 + start, modelContainersubscriptionCurrency);
        } else {
            databaseStatement.bindNull(12 + start);
        }
        String modelContainertransactionToken = modelContainer.getStringValue("transactionToken");
        if (modelContainertransactionToken != null) {
            databaseStatement.bindString(13 + start, modelContainertransactionToken);
        } else {
            databaseStatement.bindNull(13 + start);
        }
        String modelContainerproductId = modelContainer.getStringValue("productId");
        if (modelContainerproductId != null) {
            databaseStatement.bindString(14 + start, modelContainerproductId);
        } else {
            databaseStatement.bindNull(14 + start);
        }
    }

    /**
     * Binds a full row with the id at slot 1, then calls bindToInsertStatement with start 1 so the
     * other columns move to slots 2 through 15; the statement must therefore have fifteen
     * parameters in exactly this order.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, ModelContainer<PendingSubscriptionPurchases, ?> modelContainer) {
        Long modelContainerid = modelContainer.getLongValue("id");
        if (modelContainerid != null) {
            databaseStatement.bindLong(1, modelContainerid);
        } else {
            databaseStatement.bindNull(1);
        }
        // Passing 1 rather than 0 is what keeps the user id from overwriting the id already bound
        // at slot 1.
        bindToInsertStatement(databaseStatement, modelContainer, 1);
    }

    /**
     * Skips the database only when the id is present and not positive: id 0 or -3 returns false at
     * once. An id of 12 runs a count of rows matching id 12 and returns true when that count is
     * above zero. A null id also runs the count, with null passed into the id condition. The id is
     * read from the container up to three times, so it should not change during the call.
     */
    @Override
    public final boolean exists(ModelContainer<PendingSubscriptionPurchases, ?> modelContainer, DatabaseWrapper databaseWrapper) {
        return (((modelContainer.getLongValue("id") != null && modelContainer.getLongValue("id") > 0) || (modelContainer.getLongValue("id") == null)) && new Select(Method.count()).from(PendingSubscriptionPurchases.class).where(getPrimaryConditionClause(modelContainer)).count(databaseWrapper) > 0);
    }

    /**
     * The condition holds the id alone, so two containers that differ in every other field but
     * share an id match the same row.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<PendingSubscriptionPurchases, ?> modelContainer) {
        ConditionGroup conditionGroup = ConditionGroup.clause();
        // The value is passed boxed, so a container with no id puts null into this condition
        // instead of failing here.
        conditionGroup.and(PendingSubscriptionPurchases_Table.id.eq(modelContainer.getLongValue("id")));
        return conditionGroup;
    }

    /**
     * Builds a fresh model from a container, copying each field through its setter. Fields missing
     * from the container arrive as whatever the container's typed getters return for an absent
     * key.
     */
    @Override
    public final PendingSubscriptionPurchases toModel(ModelContainer<PendingSubscriptionPurchases, ?> modelContainer) {
        PendingSubscriptionPurchases pendingSubscriptionPurchases = new PendingSubscriptionPurchases();
        // The id goes in as a boxed Long, which is null when the container was filled by
        // putDefault or never given an id.
        pendingSubscriptionPurchases.setId(modelContainer.getLongValue("id"));
        ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
        // The relation is set only when a user container can be obtained; otherwise the field
        // keeps whatever the new model instance already holds.
        if (refuserForeignKeyContainer != null) {
            // The User container is wrapped rather than converted to a User, so the model's
            // relation carries just the fields that container holds, which after loadFromCursor is
            // only the id.
            pendingSubscriptionPurchases.userForeignKeyContainer = new ForeignKeyContainer<>(refuserForeignKeyContainer);
        }
        pendingSubscriptionPurchases.setBikePartNumber(modelContainer.getStringValue("bikePartNumber"));
        pendingSubscriptionPurchases.setMobileDeviceIdPush(modelContainer.getStringValue("mobileDeviceIdPush"));
        pendingSubscriptionPurchases.setMobileDeviceId(modelContainer.getStringValue("mobileDeviceId"));
        pendingSubscriptionPurchases.setMobileDeviceModel(modelContainer.getStringValue("mobileDeviceModel"));
        pendingSubscriptionPurchases.setMobileDeviceBrand(modelContainer.getStringValue("mobileDeviceBrand"));
        pendingSubscriptionPurchases.setMobileDeviceCarrier(modelContainer.getStringValue("mobileDeviceCarrier"));
        pendingSubscriptionPurchases.setContinentCode(modelContainer.getStringValue("continentCode"));
        pendingSubscriptionPurchases.setMarket(modelContainer.getIntegerValue("market"));
        pendingSubscriptionPurchases.setTransactionId(modelContainer.getStringValue("transactionId"));
        pendingSubscriptionPurchases.setSubscriptionPrice(modelContainer.getFloatValue("subscriptionPrice"));
        pendingSubscriptionPurchases.setSubscriptionCurrency(modelContainer.getStringValue("subscriptionCurrency"));
        pendingSubscriptionPurchases.setTransactionToken(modelContainer.getStringValue("transactionToken"));
        pendingSubscriptionPurchases.setProductId(modelContainer.getStringValue("productId"));
        return pendingSubscriptionPurchases;
    }

    /**
     * Looks up each column by its unquoted name, so the cursor's column order does not matter.
     * getColumnIndex returns -1 when the projection lacks a column; a missing column and an SQL
     * NULL both lead to putDefault. For example, a cursor selecting only id and productId gives
     * those two keys real values and thirteen putDefault calls.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<PendingSubscriptionPurchases, ?> modelContainer) {
        int indexid = cursor.getColumnIndex("id");
        if (indexid != -1 && !cursor.isNull(indexid)) {
            modelContainer.put("id", cursor.getLong(indexid));
        } else {
            modelContainer.putDefault("id");
        }
        // The relation is read from the userForeignKeyContainer_id column, not a column named
        // after the field, which matches the key the binders write.
        int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
        if (indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
            // Rebuilds the reference from the stored id only: a new User container holding just
            // "id". No other User column is read from this cursor, so any further user fields must
            // come from elsewhere.
            ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<>(User.class);
            refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
            modelContainer.put("userForeignKeyContainer", refuserForeignKeyContainer);
        } else {
            modelContainer.putDefault("userForeignKeyContainer");
        }
        int indexbikePartNumber = cursor.getColumnIndex("bikePartNumber");
        if (indexbikePartNumber != -1 && !cursor.isNull(indexbikePartNumber)) {
            modelContainer.put("bikePartNumber", cursor.getString(indexbikePartNumber));
        } else {
            modelContainer.putDefault("bikePartNumber");
        }
        int indexmobileDeviceIdPush = cursor.getColumnIndex("mobileDeviceIdPush");
        if (indexmobileDeviceIdPush != -1 && !cursor.isNull(indexmobileDeviceIdPush)) {
            modelContainer.put("mobileDeviceIdPush", cursor.getString(indexmobileDeviceIdPush));
        } else {
            modelContainer.putDefault("mobileDeviceIdPush");
        }
        int indexmobileDeviceId = cursor.getColumnIndex("mobileDeviceId");
        if (indexmobileDeviceId != -1 && !cursor.isNull(indexmobileDeviceId)) {
            modelContainer.put("mobileDeviceId", cursor.getString(indexmobileDeviceId));
        } else {
            modelContainer.putDefault("mobileDeviceId");
        }
        int indexmobileDeviceModel = cursor.getColumnIndex("mobileDeviceModel");
        if (indexmobileDeviceModel != -1 && !cursor.isNull(indexmobileDeviceModel)) {
            modelContainer.put("mobileDeviceModel", cursor.getString(indexmobileDeviceModel));
        } else {
            modelContainer.putDefault("mobileDeviceModel");
        }
        int indexmobileDeviceBrand = cursor.getColumnIndex("mobileDeviceBrand");
        if (indexmobileDeviceBrand != -1 && !cursor.isNull(indexmobileDeviceBrand)) {
            modelContainer.put("mobileDeviceBrand", cursor.getString(indexmobileDeviceBrand));
        } else {
            modelContainer.putDefault("mobileDeviceBrand");
        }
        int indexmobileDeviceCarrier = cursor.getColumnIndex("mobileDeviceCarrier");
        if (indexmobileDeviceCarrier != -1 && !cursor.isNull(indexmobileDeviceCarrier)) {
            modelContainer.put("mobileDeviceCarrier", cursor.getString(indexmobileDeviceCarrier));
        } else {
            modelContainer.putDefault("mobileDeviceCarrier");
        }
        int indexcontinentCode = cursor.getColumnIndex("continentCode");
        if (indexcontinentCode != -1 && !cursor.isNull(indexcontinentCode)) {
            modelContainer.put("continentCode", cursor.getString(indexcontinentCode));
        } else {
            modelContainer.putDefault("continentCode");
        }
        int indexmarket = cursor.getColumnIndex("market");
        if (indexmarket != -1 && !cursor.isNull(indexmarket)) {
            // getInt matches the Integer type registered for market; a stored value outside the
            // int range would not come back intact.
            modelContainer.put("market", cursor.getInt(indexmarket));
        } else {
            modelContainer.putDefault("market");
        }
        int indextransactionId = cursor.getColumnIndex("transactionId");
        if (indextransactionId != -1 && !cursor.isNull(indextransactionId)) {
            modelContainer.put("transactionId", cursor.getString(indextransactionId));
        } else {
            modelContainer.putDefault("transactionId");
        }
        int indexsubscriptionPrice = cursor.getColumnIndex("subscriptionPrice");
        if (indexsubscriptionPrice != -1 && !cursor.isNull(indexsubscriptionPrice)) {
            // getFloat narrows the stored REAL, so a value bound from a widened float comes back
            // as that same float.
            modelContainer.put("subscriptionPrice", cursor.getFloat(indexsubscriptionPrice));
        } else {
            modelContainer.putDefault("subscriptionPrice");
        }
        int indexsubscriptionCurrency = cursor.getColumnIndex("subscriptionCurrency");
        if (indexsubscriptionCurrency != -1 && !cursor.isNull(indexsubscriptionCurrency)) {
            modelContainer.put("subscriptionCurrency", cursor.getString(indexsubscriptionCurrency));
        } else {
            modelContainer.putDefault("subscriptionCurrency");
        }
        int indextransactionToken = cursor.getColumnIndex("transactionToken");
        if (indextransactionToken != -1 && !cursor.isNull(indextransactionToken)) {
            modelContainer.put("transactionToken", cursor.getString(indextransactionToken));
        } else {
            modelContainer.putDefault("transactionToken");
        }
        int indexproductId = cursor.getColumnIndex("productId");
        if (indexproductId != -1 && !cursor.isNull(indexproductId)) {
            modelContainer.put("productId", cursor.getString(indexproductId));
        } else {
            modelContainer.putDefault("productId");
        }
    }

    /**
     * Builds a reference to a purchase from its id alone, keyed by the id table property rather
     * than a string name. No other field is copied, so the container can identify the row but not
     * describe it.
     */
    @Override
    public final ForeignKeyContainer<PendingSubscriptionPurchases> toForeignKeyContainer(PendingSubscriptionPurchases pendingSubscriptionPurchases) {
        ForeignKeyContainer<PendingSubscriptionPurchases> foreignKeyContainer = new ForeignKeyContainer<>(PendingSubscriptionPurchases.class);
        foreignKeyContainer.put(PendingSubscriptionPurchases_Table.id, pendingSubscriptionPurchases.getId());
        return foreignKeyContainer;
    }
}
