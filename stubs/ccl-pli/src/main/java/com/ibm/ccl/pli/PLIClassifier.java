/* Stand-in for com.ibm.ccl.pli.PLIClassifier (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

import com.ibm.etools.tdlang.TDLangClassifier;

/**
 * The type of a declared PL-I item.
 */
public interface PLIClassifier extends TDLangClassifier {
}
