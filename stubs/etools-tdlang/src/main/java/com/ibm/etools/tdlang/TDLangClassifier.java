/* Stand-in for com.ibm.etools.tdlang.TDLangClassifier (data-structure model of the COBOL/PL-I
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.tdlang;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The type of a data item.
 */
public interface TDLangClassifier extends EObject {

    /**
     * @return the name of the type
     */
    String getName();

    /**
     * @return the items declared with this type; for a group or structure type, the one item that
     *         declares it
     */
    EList<TDLangElement> getTypedElement();
}
