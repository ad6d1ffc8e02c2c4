/*
 * Exception naming a single Arabic shaping option string that was rejected, with optional message
 * and cause. The option is stored as passed, possibly null, and getShapingOption returns it
 * unchanged, so a handler can report which value failed.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

public class InvalidArabicShapingOption extends Exception {
    static final String copyright_notice =
            "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private static final long serialVersionUID = 4472518879110226424L;

    private final String shapingOption;

    public InvalidArabicShapingOption(String shapingOption) {
        this.shapingOption = shapingOption;
    }

    public InvalidArabicShapingOption(String message, String shapingOption) {
        super(message);
        this.shapingOption = shapingOption;
    }

    public InvalidArabicShapingOption(Throwable cause, String shapingOption) {
        super(cause);
        this.shapingOption = shapingOption;
    }

    public InvalidArabicShapingOption(String message, Throwable cause, String shapingOption) {
        super(message, cause);
        this.shapingOption = shapingOption;
    }

    public String getShapingOption() {
        return shapingOption;
    }
}
