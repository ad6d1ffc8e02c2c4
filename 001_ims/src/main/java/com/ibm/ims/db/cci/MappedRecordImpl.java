package com.ibm.ims.db.cci;

import java.util.HashMap;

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
        return super.clone();
    }
}
