// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database;

/** Passed through to open helpers; no callback of it is used here. */
public interface DatabaseHelperListener {
}
