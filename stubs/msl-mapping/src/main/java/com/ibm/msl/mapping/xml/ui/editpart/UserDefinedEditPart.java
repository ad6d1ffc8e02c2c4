// Stand-in for com.ibm.msl.mapping.xml.ui.editpart.UserDefinedEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.editpart;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;

/**
 * The edit part of a node the user can define himself (an HTTP header, a query parameter, ...).
 */
public class UserDefinedEditPart extends MappingIOEditPart {

    /**
     * @param preferredNodeExpansionState the initial expansion state
     */
    public UserDefinedEditPart(int preferredNodeExpansionState) {
        super(preferredNodeExpansionState);
    }

    /**
     * @return the model as {@link MappingIOType}
     */
    protected MappingIOType getCastedModel() {
        return (MappingIOType) getModel();
    }
}
