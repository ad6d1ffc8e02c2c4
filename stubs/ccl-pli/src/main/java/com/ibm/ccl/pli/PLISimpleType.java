/* Stand-in for com.ibm.ccl.pli.PLISimpleType (PL-I data-structure model of the include importer),
 * which is not available. Written from its callers only.
 */
package com.ibm.ccl.pli;

/**
 * The type of a scalar item.
 */
public interface PLISimpleType extends PLIClassifier {

    /**
     * @return whether the item is ALIGNED (explicitly or by default for its data type)
     */
    boolean isAligned();
}
