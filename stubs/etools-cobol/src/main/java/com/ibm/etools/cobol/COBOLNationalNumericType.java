/* Stand-in for com.ibm.etools.cobol.COBOLNationalNumericType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The type of a numeric item of usage NATIONAL.
 */
public interface COBOLNationalNumericType extends COBOLNumericType {
}
