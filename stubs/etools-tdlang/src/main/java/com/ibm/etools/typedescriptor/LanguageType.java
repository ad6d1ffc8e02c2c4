/* Stand-in for com.ibm.etools.typedescriptor.LanguageType (source language of an imported
 * structure), which is not available. Written from its callers only.
 */
package com.ibm.etools.typedescriptor;

/**
 * The language a data structure is written in.
 */
public enum LanguageType {
    /** COBOL data description entries. */
    COBOL_LITERAL,
    /** PL-I declarations. */
    PLI_LITERAL
}
