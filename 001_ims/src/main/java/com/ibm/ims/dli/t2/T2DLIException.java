package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;

/**
 * Raised by the type-2 (in-region, native) DL/I calls, for example a failed native call, a call
 * the region type does not allow or a property a call needs that was not set.
 */
public class T2DLIException extends DLIException {

    /**
     * Changing this number stops instances serialized with the current value from being read back.
     */
    private static final long serialVersionUID = 2374371683996581455L;

    /**
     * Creates an exception with the given message.
     *
     * @param message the message text
     */
    public T2DLIException(String message) {
        super(message);
    }

    /**
     * Creates an exception that wraps the given cause.
     *
     * @param cause the exception that caused this one
     */
    public T2DLIException(Throwable cause) {
        // Use this form to keep the underlying failure reachable through getCause.
        super(cause);
    }
}
