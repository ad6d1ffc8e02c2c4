/*
 * Configures MoveDownParameterActionDelegate for query parameters with a translated label, the
 * QueryParameters tag and type names, only the input/ prefix, and a command to move the selection
 * down. isEnabled keeps the parent's false. When the parent says true, it maps the selected edit
 * part to its model object and disables the action for an XSD element that ZosConnectXsdUtil
 * reports as last in its model group. getCommand wraps a new MoveDownParameterCommand for the one
 * selected part.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.actions.MoveDownParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.commands.MoveDownParameterCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * Implementation of the Move Down action for a query parameter on a mapping
 * editor.
 */
public class MoveDownQueryParameterActionDelegate extends MoveDownParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        return Xlat.label("MAPPING_ACTION_MOVE_DOWN", new String[] { Xlat.label("NAME_QUERY_PARAMETER") });
    }

    @Override
    public String getEnabledTagName() {
        return "QueryParameters";
    }

    @Override
    public String getEnabledTypeName() {
        return "QueryParametersType";
    }

    @Override
    public String[] getEnabledTypeTnsPfx() {
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        return retVal.toArray(new String[retVal.size()]);
    }

    @Override
    public Command getCommand() {
        CompoundCommand cmdSet = new CompoundCommand();
        // The command receives the editor, the single selected IO edit part and this delegate,
        // wrapped alone in a CompoundCommand.
        cmdSet.add(new MoveDownParameterCommand(getEditor(), getSelectedIOEditPart(), this));
        return cmdSet;
    }

    @Override
    public boolean isEnabled() {
        // Only a true from the parent leads to the model check; a false is returned as is.
        boolean retVal = super.isEnabled();
        if (retVal) {
            MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
            // When the resolved model is anything other than an XSDElementDeclaration, no position
            // check is made and the action stays enabled.
            EObject selectedRealModel = getRealModel(selectedIOEditPart);
            if (selectedRealModel instanceof XSDElementDeclaration) {
                XSDElementDeclaration selectedEle = (XSDElementDeclaration) selectedRealModel;
                // The last element in its group has nothing below it, so the action is turned off;
                // for example, of parameters p1 and p2, only p2 is disabled.
                if (ZosConnectXsdUtil.isLastEleInModelGroup(selectedEle)) {
                    retVal = false;
                }
            }
        }
        return retVal;
    }

}
