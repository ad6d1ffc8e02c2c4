package com.ibm.ims.dli;

/**
 * Raised when a DL/I call or the metadata behind it fails. When the failure came back from IMS, the
 * AIB of the call is attached.
 */
public class DLIException extends Exception {

    /**
     * Keep this value fixed so that serialized exceptions stay readable across builds.
     */
    private static final long serialVersionUID = 2904431426093254321L;

    /**
     * AIB of the failed call, or null when the failure did not come from IMS.
     */
    private AIB aib = null;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public DLIException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the given message and cause.
     *
     * @param message the message text
     * @param cause the exception that caused this one
     */
    public DLIException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates an exception that wraps the given cause and takes over its message.
     *
     * @param cause the exception that caused this one
     */
    public DLIException(Throwable cause) {
        // A null cause gives a null message instead of a NullPointerException. The cause's own
        // message is taken rather than its class name and message.
        super(cause == null ? null : cause.getMessage(), cause);
    }

    /**
     * Attaches the AIB of the failed call.
     *
     * @param aib the AIB returned by IMS
     */
    public void setAib(AIB aib) {
        // Passing null detaches any AIB set before.
        this.aib = aib;
    }
}
