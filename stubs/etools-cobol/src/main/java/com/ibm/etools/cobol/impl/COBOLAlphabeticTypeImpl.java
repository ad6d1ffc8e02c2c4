/* Stand-in for com.ibm.etools.cobol.impl.COBOLAlphabeticTypeImpl (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLAlphabeticType;

/**
 * The type of an alphabetic item (PIC A).
 */
public class COBOLAlphabeticTypeImpl extends COBOLSimpleTypeImpl implements COBOLAlphabeticType {
}
