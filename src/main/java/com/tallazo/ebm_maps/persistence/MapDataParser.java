/*
 * Turns a JSON maps catalogue from a stream into MapDownloadResource objects appended to the
 * caller's list, and records each map's parent code in one of two caller-supplied maps. The whole
 * stream is buffered and closed before parsing. Any JSON error is rethrown as IOException,
 * including a missing required field or a bbox or size array that is too short, and maps parsed
 * before the failing entry stay in the list.
 */
package com.tallazo.ebm_maps.persistence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the maps catalogue:
 * {"packages": [{"code", "type", "parent", "names": {language: name}, "flagID",
 * "bbox": [latMin, latMax, longMin, longMax], "size": [skm, zip, txg], "url"}]}.
 * Only code, type and names are required. The parent of a state goes to statesData, any other
 * parent to parentCountriesMap, both keyed by the map code.
 */
public class MapDataParser {

    public void parseMapJsonData(List<MapDownloadResource> maps, Map<String, String> parentCountriesMap,
                                 Map<String, String> statesData, InputStream inputStream) throws IOException {
        // Collects every byte first so the text is decoded as UTF-8 in one piece, with no
        // multi-byte character split across two buffer reads.
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        // The caller's stream is closed here once read, even when a read fails.
        try (InputStream in = inputStream) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                json.write(buffer, 0, n);
            }
        }
        try {
            JSONArray packages = new JSONObject(json.toString("UTF-8")).getJSONArray("packages");
            for (int i = 0; i < packages.length(); i++) {
                JSONObject item = packages.getJSONObject(i);
                MapDownloadResource map = new MapDownloadResource();
                // getString throws when code or type is missing, which fails the whole parse.
                map.code = item.getString("code");
                map.subType = item.getString("type");
                // Every language key is copied, so MapsDAO can later choose the device language or
                // fall back to English.
                JSONObject names = item.getJSONObject("names");
                for (Iterator<String> languages = names.keys(); languages.hasNext(); ) {
                    String language = languages.next();
                    map.names.put(language, names.getString(language));
                }
                // optInt gives 0 when flagID is absent or not numeric.
                map.flagID = item.optInt("flagID");
                // Without bbox the four bounds stay 0.0.
                JSONArray box = item.optJSONArray("bbox");
                if (box != null) {
                    map.bbLatMin = box.getDouble(0);
                    map.bbLatMax = box.getDouble(1);
                    map.bbLongMin = box.getDouble(2);
                    map.bbLongMax = box.getDouble(3);
                }
                // Without size the three file sizes stay 0.
                JSONArray sizes = item.optJSONArray("size");
                if (sizes != null) {
                    map.skmFileSize = sizes.getLong(0);
                    map.zipFileSize = sizes.getLong(1);
                    map.txgFileSize = sizes.getLong(2);
                }
                // The null fallback keeps url null when it is absent, rather than an empty string.
                map.url = item.optString("url", null);
                // For example, an entry with type "state" and parent "X" puts its code mapped to
                // "X" into statesData, while type "country" with the same parent goes to
                // parentCountriesMap.
                if (item.has("parent")) {
                    ("state".equals(map.subType) ? statesData : parentCountriesMap).put(map.code, item.getString("parent"));
                }
                maps.add(map);
            }
        } catch (JSONException e) {
            // Callers handle a single exception type for both read and format failures.
            throw new IOException("Unreadable maps catalogue", e);
        }
    }
}
