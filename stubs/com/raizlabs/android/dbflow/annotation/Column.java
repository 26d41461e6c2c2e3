// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow 3.1.1, not served): only what the committed code uses.
package com.raizlabs.android.dbflow.annotation;

/** Marks a stored field; name overrides the column name. */
public @interface Column {
    String name() default "";
}
