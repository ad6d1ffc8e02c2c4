package com.ibm.ims.dli;

/**
 * A subfield of a field together with the value that a qualification compares it with.
 */
public class SubfieldEntry {

    private DatabaseField subfield;

    private Object value;

    /**
     * Creates an entry for a subfield and its value.
     *
     * @param subfield the subfield
     * @param value the value, or a {@link PreparedValue} filled in later
     */
    public SubfieldEntry(DatabaseField subfield, Object value) {
        this.subfield = subfield;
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
     * Returns the value the subfield is compared with.
     *
     * @return the value
     */
    public Object getValue() {
        return value;
    }
}
