/*
 * Adds a new parameter element under a selected schema element in the mapping editor. isEnabled
 * allows the action only when a single IO edit part is selected (or one has been preset) and its
 * resolved element has the tag name, complex type name and target-namespace prefix that the
 * subclass supplies. getCommand then expands that edit part and seeds a ParameterActionModel with
 * the subclass's initial name and type plus the names of the existing children. It shows a
 * ParameterDialog and queues an AddParameterCommand only when the user accepts it.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.mapping.actions.dialogs.ParameterDialog;
import com.ibm.zosconnect.ui.mapping.commands.AddParameterCommand;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.window.Window;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Subclasses supply the initial name and type, along with the enabling tag, type and namespace
 * prefixes declared abstract in ParameterActionDelegate.
 */
public abstract class AddParameterActionDelegate extends ParameterActionDelegate{

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    public abstract String getInitialParameterName();
    
    public abstract JsonSchemaPrimitiveType getInitialParameterType();

    public AddParameterActionDelegate (){
        super();
    }

    /**
     * The delete, edit and move actions test the parent of the selection; this one tests the
     * selected element itself, because the new parameter becomes its child. Every test must pass,
     * so a name mismatch, a non-complex type or a namespace that fits no prefix leaves the result
     * false.
     */
    public boolean isEnabled() {
        boolean retVal = false;

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
        if (selectedIOEditPart != null) {

            EObject parentRealModel = getRealModel(selectedIOEditPart);

            if (parentRealModel instanceof XSDElementDeclaration) {
                // Check that this element is the expected name
                XSDElementDeclaration xsdEle = (XSDElementDeclaration) parentRealModel;
                // Resolving follows an element reference to the declaration it points at, so the
                // name and type compared below are those of the referenced element.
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

    @Override
    protected Command getCommand() {

        // On cancel this compound command is returned empty, so no parameter is added.
        CompoundCommand cmdSet = new CompoundCommand();

        MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();

        // Expand the selected element to add children, if not already
        if (!selectedIOEditPart.isExpanded()) {
            // Expanded before the child names are gathered, since those names are read from this
            // edit part's children.
            selectedIOEditPart.expand();
        }

        // Open dialog
        ParameterActionModel actionModel = new ParameterActionModel();

        // A new parameter starts as a single, optional value with no array format, and the dialog
        // also receives the names of the existing children.
        actionModel.setParameterName(getInitialParameterName());
        actionModel.setParameterType(getInitialParameterType());
        actionModel.setArray(false);
        actionModel.setArrayFormat(null);
        actionModel.setRequired(false);
        actionModel.setSiblingParameterNames(getChildElementNamesOfSelectedIoEditPart());
        actionModel.setSupportedArrayFormats(getSupportedArrayFormats());

        // The two true flags let the user change both the parameter name and the required setting.
        ParameterDialog dialog = new ParameterDialog(getEditor().getSite().getShell(), this, actionModel, true, true);
        if (dialog.open() == Window.OK) {
            // The command is given the same actionModel instance that the dialog was given.
            cmdSet.add(new AddParameterCommand(getEditor(), getSelectedIOEditPart(), this, actionModel));
        }

        return cmdSet;
    }
    
    /**
     * Returns a new list on each call, holding five formats in a fixed order.
     */
    public List<ArrayFormat> getSupportedArrayFormats() {
        List<ArrayFormat> retVal = new ArrayList<ArrayFormat>();
        retVal.add(ArrayFormat.CSV);
        retVal.add(ArrayFormat.SSV);
        retVal.add(ArrayFormat.TSV);
        retVal.add(ArrayFormat.PIPES);
        retVal.add(ArrayFormat.MULTI);        
        
        return retVal;
    }

}
