/* Stand-in for com.ibm.cics.eclipse.common.ui.Utilities (common UI helpers), which is not
 * available. Written from its callers only.
 */
package com.ibm.cics.eclipse.common.ui;

/**
 * Text helpers.
 */
public final class Utilities {

    private Utilities() {
    }

    /**
     * @param text a text, or null
     * @return whether the text has a character other than white space
     */
    public static boolean hasContent(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
