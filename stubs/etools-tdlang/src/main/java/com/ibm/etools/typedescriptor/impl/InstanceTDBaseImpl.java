/* Stand-in for com.ibm.etools.typedescriptor.impl.InstanceTDBaseImpl (storage layout of an
 * imported data item), which is not available. Written from its callers only.
 */
package com.ibm.etools.typedescriptor.impl;

import com.ibm.etools.typedescriptor.InstanceTDBase;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * The storage layout the importers compute for an item.
 */
public class InstanceTDBaseImpl extends MinimalEObjectImpl.Container implements InstanceTDBase {

    private final String offset;
    private final String size;
    private final String contentSize;
    private final boolean attributeInBit;

    /**
     * @param offset the offset from the start of the top-level structure
     * @param size the storage of all occurrences
     * @param contentSize the storage of the content
     * @param attributeInBit whether the values count bits
     */
    public InstanceTDBaseImpl(int offset, int size, int contentSize, boolean attributeInBit) {
        this.offset = String.valueOf(offset);
        this.size = String.valueOf(size);
        this.contentSize = String.valueOf(contentSize);
        this.attributeInBit = attributeInBit;
    }

    @Override
    public String getOffset() {
        return offset;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getContentSize() {
        return contentSize;
    }

    @Override
    public boolean getAttributeInBit() {
        return attributeInBit;
    }
}
