package com.ibm.zosconnect.spi;

/**
 * Thrown when a tracking token cannot take one more stakeholder token.
 */
public class TrackingCapacityException extends Exception {

    /**
     * Exception is Serializable, so this value marks the serialized form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param msg the reason
     */
    public TrackingCapacityException(String msg) {
        super(msg);
    }
}
