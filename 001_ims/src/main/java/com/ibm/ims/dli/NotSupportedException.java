package com.ibm.ims.dli;

/**
 * Raised when a call is not supported by the driver type or the PCB in use.
 */
public class NotSupportedException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 5936171816512869120L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public NotSupportedException(String message) {
        super(message);
    }
}
