// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow 3.1.1, not served): only what the committed code uses.
package com.raizlabs.android.dbflow.structure.database;

/** Opens (creating or upgrading as needed) and closes one database. */
public interface OpenHelper {
    DatabaseWrapper getDatabase();

    void close();
}
