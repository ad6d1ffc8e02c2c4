/* Stand-in for com.ibm.etools.cobol.impl.COBOLAlphaNumericTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLAlphaNumericType;

/**
 * The type of an alphanumeric item (PIC X).
 */
public class COBOLAlphaNumericTypeImpl extends COBOLSimpleTypeImpl implements COBOLAlphaNumericType {
}
