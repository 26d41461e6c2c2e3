// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.annotation;

/** Marks a model class as a table of the given database class. */
public @interface Table {
    Class<?> database();
}
