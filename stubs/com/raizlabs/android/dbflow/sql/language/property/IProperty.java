// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.sql.language.property;

/** Something that can stand in a column list: a column or a method such as COUNT(*). */
public interface IProperty {
    String getQuery();
}
