/* Stand-in for com.ibm.etools.cobol.COBOLAlphaNumericType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The type of an alphanumeric item (PIC X).
 */
public interface COBOLAlphaNumericType extends COBOLSimpleType {
}
