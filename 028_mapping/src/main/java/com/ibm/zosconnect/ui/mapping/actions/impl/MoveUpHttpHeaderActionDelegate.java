/*
 * Configures MoveUpParameterActionDelegate for HTTP headers with a translated label, the Headers
 * tag and HeadersType type names, the input/ and output/ prefixes, and a command that moves the
 * selection up. isEnabled starts from the parent's answer and can only change true to false. It
 * resolves the selected edit part to its model object and disables the action when that object is
 * an XSD element that ZosConnectXsdUtil reports as first in its model group. getCommand wraps a
 * new MoveUpParameterCommand for the single selected part.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.actions.MoveUpParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.commands.MoveUpParameterCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * Implementation of the Move Up action for a HTTP header on a mapping editor.
 */
public class MoveUpHttpHeaderActionDelegate extends MoveUpParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        return Xlat.label("MAPPING_ACTION_MOVE_UP", new String[] { Xlat.label("NAME_HTTP_HEADER") });
    }

    @Override
    public String getEnabledTagName() {
        return "Headers";
    }

    @Override
    public String getEnabledTypeName() {
        return "HeadersType";
    }

    @Override
    public String[] getEnabledTypeTnsPfx() {
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/");
        return retVal.toArray(new String[retVal.size()]);
    }

    @Override
    public Command getCommand() {
        CompoundCommand cmdSet = new CompoundCommand();
        // A single MoveUpParameterCommand in a CompoundCommand, built from the editor, the one
        // selected IO edit part and this delegate.
        cmdSet.add(new MoveUpParameterCommand(getEditor(), getSelectedIOEditPart(), this));
        return cmdSet;
    }

    @Override
    public boolean isEnabled() {
        // The parent decides first; the first-position test only ever removes enablement the
        // parent granted.
        boolean retVal = super.isEnabled();
        if (retVal) {
            MappingIOEditPart selectedIOEditPart = getSelectedIOEditPart();
            // getRealModel supplies the object behind the selected part; if it is not an
            // XSDElementDeclaration, the parent's answer is kept.
            EObject selectedRealModel = getRealModel(selectedIOEditPart);
            if (selectedRealModel instanceof XSDElementDeclaration) {
                XSDElementDeclaration selectedEle = (XSDElementDeclaration) selectedRealModel;
                // This mirrors move down, which checks for the last element: with headers A, B and
                // C, selecting A disables the action when isFirstEleInModelGroup reports it first.
                if (ZosConnectXsdUtil.isFirstEleInModelGroup(selectedEle)) {
                    retVal = false;
                }
            }
        }
        return retVal;
    }

}
