package com.ibm.ims.dli;

import java.util.Hashtable;

/**
 * A Path over the result segment of a query with aggregates or computed columns. Besides the field
 * values it records, per field, whether the value of the group row is null, since an aggregate of
 * only null values is null and the result segment has no null indicators of its own.
 */
public class AggregatePathImpl extends PathImpl {

    private Hashtable<String, Boolean> nullIndicators = new Hashtable<String, Boolean>();

    /**
     * Records whether a field of this row is null.
     *
     * @param fieldName the field (column alias)
     * @param isNull true if the value is null
     */
    public void setFieldNullIndicator(String fieldName, boolean isNull) {
        // A Hashtable takes no null keys, so a null field name throws a NullPointerException here.
        nullIndicators.put(fieldName, Boolean.valueOf(isNull));
    }

    /**
     * Tells whether a field of this row was recorded as null.
     *
     * @param fieldName the field (column alias)
     * @return TRUE or FALSE as recorded, or null when nothing was recorded for the field
     */
    public Boolean isFieldNull(String fieldName) {
        // A null result means nothing was recorded, which is not the same as FALSE. Unboxing it
        // directly would throw.
        return nullIndicators.get(fieldName);
    }

    /**
     * Returns a copy of this row with its own I/O area and its own null indicators.
     *
     * @return the copy
     */
    @SuppressWarnings("unchecked")
    public Object clone() {
        AggregatePathImpl path = (AggregatePathImpl) super.clone();
        // Without this copy the clone would share the map with this row. Marking a field null in
        // one row would then change the other.
        path.nullIndicators = (Hashtable<String, Boolean>) this.nullIndicators.clone();
        return path;
    }
}
