package com.ibm.ims.dli;

/**
 * Raised when a field name matches fields in more than one segment of a path and no segment is named.
 */
public class FieldAmbiguityException extends DLIException {

    /**
     * Fixed serialization id; a new value makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2730570924546333741L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public FieldAmbiguityException(String message) {
        super(message);
    }
}
