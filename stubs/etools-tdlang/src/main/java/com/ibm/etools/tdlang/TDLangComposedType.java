/* Stand-in for com.ibm.etools.tdlang.TDLangComposedType (data-structure model of the COBOL/PL-I
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.tdlang;

/**
 * The type of a group item or structure: it holds subordinate items.
 */
public interface TDLangComposedType extends TDLangClassifier {
}
