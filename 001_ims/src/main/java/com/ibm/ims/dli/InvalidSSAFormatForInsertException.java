package com.ibm.ims.dli;

/**
 * Raised when the SSA of the segment being inserted is qualified; an insert needs an unqualified SSA for it.
 */
public class InvalidSSAFormatForInsertException extends DLIException {

    /**
     * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 5780849333891689762L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public InvalidSSAFormatForInsertException(String message) {
        super(message);
    }
}
