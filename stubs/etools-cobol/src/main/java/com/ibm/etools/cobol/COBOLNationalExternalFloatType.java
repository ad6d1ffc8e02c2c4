/* Stand-in for com.ibm.etools.cobol.COBOLNationalExternalFloatType (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

/**
 * The type of a national external floating-point item.
 */
public interface COBOLNationalExternalFloatType extends COBOLSimpleType {
}
