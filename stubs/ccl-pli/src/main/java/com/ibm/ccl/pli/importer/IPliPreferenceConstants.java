/* Stand-in for com.ibm.ccl.pli.importer.IPliPreferenceConstants (preference keys of the PL-I
 * include importer), which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli.importer;

/**
 * Keys of the PL-I importer preferences.
 */
public interface IPliPreferenceConstants {

    /** The currency symbol of PICTURE strings. */
    String PLI_CURRENCY = "com.ibm.ccl.pli.PLI_CURRENCY";
    /** The first source column read (1-based, an Integer). */
    String PLI_MARGIN_LEFT = "com.ibm.ccl.pli.PLI_MARGIN_LEFT";
    /** The last source column read (1-based, an Integer). */
    String PLI_MARGIN_RIGHT = "com.ibm.ccl.pli.PLI_MARGIN_RIGHT";
    /** The NOT symbol. */
    String PLI_NOT = "com.ibm.ccl.pli.PLI_NOT";
    /** The OR symbol. */
    String PLI_OR = "com.ibm.ccl.pli.PLI_OR";
}
