/* Stand-in for com.ibm.etools.cobol.COBOLClassifier (COBOL data-structure model of the copybook
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.cobol;

import com.ibm.etools.tdlang.TDLangClassifier;

/**
 * The type of a COBOL data description entry.
 */
public interface COBOLClassifier extends TDLangClassifier {
}
