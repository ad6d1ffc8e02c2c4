/* Stand-in for com.ibm.etools.cobol.COBOLNumericType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The type of a numeric item (PIC 9 with a DISPLAY, NATIONAL, binary or packed usage).
 */
public interface COBOLNumericType extends COBOLSimpleType {

    /**
     * @return whether the picture has an S
     */
    boolean getSigned();

    /**
     * @return whether the sign takes a character position of its own (SIGN SEPARATE)
     */
    boolean getSignSeparate();

    /**
     * @return whether the sign leads (SIGN LEADING) rather than trails
     */
    boolean getSignLeading();
}
