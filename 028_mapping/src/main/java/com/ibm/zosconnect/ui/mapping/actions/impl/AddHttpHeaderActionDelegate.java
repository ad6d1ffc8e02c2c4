/*
 * Supplies the fixed values that AddParameterActionDelegate reads when it offers an add action for
 * HTTP headers. These are a starting name and string type, a translated label, the tag and type
 * names and prefixes the action is enabled for, and the array formats a header may use. Apart from
 * the array-format list, each method builds its answer anew on every call and keeps no state.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.AddParameterActionDelegate;

import java.util.ArrayList;
import java.util.List;

public class AddHttpHeaderActionDelegate extends AddParameterActionDelegate {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
    

    @Override
    public String getInitialParameterName() {
        return "header";
    }

    @Override
    public JsonSchemaPrimitiveType getInitialParameterType() {
        return JsonSchemaPrimitiveType.STRING;
    }

    @Override
    public String getActionName() {
        // The inner NAME_HTTP_HEADER label is looked up first and passed as the only argument to
        // the MAPPING_ACTION_ADD text, so one add wording serves headers and query parameters
        // alike.
        return Xlat.label("MAPPING_ACTION_ADD", new String[] { Xlat.label("NAME_HTTP_HEADER") });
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
        // Headers list two prefixes, the input/ one and then the output/ one, while the
        // query-parameter delegate lists only input/.
        List<String> retVal = new ArrayList<String>();
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/");
        retVal.add("http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/");
        return retVal.toArray(new String[retVal.size()]);
    }

    /**
     * TSV and MULTI not allowed for HTTP Headers
     */
    @Override
    public List<ArrayFormat> getSupportedArrayFormats() {
        // Takes the list the parent returns, strips TSV and MULTI from that same list in place,
        // and returns it; List.remove drops only the first match and does nothing when a value is
        // absent.
        List<ArrayFormat> retVal = super.getSupportedArrayFormats();
        retVal.remove(ArrayFormat.TSV);
        retVal.remove(ArrayFormat.MULTI);
        return retVal;
    }

}
