// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow 3.1.1, not served): only what the committed code uses.
package com.raizlabs.android.dbflow.structure.database;

/** Passed through to open helpers; no callback of it is used here. */
public interface DatabaseHelperListener {
}
