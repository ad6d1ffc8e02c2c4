/*
 * Edits an existing parameter in the mapping editor. isEnabled requires a single selected IO edit
 * part whose parent element matches the subclass's tag name, complex type name and namespace
 * prefixes. getCommand fills a ParameterActionModel from the selected element's current schema
 * settings (name, JSON primitive type, required flag, array flag and format) and adds the names of
 * its siblings. It then shows a ParameterDialog, where the subclass decides whether name and
 * required are editable, and on OK queues an EditParameterCommand with that model.
 */
package com.ibm.zosconnect.ui.mapping.actions;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.actions.dialogs.ParameterDialog;
import com.ibm.zosconnect.ui.mapping.commands.EditParameterCommand;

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

public abstract class EditParameterActionDelegate extends ParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure " +
            "restricted by GSA ADP Schedule Contract with IBM Corp.";

    public EditParameterActionDelegate() {
        super();
    }


    /**
     * These two answers are passed to the dialog and decide whether the user may change the name
     * and the required flag.
     */
    public abstract boolean canEditParameterName();

    public abstract boolean canEditRequired();

    /**
     * A blank or null name becomes an empty string, so the dialog never starts with null. Example:
     * a name of only spaces is also replaced by "".
     */
    public String getInitialParameterName() {
        String retVal = getElementNameOfSelectedIoEditPart();

        if (StringUtils.isBlank(retVal)) {
            retVal = "";
        }

        return retVal;
    }

    /**
     * Defaults to STRING when the selection gives no element declaration; otherwise the helper
     * derives the type from the element's simple type.
     */
    public JsonSchemaPrimitiveType getInitialParameterType() {
        JsonSchemaPrimitiveType retVal = JsonSchemaPrimitiveType.STRING;

        XSDElementDeclaration selectedElement = getElementOfSelectedIoEditPart();
        if (selectedElement != null) {
            retVal = OpenApi2xUtil.getJsonPrimitiveTypeFromXsdSimpleType(selectedElement);
        }

        return retVal;
    }

    /**
     * The false default is always overwritten by the value read from the selected element's
     * declaration.
     */
    public boolean getInitialRequired() {
        boolean retVal = false;

        XSDElementDeclaration selectedElement = getElementOfSelectedIoEditPart();
        retVal = XSDUtils.isRequired(selectedElement);

        return retVal;
    }

    /**
     * The array flag and format are read from the schema element itself, so the dialog opens
     * showing the parameter's current settings.
     */
    public boolean getInitialArray() {

        return ZosConnectXsdUtil.isArrayElement(getElementOfSelectedIoEditPart());
    }

    public ArrayFormat getInitialArrayFormat() {

        return ZosConnectXsdUtil.getArrayFormatAppInfo(getElementOfSelectedIoEditPart());
    }

    /**
     * Uses the same parent test as the delete and move actions: the selected part's parent must be
     * an IO edit part whose resolved element matches the subclass's values. Selecting the matching
     * element itself leaves the action disabled.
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
    public Command getCommand() {

        CompoundCommand cmdSet = new CompoundCommand();

        ParameterActionModel actionModel = new ParameterActionModel();

        // Open dialog
        actionModel.setParameterName(getInitialParameterName());
        actionModel.setParameterType(getInitialParameterType());
        actionModel.setArray(getInitialArray());
        actionModel.setArrayFormat(getInitialArrayFormat());
        actionModel.setRequired(getInitialRequired());
        // Sibling names leave out the selected element, so its own current name is not among them.
        actionModel.setSiblingParameterNames(getSibilingElementNamesOfSelectedIoEditPart());
        actionModel.setSupportedArrayFormats(getSupportedArrayFormats());

        // Unlike the add action, this one uses the active shell and lets the subclass decide
        // whether the name and required fields are editable.
        ParameterDialog dialog = new ParameterDialog(XSwt.getActiveShell(), this, actionModel, canEditParameterName(), canEditRequired());
        if (dialog.open() == Window.OK) {
            // Only an accepted dialog adds the edit command; on cancel the compound command is
            // returned empty.
            cmdSet.add(new EditParameterCommand(getEditor(), getSelectedIOEditPart(), this, actionModel));
        }

        return cmdSet;
    }

    /**
     * Offers the same five formats as the add action, as a new list on each call.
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
