/*
 * Decides whether the selected parameters can be deleted in the mapping editor. The sibling
 * actions take a single selection, but this one reads every IO edit part in the selection. It
 * allows the action only when each part sits directly under a parent IO edit part whose resolved
 * element matches the subclass's tag name, complex type name and namespace prefixes. Only the
 * enablement test is defined here.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.zosconnect.ui.common.util.ListUtilz;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public abstract class DeleteParameterActionDelegate extends ParameterActionDelegate {
    
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public DeleteParameterActionDelegate() {
        super();
    }

    /**
     * retVal starts true and the loop runs until the first part that fails, so one failing part
     * disables the action for the whole selection. Example: with three selected parameters where
     * the second has a different parent, the loop stops after the second with false.
     */
    public boolean isEnabled() {
        boolean retVal = true;

        List<MappingIOEditPart> selectedIOEditParts = getSelectedIOEditParts();

        // getSelectedIOEditParts drops anything that is not an IO edit part, so a selection
        // holding only other objects counts as empty here.
        if (ListUtilz.isEmpty(selectedIOEditParts)) {
            // Nothing is selected
            retVal = false;
        } else{

            // Multiple objects selected so check acceptable to delete
            Iterator<MappingIOEditPart> selectedIOEditPartsIt = selectedIOEditParts.iterator();
            MappingIOEditPart selectedIOEditPart = null;

            while (retVal && selectedIOEditPartsIt.hasNext()) {
                // More parameters to check and previous parameters checked OK
                selectedIOEditPart = selectedIOEditPartsIt.next();
                retVal = isEnabled(selectedIOEditPart);
            }                
        }



        return retVal;    
    }

    /**
     * Tests the parent rather than the part itself, because the parameter being deleted is a child
     * of the matching element. It returns false for a null part, for a parent that is not an IO
     * edit part, and for any name, type or namespace mismatch.
     */
    private boolean isEnabled(MappingIOEditPart selectedIOEditPart) {
        boolean retVal = false;

        if (selectedIOEditPart != null) {
            if (selectedIOEditPart.getParent() instanceof MappingIOEditPart) {
                MappingIOEditPart parentIOEditPart = (MappingIOEditPart) selectedIOEditPart.getParent();

                EObject parentRealModel = getRealModel(parentIOEditPart);

                if (parentRealModel instanceof XSDElementDeclaration) {
                    // Check that this element is the expected name
                    XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
                    // The reference is resolved so that a parent declared by element reference is
                    // compared by its referenced declaration.
                    xsdEle = xsdEle.getResolvedElementDeclaration();               

                    if (StringUtils.equals(getEnabledTagName(), xsdEle.getName())) {

                        // Check for matching type
                        XSDTypeDefinition xsdEleType = xsdEle.getTypeDefinition();
                        if (xsdEleType instanceof XSDComplexTypeDefinition) {
                            XSDComplexTypeDefinition xsdEleCompType = (XSDComplexTypeDefinition) xsdEleType;

                            // Check one last time it is what we expect it to be
                            if (StringUtils.equals(xsdEleCompType.getName(), getEnabledTypeName()) &&
                                StringUtils.startsWithAny(xsdEleCompType.getTargetNamespace(), getEnabledTypeTnsPfx())){
                                retVal = true;
                            }
                        }
                    }
                }
            }
        } 

        return retVal;        
    }

}
