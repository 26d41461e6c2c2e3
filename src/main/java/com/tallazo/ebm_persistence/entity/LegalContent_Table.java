/*
 * Declares one typed Property for each of LegalContent's eleven columns. LegalContent_Container
 * uses these to build key conditions and cursor keys, and getProperty resolves a column name back
 * to its Property, which PROPERTY_CONVERTER offers for content-provider queries. An unknown name
 * is rejected with an exception.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class LegalContent_Table {
  /**
   * Each Property ties a column name to the LegalContent class and its Java type, so comparisons
   * such as eq take a value of that type.
   */
  public static final Property<String> brand_prefix = new Property<String>(LegalContent.class, "brand_prefix");

  public static final Property<Integer> content_type = new Property<Integer>(LegalContent.class, "content_type");

  public static final Property<String> content_title = new Property<String>(LegalContent.class, "content_title");

  public static final Property<String> content_text = new Property<String>(LegalContent.class, "content_text");

  public static final Property<String> brand_logo = new Property<String>(LegalContent.class, "brand_logo");

  public static final Property<String> brand_logo_inverse = new Property<String>(LegalContent.class, "brand_logo_inverse");

  public static final Property<String> brand_logo_mini = new Property<String>(LegalContent.class, "brand_logo_mini");

  public static final Property<Long> user_id = new Property<Long>(LegalContent.class, "user_id");

  public static final Property<String> language = new Property<String>(LegalContent.class, "language");

  public static final Property<Integer> update_at = new Property<Integer>(LegalContent.class, "update_at");

  public static final Property<Integer> create_at = new Property<Integer>(LegalContent.class, "create_at");

  /**
   * A new array is returned on each call, listed in the same column order the container uses when
   * it binds statements.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{brand_prefix , content_type , content_title , content_text , brand_logo , brand_logo_inverse , brand_logo_mini , user_id , language , update_at , create_at};
  }

  /**
   * Lets a content provider turn a column name from a query into this table's Property by
   * delegating to getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return LegalContent_Table.getProperty(columnName);
    }
  };

  public static BaseProperty getProperty(String columnName) {
    // Names are quoted with backticks before the switch, so "user_id" and "`user_id`" both reach
    // the "`user_id`" case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`brand_prefix`": {
        return brand_prefix;
      }
      case "`content_type`": {
        return content_type;
      }
      case "`content_title`": {
        return content_title;
      }
      case "`content_text`": {
        return content_text;
      }
      case "`brand_logo`": {
        return brand_logo;
      }
      case "`brand_logo_inverse`": {
        return brand_logo_inverse;
      }
      case "`brand_logo_mini`": {
        return brand_logo_mini;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`language`": {
        return language;
      }
      case "`update_at`": {
        return update_at;
      }
      case "`create_at`": {
        return create_at;
      }
      // Any name that is not one of the eleven columns, such as another table's column, throws
      // instead of returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
