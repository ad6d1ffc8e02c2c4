/*
 * Fills in EditParameterActionDelegate for path parameters with a translated edit label, the
 * PathParameters tag and type names, and only the input/ prefix. Both edit permissions are
 * reported as false, unlike the header and query delegates. The parent's array formats are
 * narrowed by removing MULTI only.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.EditParameterActionDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the Edit action for a path parameter on a mapping editor.
 */
public class EditPathParameterActionDelegate extends EditParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        return Xlat.label("MAPPING_ACTION_EDIT", new String[] { Xlat.label("NAME_PATH_PARAMETER") });
    }

    @Override
    public String getEnabledTagName() {
        return "PathParameters";
    }

    @Override
    public String getEnabledTypeName() {
        return "PathParametersType";
    }

    @Override
    public String[] getEnabledTypeTnsPfx() {
        // Only the input/ prefix is returned, as a one-element array.
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        return retVal.toArray(new String[retVal.size()]);
    }
    
    /**
     * Returns false, so the parameter name is reported as not editable; headers and query
     * parameters return true.
     */
    @Override
    public boolean canEditParameterName() {
        return false;
    }

    /**
     * Also false, so the required setting is reported as not editable for path parameters.
     */
    @Override
    public boolean canEditRequired() {
        return false;
    }

    /**
     * MULTI not allowed for Path parameters
     */
    @Override
    public List<ArrayFormat> getSupportedArrayFormats() {
        // Only MULTI is taken out of the parent's list, in place, so TSV stays available here
        // though headers drop it; if MULTI is absent the list is returned unchanged.
        List<ArrayFormat> retVal = super.getSupportedArrayFormats();
        retVal.remove(ArrayFormat.MULTI);
        return retVal;
    }

}
