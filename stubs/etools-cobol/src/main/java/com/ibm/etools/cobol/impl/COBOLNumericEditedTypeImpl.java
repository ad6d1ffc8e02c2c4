/* Stand-in for com.ibm.etools.cobol.impl.COBOLNumericEditedTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

/**
 * The type of a numeric-edited item (e.g. PIC ZZ,ZZ9.99-).
 */
public class COBOLNumericEditedTypeImpl extends COBOLSimpleTypeImpl {
}
