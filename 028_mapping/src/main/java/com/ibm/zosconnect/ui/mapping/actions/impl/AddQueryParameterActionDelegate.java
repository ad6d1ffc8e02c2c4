/*
 * Supplies the constant values that AddParameterActionDelegate reads when it offers an add action
 * for query parameters. These are the starting name and string type, a translated label, the
 * QueryParameters tag and type names, and one enabling prefix. Unlike the header delegate, it
 * leaves the parent's array formats untouched, and nothing is stored between calls.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.AddParameterActionDelegate;

import java.util.ArrayList;
import java.util.List;

public class AddQueryParameterActionDelegate extends AddParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getInitialParameterName() {
        return "query";
    }

    @Override
    public JsonSchemaPrimitiveType getInitialParameterType() {
        return JsonSchemaPrimitiveType.STRING;
    }

    @Override
    public String getActionName() {
        // The query-parameter label is substituted as the single argument into the shared
        // MAPPING_ACTION_ADD text.
        return Xlat.label("MAPPING_ACTION_ADD", new String[] { Xlat.label("NAME_QUERY_PARAMETER") });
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
        // Only the input/ prefix is listed, giving a one-element array; headers also accept
        // output/.
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        return retVal.toArray(new String[retVal.size()]);
    }

}
