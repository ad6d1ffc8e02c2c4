/*
 * Configures DeleteParameterActionDelegate for HTTP headers with a translated delete label, the
 * Headers tag and HeadersType type names, and the input/ and output/ prefixes. getCommand builds a
 * fresh DeleteParameterCommand on each call from the editor, the selected IO edit parts and this
 * delegate, wrapped in a CompoundCommand.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.DeleteParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.commands.DeleteParameterCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

public class DeleteHttpHeaderActionDelegate extends DeleteParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        return Xlat.label("MAPPING_ACTION_DELETE", new String[] { Xlat.label("NAME_HTTP_HEADER") });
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
        // Same two prefixes as the add, edit and move header delegates, so all header actions
        // apply to the same places.
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/");
        return retVal.toArray(new String[retVal.size()]);
    }

    @Override
    public Command getCommand() {
        // The compound holds exactly one child; the command gets every selected part through
        // getSelectedIOEditParts, not the single part the move actions pass, along with this
        // delegate.
        CompoundCommand cmdSet = new CompoundCommand();
        cmdSet.add(new DeleteParameterCommand(getEditor(), getSelectedIOEditParts(), this));
        return cmdSet;
    }

}
