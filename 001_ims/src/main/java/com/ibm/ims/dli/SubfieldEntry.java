package com.ibm.ims.dli;

/**
 * A subfield of a field, its offset inside that field, and the value that a qualification
 * compares it with.
 */
public class SubfieldEntry {

    private DatabaseField subfield;

    private int subfieldOffset;

    private Object value;

    /**
     * Creates an entry for a subfield and its value.
     *
     * @param subfield the subfield
     * @param subfieldOffset offset of the subfield from the start of its parent field
     * @param value the value, or a {@link PreparedValue} filled in later
     */
    public SubfieldEntry(DatabaseField subfield, int subfieldOffset, Object value) {
        this.subfield = subfield;
        this.subfieldOffset = subfieldOffset;
        // The value is kept as given. When it is a PreparedValue, the object itself is held, so
        // whatever was last set on it is what it carries.
        this.value = value;
    }

    /**
     * Returns the subfield.
     *
     * @return the subfield
     */
    public DatabaseField getSubfield() {
        return subfield;
    }

    /**
     * Returns the offset of the subfield from the start of its parent field.
     *
     * @return the offset in bytes
     */
    public int getSubfieldOffset() {
        return subfieldOffset;
    }

    /**
     * Returns the value the subfield is compared with.
     *
     * @return the value
     */
    public Object getValue() {
        return value;
    }
}
