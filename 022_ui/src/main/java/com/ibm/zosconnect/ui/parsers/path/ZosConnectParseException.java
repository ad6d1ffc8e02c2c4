package com.ibm.zosconnect.ui.parsers.path;

import java.text.ParseException;

/**
 * This exception is thrown by the path parser for an error in the path syntax.
 *
 */
public class ZosConnectParseException extends ParseException {

    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule Contract with "
                    + "Acme Software Ltd.";

    /**
     * A fixed serial version, so serialized instances stay compatible as long as the fields are
     * unchanged.
     */
    private static final long serialVersionUID = -1L;

    /**
     * The start of the token being parsed when the error was found. This can be -1 when no token
     * was open.
     */
    private int tokenOffset;

    /**
     * Constructs a new instance.
     *
     * @param message
     *            The error message.
     * @param errorOffset
     *            The parsing offset where this error occurred.
     * @param tokenOffset
     *            The parsing offset where this token occurred.
     */
    public ZosConnectParseException(String message, int errorOffset, int tokenOffset) {
        // The error offset is the position of the character that failed.
        super(message, errorOffset);
        this.tokenOffset = tokenOffset;
    }

    /**
     * @return The offset where this token appears in the path.
     */
    public int getTokenOffset() {
        return tokenOffset;
    }
}
