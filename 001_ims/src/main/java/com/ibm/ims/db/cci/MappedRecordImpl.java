package com.ibm.ims.db.cci;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.resource.cci.MappedRecord;

/**
 * A record of named values, the input of DL/I interactions (field name to value).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MappedRecordImpl extends HashMap implements MappedRecord {

    private static final long serialVersionUID = 908025971313343122L;

    private String recordName;

    private String recordShortDescription;

    /**
     * The keys of the record by the order they were put in (0 for the first). A retrieve reads
     * the names of the fields to return from it, in that order.
     */
    TreeMap<Integer, Object> indexedKeys = new TreeMap<Integer, Object>();

    // Position for the next new key. It is never reset, not even by clear or remove, so positions
    // can have gaps. Only their order matters to a retrieve.
    private int nextIndex;

    /**
     * Creates a record.
     *
     * @param recordName the name of the record
     */
    public MappedRecordImpl(String recordName) {
        this.recordName = recordName;
    }

    /**
     * Returns the name of the record.
     *
     * @return the record name
     */
    public String getRecordName() {
        return recordName;
    }

    /**
     * Sets the name of the record.
     *
     * @param recordName the record name
     */
    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    /**
     * Returns the short description of the record.
     *
     * @return the description
     */
    public String getRecordShortDescription() {
        return recordShortDescription;
    }

    /**
     * Sets the short description of the record.
     *
     * @param description the description
     */
    public void setRecordShortDescription(String description) {
        this.recordShortDescription = description;
    }

    /**
     * Returns a copy of the record.
     *
     * @return the copy
     */
    public Object clone() {
        MappedRecordImpl copy = (MappedRecordImpl) super.clone();
        // super.clone copies fields by reference. Without this line the copy and the original
        // would share one key order, and a put on either would change both.
        copy.indexedKeys = new TreeMap<Integer, Object>(indexedKeys);
        return copy;
    }

    /**
     * Puts a value, remembering the order in which new keys came.
     *
     * @param key the field name (FIELD or SEGMENT.FIELD)
     * @param value the value
     * @return the previous value of the key
     */
    public Object put(Object key, Object value) {
        // Only a new key gets a position. Putting an existing key again changes its value but
        // keeps its place: put A, put B, put A leaves the order A, B.
        if (!containsKey(key)) {
            indexedKeys.put(Integer.valueOf(nextIndex++), key);
        }
        return super.put(key, value);
    }

    /**
     * Puts every entry of a map, in the map's order.
     *
     * @param map the entries
     */
    public void putAll(Map map) {
        for (Object entry : map.entrySet()) {
            // This goes through put so each new key gets a position. The order is the given map's
            // iteration order, which for a HashMap is not defined.
            put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
        }
    }

    /**
     * Removes a key and its value.
     *
     * @param key the key
     * @return the value it had
     */
    public Object remove(Object key) {
        // The key's position is dropped too, so a retrieve no longer lists it. A key holds at most
        // one position.
        indexedKeys.values().remove(key);
        return super.remove(key);
    }

    /**
     * Removes every key.
     */
    public void clear() {
        indexedKeys.clear();
        super.clear();
    }
}
