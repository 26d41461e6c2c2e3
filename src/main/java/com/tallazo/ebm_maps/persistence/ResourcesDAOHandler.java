/*
 * Opens the map_resources.db SQLite file at schema version 1 and creates the maps table on first
 * open. getInstance hands out one helper shared by the whole process, and that helper owns the
 * single MapsDAO. Only the application context is kept, so the singleton holds no Activity.
 */
package com.tallazo.ebm_maps.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide owner of the map resources database and its DAO.
 */
public class ResourcesDAOHandler extends SQLiteOpenHelper {

    private static ResourcesDAOHandler instance;

    /**
     * Built before the database is opened; the DAO opens it on each call.
     */
    private final MapsDAO mapsDAO = new MapsDAO(this);

    private ResourcesDAOHandler(Context context) {
        super(context.getApplicationContext(), "map_resources.db", null, 1);
    }

    /**
     * Synchronized so two threads cannot each create a helper.
     */
    public static synchronized ResourcesDAOHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ResourcesDAOHandler(context);
        }
        return instance;
    }

    public MapsDAO getMapsDAO() {
        return mapsDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE maps (code TEXT PRIMARY KEY, parent_code TEXT, name TEXT, sub_type TEXT,"
                + " flag_id INTEGER, download_state INTEGER, downloaded_bytes INTEGER, skm_size INTEGER,"
                + " zip_size INTEGER, txg_size INTEGER, lat_min REAL, lat_max REAL, long_min REAL,"
                + " long_max REAL, download_path TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
