/*
 * Fills in EditParameterActionDelegate for HTTP headers with a translated edit label, the Headers
 * tag and HeadersType type names, and the input/ and output/ prefixes. It reports that both the
 * parameter name and the required setting may be edited, which path parameters refuse. It also
 * narrows the parent's array formats by taking out TSV and MULTI.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.EditParameterActionDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the Edit action for a HTTP header on a mapping editor.
 */
public class EditHttpHeaderActionDelegate extends EditParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getActionName() {
        return Xlat.label("MAPPING_ACTION_EDIT", new String[] { Xlat.label("NAME_HTTP_HEADER") });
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

    /**
     * Answers true, as the query-parameter edit delegate does; the path-parameter delegate answers
     * false.
     */
    @Override
    public boolean canEditParameterName() {
        return true;
    }

    /**
     * Also true for headers, so the required setting is reported as editable.
     */
    @Override
    public boolean canEditRequired() {
        return true;
    }

    /**
     * TSV and MULTI not allowed for HTTP Headers
     */
    @Override
    public List<ArrayFormat> getSupportedArrayFormats() {
        // Edits the parent's list in place and returns it: TSV and MULTI are removed if present,
        // and other formats stay in the parent's order.
        List<ArrayFormat> retVal = super.getSupportedArrayFormats();
        retVal.remove(ArrayFormat.TSV);
        retVal.remove(ArrayFormat.MULTI);
        return retVal;
    }

}
