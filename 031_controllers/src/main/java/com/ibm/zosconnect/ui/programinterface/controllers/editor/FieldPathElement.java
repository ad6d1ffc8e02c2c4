package com.ibm.zosconnect.ui.programinterface.controllers.editor;

/**
 * This class represents an element of a field path (the field name and an index for array fields)
 *
 */
public class FieldPathElement {

    /** A constant containing the copyright statement that should be applied to this file. */
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
            + "Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Set directly by callers. This class makes no check that it is non-null.
     */
    public String fieldName;
    /**
     * The index for array fields. It is not part of toString.
     */
    public Integer arrayIndex;
    
    @Override
    public String toString() {
        // Only the name is returned, so elements that differ only by arrayIndex print the same.
        return fieldName;
    }
    
}
