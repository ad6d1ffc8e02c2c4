/*
 * Fills in EditParameterActionDelegate for query parameters with a translated edit label, the
 * QueryParameters tag and type names, and only the input/ prefix. It reports both the parameter
 * name and the required setting as editable. It does not override the array formats, so the
 * parent's list applies in full.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.EditParameterActionDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the Edit action for a query parameter on a mapping editor.
 */
public class EditQueryParameterActionDelegate extends EditParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        // The query-parameter label is passed as the single argument into the shared
        // MAPPING_ACTION_EDIT text.
        return Xlat.label("MAPPING_ACTION_EDIT", new String[] { Xlat.label("NAME_QUERY_PARAMETER") });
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

    /**
     * True, like headers; path parameters answer false for both edit permissions.
     */
    @Override
    public boolean canEditParameterName() {
        return true;
    }

    @Override
    public boolean canEditRequired() {
        return true;
    }

}
