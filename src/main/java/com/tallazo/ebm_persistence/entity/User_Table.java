/*
 * Declares one typed query property per `User` column and a lookup from a column name back to its
 * property. User_Container uses these properties' cursor keys to bind values and id.eq to build
 * its primary-key condition. PROPERTY_CONVERTER exposes the name lookup through
 * BaseContentProvider's PropertyConverter interface.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class User_Table {
    public static final Property<Long> id = new Property<>(User.class, "id");
    public static final Property<Long> idFacebook = new Property<>(User.class, "idFacebook");
    public static final Property<String> name = new Property<>(User.class, "name");
    public static final Property<String> surname = new Property<>(User.class, "surname");
    /**
     * Typed as Date for queries, while User_Container stores the value as a Long through its
     * DateConverter; lastActivity is declared the same way.
     */
    public static final Property<Date> birthday = new Property<>(User.class, "birthday");
    public static final Property<Double> height = new Property<>(User.class, "height");
    public static final Property<Double> weight = new Property<>(User.class, "weight");
    public static final Property<String> tokenFacebook = new Property<>(User.class, "tokenFacebook");
    public static final Property<Integer> sex = new Property<>(User.class, "sex");
    public static final Property<String> email = new Property<>(User.class, "email");
    public static final Property<String> token = new Property<>(User.class, "token");
    public static final Property<Date> lastActivity = new Property<>(User.class, "lastActivity");
    public static final Property<Long> idHash = new Property<>(User.class, "idHash");
    public static final Property<String> photoPath = new Property<>(User.class, "photoPath");
    /**
     * Shared stateless instance; its fromName simply forwards to getProperty, so an unknown name
     * throws the same IllegalArgumentException.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new ColumnPropertyConverter();

    private static class ColumnPropertyConverter implements BaseContentProvider.PropertyConverter {
        ColumnPropertyConverter() {
        }

        public IProperty fromName(String name) {
            return User_Table.getProperty(name);
        }
    }

    /**
     * Builds a new 14-element array on each call, id first, so a caller that changes the array
     * does not affect other callers.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, idFacebook, name, surname, birthday, height, weight, tokenFacebook, sex, email, token, lastActivity, idHash, photoPath};
    }

    /**
     * The name is first passed through QueryBuilder.quoteIfNeeded, which is why the labels are
     * backtick-quoted; height and `height` both reach the height property. The String switch is
     * case-sensitive, so Height matches no label and throws.
     */
    public static BaseProperty getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`height`":
                return height;
            case "`id`":
                return id;
            case "`idHash`":
                return idHash;
            case "`idFacebook`":
                return idFacebook;
            case "`weight`":
                return weight;
            case "`name`":
                return name;
            case "`email`":
                return email;
            case "`lastActivity`":
                return lastActivity;
            case "`sex`":
                return sex;
            case "`tokenFacebook`":
                return tokenFacebook;
            case "`birthday`":
                return birthday;
            case "`token`":
                return token;
            case "`photoPath`":
                return photoPath;
            case "`surname`":
                return surname;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
