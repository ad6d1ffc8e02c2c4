package com.ibm.ims.db.cci;

import java.util.ArrayList;

import javax.resource.cci.IndexedRecord;

/**
 * A record of values in order, the parameters of SQL interactions (value i for parameter i + 1).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class IndexedRecordImpl extends ArrayList implements IndexedRecord {

    // Part of the serialized form. Changing it makes records serialized earlier unreadable.
    private static final long serialVersionUID = 3805119380864330560L;

    private String recordName;

    private String recordShortDescription;

    /**
     * Creates a record.
     *
     * @param recordName the name of the record
     */
    public IndexedRecordImpl(String recordName) {
        // The name is stored as given; null is not refused.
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
        // ArrayList.clone is shallow. The copy has its own list but shares the value objects, the
        // name and the description.
        return super.clone();
    }
}
