/* Stand-in for com.ibm.etools.cobol.impl.COBOLNationalNumericTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNationalNumericType;

/**
 * The type of a numeric item of usage NATIONAL.
 */
public class COBOLNationalNumericTypeImpl extends COBOLNumericTypeImpl implements COBOLNationalNumericType {
}
