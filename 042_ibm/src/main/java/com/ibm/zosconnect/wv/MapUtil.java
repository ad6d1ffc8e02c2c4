package com.ibm.zosconnect.wv;

import java.util.Map;

/**
 * Helpers for the nested maps that stand for JSON objects.
 */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * Gets the value stored under a key of a JSON object map.
     *
     * @param map the map to read, may be null
     * @param key the key to look up
     * @return the value, or null when the map is null or has no such key
     */
    public static Object get(Map<?, ?> map, Object key) {
        if (map == null) {
            return null;
        }
        // A key present with a null value also gives null, so callers cannot tell it from a
        // missing key.
        return map.get(key);
    }
}
