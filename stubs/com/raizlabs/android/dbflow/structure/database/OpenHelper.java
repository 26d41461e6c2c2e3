// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.database;

/** Opens (creating or upgrading as needed) and closes one database. */
public interface OpenHelper {
    DatabaseWrapper getDatabase();

    void close();
}
