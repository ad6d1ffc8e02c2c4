package com.ibm.ims.db.cci;

import javax.resource.cci.IndexedRecord;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.RecordFactory;

/**
 * Creates the input records of interactions: a {@link MappedRecordImpl} of field values (or
 * of the fields to retrieve) for a {@link DLIInteractionSpec}, an {@link IndexedRecordImpl} of
 * parameter values for an {@link SQLInteractionSpec}.
 */
public class RecordFactoryImpl implements RecordFactory {

    /**
     * Creates a mapped record.
     *
     * @param recordName the segment the record is for
     * @return the record
     */
    public MappedRecord createMappedRecord(String recordName) {
        // Each call returns a new, empty record, and the name is stored unchecked.
        return new MappedRecordImpl(recordName);
    }

    /**
     * Creates an indexed record.
     *
     * @param recordName the name of the record
     * @return the record
     */
    public IndexedRecord createIndexedRecord(String recordName) {
        // Values are added in order: element 0 binds the first "?", element 1 the second.
        return new IndexedRecordImpl(recordName);
    }
}
