/*
 * Exception carrying the Arabic shaping option strings that were found to conflict, in the four
 * usual constructor forms of message and cause, each with the options array. The array is kept as
 * given, not copied, and getShapingOptions hands back that same array. getFirstOption and
 * getSecondOption read positions 0 and 1 and return null instead of throwing when the array is
 * null or too short.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

public class ArabicShapingOptionConflict extends Exception {
    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final long serialVersionUID = 8975940155485625398L;

    private final String [] shapingOptions;

    public ArabicShapingOptionConflict(String[] shapingOptions) {
        this.shapingOptions = shapingOptions;
    }

    public ArabicShapingOptionConflict(String message, String[] shapingOptions) {
        super(message);
        this.shapingOptions = shapingOptions;
    }

    public ArabicShapingOptionConflict(Throwable cause, String[] shapingOptions) {
        super(cause);
        this.shapingOptions = shapingOptions;
    }

    public ArabicShapingOptionConflict(String message, Throwable cause, String[] shapingOptions) {
        super(message, cause);
        this.shapingOptions = shapingOptions;
    }

    public String [] getShapingOptions() {
        return shapingOptions;
    }

    /**
     * Returns null for a null or empty array; for {"a"} it returns "a".
     */
    public String getFirstOption() {
        String firstOption = null;
        if (null != shapingOptions) {
            if (1 <= shapingOptions.length) {
                firstOption = shapingOptions[0];
            }
        }
        return firstOption;
    }

    /**
     * Needs at least two entries: for a one-element array it returns null rather than throwing
     * ArrayIndexOutOfBoundsException.
     */
    public String getSecondOption() {
        String secondOption = null;
        if (null != shapingOptions) {
            if (2 <= shapingOptions.length) {
                secondOption = shapingOptions[1];
            }
        }
        return secondOption;
    }
}
