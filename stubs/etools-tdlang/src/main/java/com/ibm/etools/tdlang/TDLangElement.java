/* Stand-in for com.ibm.etools.tdlang.TDLangElement (data-structure model of the COBOL/PL-I
 * importer), which is not available. Written from its callers only.
 */
package com.ibm.etools.tdlang;

import com.ibm.etools.typedescriptor.InstanceTDBase;

import org.eclipse.emf.ecore.EObject;

/**
 * A named data item of an imported language structure (a COBOL data description entry or a PL-I
 * declared item).
 */
public interface TDLangElement extends EObject {

    /**
     * @return the name of the item as declared
     */
    String getName();

    /**
     * @return the composed type (group or structure) that holds this item, or null for a
     *         top-level item
     */
    TDLangComposedType getGroup();

    /**
     * @return the storage layout of this item (offset and size)
     */
    InstanceTDBase getInstanceTDBase();
}
