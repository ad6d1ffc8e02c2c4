package com.ibm.ims.dli;

/**
 * A field of a structure (struct or array element) together with its offset from the start of the
 * structure.
 */
public class DBStructuredTypeInfo {

    private final DatabaseField field;

    /**
     * The offset is in bytes. DBStructImpl sizes its I/O area from the largest offset plus field
     * length.
     */
    private final int offset;

    /**
     * Creates the information of one field of a structure.
     *
     * @param field the field
     * @param offset offset of the field from the start of the structure
     */
    public DBStructuredTypeInfo(DatabaseField field, int offset) {
        this.field = field;
        this.offset = offset;
    }

    /**
     * Returns the field.
     *
     * @return the field
     */
    public DatabaseField getField() {
        return field;
    }

    /**
     * Returns the offset of the field from the start of the structure.
     *
     * @return the offset in bytes
     */
    public int getOffset() {
        return offset;
    }
}
