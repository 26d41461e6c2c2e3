/*
 * Reads and writes map rows through the shared SQLiteOpenHelper, fetching the database on each
 * call rather than keeping it. Writes come from the parsed catalogue (insertMaps) and from
 * download progress (updateMapResource, clearResourcesInDownloadQueue). Every read passes through
 * query, which rebuilds MapDownloadResource objects from columns by position, so its indices must
 * follow the column order of the table created in ResourcesDAOHandler.onCreate.
 */
package com.tallazo.ebm_maps.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The maps of the catalogue with their download state, in table "maps". Each read returns new
 * objects; maps come keyed by code, in name order.
 */
public class MapsDAO {

    private final SQLiteOpenHelper helper;

    /**
     * Package-private; ResourcesDAOHandler creates the single instance, with itself as the helper.
     */
    MapsDAO(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Stores the parsed maps (replacing those with the same code) with their parent and their name
     * in the language of the context, English when the catalogue lacks it.
     */
    public void insertMaps(List<MapDownloadResource> maps, Map<String, String> parentCountriesMap,
                           Map<String, String> statesData, Context context) {
        // A lowercase language code such as "fr" from the current configuration, used to pick the
        // catalogue name.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the whole list, so either every map is stored or none is.
        db.beginTransaction();
        try {
            for (MapDownloadResource map : maps) {
                ContentValues values = new ContentValues();
                values.put("code", map.code);
                // A state's parent takes precedence over parentCountriesMap; a map in neither map
                // gets a null parent_code.
                values.put("parent_code", statesData.containsKey(map.code)
                        ? statesData.get(map.code) : parentCountriesMap.get(map.code));
                // For example, with language "es" and names {en: Spain, es: España} the name is
                // España; with only en it is Spain; with neither it is null.
                values.put("name", map.names.containsKey(language) ? map.names.get(language) : map.names.get("en"));
                values.put("sub_type", map.subType);
                values.put("flag_id", map.flagID);
                // These values come from the object and are 0 for freshly parsed maps.
                values.put("download_state", map.downloadState);
                values.put("downloaded_bytes", map.noDownloadedBytes);
                values.put("skm_size", map.skmFileSize);
                values.put("zip_size", map.zipFileSize);
                values.put("txg_size", map.txgFileSize);
                values.put("lat_min", map.bbLatMin);
                values.put("lat_max", map.bbLatMax);
                values.put("long_min", map.bbLongMin);
                values.put("long_max", map.bbLongMax);
                values.put("url", map.url);
                // CONFLICT_REPLACE removes an existing row with the same code before inserting, so
                // the stored row is rebuilt entirely, and download_path, which is not set here,
                // becomes null.
                db.insertWithOnConflict("maps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; an exception rolls back every
            // row.
            db.endTransaction();
        }
    }

    /** Saves the download state, downloaded bytes and download path of the map. */
    public void updateMapResource(MapDownloadResource map) {
        ContentValues values = new ContentValues();
        values.put("download_state", map.downloadState);
        values.put("downloaded_bytes", map.noDownloadedBytes);
        values.put("download_path", map.downloadPath);
        // Matches by primary key, so at most one row changes; an unknown code updates nothing.
        helper.getWritableDatabase().update("maps", values, "code = ?", new String[]{map.code});
    }

    public MapDownloadResource findMapByCode(String code) {
        // Gives null when no row has the code.
        return query("code = ?", code).get(code);
    }

    public Map<String, MapDownloadResource> findMapsByType(String subType) {
        return query("sub_type = ?", subType);
    }

    public Map<String, MapDownloadResource> findMapsByTypeAndParentCode(String subType, String parentCode) {
        return query("sub_type = ? AND parent_code = ?", subType, parentCode);
    }

    public Boolean hasMapsByTypeAndParentCode(String subType, String parentCode) {
        // True when at least one map of the type has that parent; the answer is built from the
        // full query.
        return !findMapsByTypeAndParentCode(subType, parentCode).isEmpty();
    }

    /** Whether the catalogue is stored. */
    public boolean hasMapsInstalled() {
        // Counts rows without building any objects.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "maps") > 0;
    }

    /** Number of maps in state 6 (installed). */
    public int getNumberOfMapInstalled() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "maps", "download_state = 6");
    }

    /** Download states of the countries with the given codes (unknown codes give none). */
    public List<Byte> getDownloadStateByTypeAndParentCode(List<String> countryCodes) {
        List<Byte> states = new ArrayList<>();
        for (String code : countryCodes) {
            // code is the primary key, so each code matches at most one row; codes of non-country
            // maps are skipped as well. For example, three known country codes give three states
            // in input order.
            for (MapDownloadResource map : query("sub_type = ? AND code = ?", "country", code).values()) {
                states.add(map.downloadState);
            }
        }
        return states;
    }

    public void deleteMaps() {
        // Empties the table but keeps it, so hasMapsInstalled reports false afterwards.
        helper.getWritableDatabase().delete("maps", null, null);
    }

    /** Maps queued, downloading or paused (states 1 to 3) go back to state 0 with no bytes. */
    public void clearResourcesInDownloadQueue() {
        ContentValues values = new ContentValues();
        values.put("download_state", 0);
        values.put("downloaded_bytes", 0);
        // Downloaded (4), installing (5) and installed (6) maps keep their state, and
        // download_path is left as it was.
        helper.getWritableDatabase().update("maps", values, "download_state BETWEEN 1 AND 3", null);
    }

    /**
     * The placeholders in selection are bound from args in order, so values never enter the SQL
     * text.
     */
    private Map<String, MapDownloadResource> query(String selection, String... args) {
        Map<String, MapDownloadResource> maps = new LinkedHashMap<>();
        // The cursor is closed by try-with-resources; rows come sorted by name, and LinkedHashMap
        // keeps that order.
        try (Cursor cursor = helper.getReadableDatabase().query("maps", null, selection, args, null, null, "name")) {
            while (cursor.moveToNext()) {
                MapDownloadResource map = new MapDownloadResource();
                // Column 1, parent_code, is not read, so parent information never reaches the
                // object.
                map.code = cursor.getString(0);
                map.name = cursor.getString(2);
                map.subType = cursor.getString(3);
                map.flagID = cursor.getInt(4);
                // download_state is stored as INTEGER and narrowed back to the byte field.
                map.downloadState = (byte) cursor.getInt(5);
                map.noDownloadedBytes = cursor.getLong(6);
                map.skmFileSize = cursor.getLong(7);
                map.zipFileSize = cursor.getLong(8);
                map.txgFileSize = cursor.getLong(9);
                map.bbLatMin = cursor.getDouble(10);
                map.bbLatMax = cursor.getDouble(11);
                map.bbLongMin = cursor.getDouble(12);
                map.bbLongMax = cursor.getDouble(13);
                map.downloadPath = cursor.getString(14);
                map.url = cursor.getString(15);
                // code is the primary key, so no entry overwrites another.
                maps.put(map.code, map);
            }
        }
        return maps;
    }
}
