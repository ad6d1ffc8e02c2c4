package com.ibm.zosconnect.ui.parsers.path;

/**
 * This class collects the information about interesting tokens separated with
 * forward slashes in the path variable.
 *
 * @see com.ibm.zosconnect.ui.parsers.path.BasePathParser
 */
public class PathToken {

    /**
     * Fields are public and filled in directly by the parsers.
     */
    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. "
                    + "All Rights Reserved. "
                    + "US Government Users Restricted Rights - Use, duplication or disclosure "
                    + "restricted by GSA ADP Schedule Contract with "
                    + "Acme Software Ltd.";

    /** The offset of this token. */
    public int offset = -1;

    /** The length of this token. */
    public int length = -1;

    /** The text of this token (including delimiters). */
    public String text;

    /** The text of this token (delimiters removed). */
    public String textNoDelim;

}
