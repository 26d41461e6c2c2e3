// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.annotation;

/** Marks a stored field; name overrides the column name. */
public @interface Column {
    String name() default "";
}
