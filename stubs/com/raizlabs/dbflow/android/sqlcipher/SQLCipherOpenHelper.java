// Stand-in for DBFlow 3.x's SQLCipher helper (com.github.Raizlabs.DBFlow:dbflow-sqlcipher 3.1.1, not served).
// SQLCipher's native library (net.zetetic android-database-sqlcipher) cannot load on the JVM, so this
// helper opens PLAIN, UNENCRYPTED SQLite through the framework: getCipherSecret() is not applied.
package com.raizlabs.dbflow.android.sqlcipher;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;

public abstract class SQLCipherOpenHelper extends FlowSQLiteOpenHelper {
    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(databaseDefinition, listener);
    }

    /** The key SQLCipher would encrypt the file with. */
    protected abstract String getCipherSecret();
}
