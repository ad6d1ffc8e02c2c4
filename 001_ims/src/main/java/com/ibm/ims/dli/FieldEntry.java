package com.ibm.ims.dli;

import java.io.Serializable;

/**
 * A field of a segment or structure together with its offset in the record, as kept in the field
 * maps of segments and paths.
 */
public class FieldEntry implements Serializable {

    /**
     * The field descriptor.
     */
    BaseField field;

    /**
     * Offset of the field from the start of its segment (or enclosing field).
     */
    int offset;

    /**
     * Creates an entry for a field at the given offset.
     *
     * @param field the field descriptor
     * @param offset offset of the field in its segment
     */
    public FieldEntry(BaseField field, int offset) {
        this.field = field;
        this.offset = offset;
    }

    /**
     * Returns the field descriptor.
     *
     * @return the field
     */
    public BaseField getBaseField() {
        return field;
    }

    /**
     * Returns the offset of the field in its segment.
     *
     * @return the offset in bytes
     */
    public int getOffset() {
        return offset;
    }
}
