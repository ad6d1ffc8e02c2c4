/*
 * Configures DeleteParameterActionDelegate for query parameters with a translated delete label,
 * the QueryParameters tag and type names, and only the input/ prefix. Each getCommand call wraps a
 * new DeleteParameterCommand, built from the editor, all selected IO edit parts and this delegate,
 * in a CompoundCommand.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.DeleteParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.commands.DeleteParameterCommand;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

public class DeleteQueryParameterActionDelegate extends DeleteParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        return Xlat.label("MAPPING_ACTION_DELETE", new String[] { Xlat.label("NAME_QUERY_PARAMETER") });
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
        // A single input/ prefix, matching the add, edit and move query-parameter delegates.
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        return retVal.toArray(new String[retVal.size()]);
    }

    @Override
    public Command getCommand() {
        // One DeleteParameterCommand inside a CompoundCommand; the plural getSelectedIOEditParts
        // hands it the whole selection rather than one part.
        CompoundCommand cmdSet = new CompoundCommand();
        cmdSet.add(new DeleteParameterCommand(getEditor(), getSelectedIOEditParts(), this));
        return cmdSet;
    }

}
