/* Stand-in for com.ibm.etools.typedescriptor.InstanceTDBase (storage layout of an imported data
 * item), which is not available. Written from its callers only.
 */
package com.ibm.etools.typedescriptor;

import org.eclipse.emf.ecore.EObject;

/**
 * Where an item lies in its structure and how much storage it takes. The values are kept as text
 * because a layout may depend on run-time values (an OCCURS DEPENDING ON item).
 */
public interface InstanceTDBase extends EObject {

    /**
     * @return the offset from the start of the top-level structure
     */
    String getOffset();

    /**
     * @return the storage the item takes, all occurrences included
     */
    String getSize();

    /**
     * @return the storage of the item's content, without a length prefix of a varying string
     */
    String getContentSize();

    /**
     * @return true when offset and sizes count bits, false when they count bytes
     */
    boolean getAttributeInBit();
}
