package com.ibm.ims.dli;

/**
 * A named placeholder in a qualification whose value is supplied after the SSAList is built, so
 * that one SSAList can be reused for calls with different values.
 */
public interface PreparedValue {

    /**
     * Returns the name under which the value was created.
     *
     * @return the name
     */
    String getName();

    /**
     * Returns the current value.
     *
     * @return the value, or null when none has been set
     */
    Object getValue();

    /**
     * Sets the value used by the next call.
     *
     * @param value the value
     */
    void setValue(Object value);
}
