/*
 * Holds the database name and schema version that DBFlow tables reference.
 */
package com.tallazo.ebm_persistence;

public class AppDatabase {
    public static final String NAME = "TallazoEncrypted";
    public static final int VERSION = 5;
}
