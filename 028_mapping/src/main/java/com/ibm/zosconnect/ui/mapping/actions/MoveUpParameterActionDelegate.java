/*
 * Enables moving a parameter up within its parent in the mapping editor. It requires one selected
 * (or preset) IO edit part whose parent is also an IO edit part. The parent's resolved element
 * must have the subclass's tag name and a complex type matching its type name and namespace
 * prefixes. Any failed step leaves the action disabled.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public abstract class MoveUpParameterActionDelegate extends ParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public MoveUpParameterActionDelegate() {
        super();
    }

    /**
     * Returns false for no selection, for several selected items, for a parent that is not an IO
     * edit part, or for any mismatch. The part's position among its siblings is not checked here.
     */
    public boolean isEnabled() {
        boolean retVal = false;

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
        if (selectedIOEditPart != null && selectedIOEditPart.getParent() instanceof MappingIOEditPart) {
            // Parent must be present

            MappingIOEditPart parentIOEditPart = (MappingIOEditPart) selectedIOEditPart.getParent();

            EObject parentRealModel = getRealModel(parentIOEditPart);

            if (parentRealModel instanceof XSDElementDeclaration) {
                // Check that this element is the expected name
                XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
                // Resolving makes a parent declared by element reference compare by its referenced
                // declaration.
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

        return retVal;        
    }

}
