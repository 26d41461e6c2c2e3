/*
 * Opens the DBFlow database through SQLCipher and hands it the passphrase kept in a static field.
 */
package com.tallazo.ebm_persistence;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.dbflow.android.sqlcipher.SQLCipherOpenHelper;

public class SQLCipherHelperImpl extends SQLCipherOpenHelper {

    /**
     * Static, so every helper instance and every later setPassword call share one passphrase;
     * getCipherSecret returns whichever value was set last.
     */
    private static String lNewDBPassword = "";

    public static void setPassword(String pPassword) {
        lNewDBPassword = pPassword;
    }

    public SQLCipherHelperImpl(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener, String password) {
        super(databaseDefinition, listener);
        setPassword(password);
    }

    @Override
    protected String getCipherSecret() {
        return lNewDBPassword;
    }
}
