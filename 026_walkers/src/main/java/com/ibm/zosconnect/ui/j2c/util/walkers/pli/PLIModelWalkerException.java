package com.ibm.zosconnect.ui.j2c.util.walkers.pli;

import com.ibm.zosconnect.ui.j2c.util.walkers.util.ModelWalkerException;

/**
 * An exception that occurred while walking a PL/I model
 * with {@link PLIModelWalker}.
 */
public class PLIModelWalkerException extends ModelWalkerException
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 8460619384058023637L;

    /**
     * Constructor
     */
    public PLIModelWalkerException()
    {
        super();
    }

    /**
     * Constructor
     * @param message the message
     * @param cause the exception cause
     * @param enableSuppression whether suppression is enabled or disabled 
     * @param writableStackTrace whether the stack trace is writable 
     */
    public PLIModelWalkerException(String message,
                                   Throwable cause,
                                   boolean enableSuppression,
                                   boolean writableStackTrace)
    {
        // Passing false for writableStackTrace leaves the trace empty, and passing false for
        // enableSuppression makes addSuppressed a no-op, which suits exceptions thrown only for
        // control flow.
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * Constructor
     * @param message the message
     * @param cause the exception cause
     */
    public PLIModelWalkerException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Constructor
     * @param message the message
     */
    public PLIModelWalkerException(String message)
    {
        super(message);
    }

    /**
     * Constructor
     * @param cause the exception cause
     */
    public PLIModelWalkerException(Throwable cause)
    {
        // The message becomes cause.toString(), or null when the cause is null.
        super(cause);
    }
}
