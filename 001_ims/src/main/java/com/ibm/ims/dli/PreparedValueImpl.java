package com.ibm.ims.dli;

/**
 * A prepared value created by {@link SSAListImpl#createPreparedValue(String)}.
 */
public class PreparedValueImpl implements PreparedValue {

    private final String name;

    private final String segmentName;

    /**
     * The value starts as null and is not final, so one instance can carry a new value for each
     * call that reuses the SSAList.
     */
    private Object value;

    /**
     * Creates a prepared value without a value.
     *
     * @param name the name of the prepared value
     */
    public PreparedValueImpl(String name) {
        // A null segment name marks a value that is not tied to a segment's field.
        this(name, null);
    }

    /**
     * Creates a prepared value without a value for a field of a segment.
     *
     * @param name the name of the prepared value (the field it is compared to or assigned to)
     * @param segmentName the segment of that field
     */
    public PreparedValueImpl(String name, String segmentName) {
        this.name = name;
        this.segmentName = segmentName;
    }

    /**
     * Returns the segment of the field the value belongs to.
     *
     * @return the segment name, or null when the value was not created for a segment's field
     */
    public String getSegmentName() {
        return segmentName;
    }

    /**
     * Returns the name under which the value was created.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the current value.
     *
     * @return the value, or null when none has been set
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets the value used by the next call.
     *
     * @param value the value
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Shows the name and the current value.
     *
     * @return a text such as "KEY=12"
     */
    public String toString() {
        // An unset value shows as "KEY=null".
        return name + "=" + value;
    }
}
