/* Stand-in for com.ibm.etools.cobol.COBOLAlphabeticType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The type of an alphabetic item (PIC A).
 */
public interface COBOLAlphabeticType extends COBOLSimpleType {
}
