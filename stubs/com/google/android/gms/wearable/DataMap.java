// Stand-in for Play services DataMap: typed key/value pairs sent over the Wearable data layer.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class DataMap {
    private HashMap<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }

    public boolean containsKey(String key) { return values.containsKey(key); }
    public int getInt(String key) { return getInt(key, 0); }
    public int getInt(String key, int defaultValue) { return get(key, Integer.class, defaultValue); }
    public float getFloat(String key) { return get(key, Float.class, 0f); }
    public double getDouble(String key) { return get(key, Double.class, 0d); }
    public long getLong(String key) { return get(key, Long.class, 0L); }
    public String getString(String key) { return get(key, String.class, null); }

    /** A missing key or a value of another type gives the default, as in the real DataMap. */
    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    /**
     * Java serialization of the map, so these bytes are not the real DataMap byte format and only
     * this stub's fromByteArray reads them back.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(values);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public static DataMap fromByteArray(byte[] bytes) {
        DataMap map = new DataMap();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            map.values = (HashMap<String, Object>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }
}
