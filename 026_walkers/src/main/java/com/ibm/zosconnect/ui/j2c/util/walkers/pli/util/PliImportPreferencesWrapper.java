/*
 * Resolves PL/I import preferences by layering caller overrides over the workspace values and
 * defaults that come from the PL/I preference store. The constructor stores the overrides, the two
 * hook methods supply the store's maps, and each accessor asks the inherited lookup helpers for a
 * single key, with a fallback for when no map supplies a value. The NOT and OR symbols are cut
 * down to one character, and the concatenation operator is built by doubling OR.
 */
package com.ibm.zosconnect.ui.j2c.util.walkers.pli.util;

import com.ibm.ccl.pli.importer.PliPreferenceStore;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.ImportPreferencesWrapper;

import java.util.Map;

/**
 * Wrapper for grabbing preferences which are related to the PL/I language
 */
public class PliImportPreferencesWrapper 
    extends ImportPreferencesWrapper implements IPliImportPreferencesWrapper
{
    public static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * Constructor
     * @param 
     *   overrideValues values which override the default values and the 
     *   values from the workspace preferences
     */
    public PliImportPreferencesWrapper(Map<String,Object> overrideValues)
    {
        // A null map becomes an empty one inside the base class, so overrides are optional.
        setOverrideValues(overrideValues);
    }
    
    @Override
    protected Map<String, Object> getDefaultValuesImpl()
    {
        return PliPreferenceStore.getDefaultValues();
    }

    @Override
    protected Map<String, Object> getWorkspaceValuesImpl()
    {
        // Fetched afresh on each string or integer lookup, so changes to the preference store show
        // up in later accessor calls.
        return PliPreferenceStore.getValues();
    }

    @Override
    public String getCURRENCY()
    {
        return getPrefStrVal("com.ibm.ccl.pli.PLI_CURRENCY","");
    }

    @Override
    public Integer leftMargin()
    {
        return getPrefIntVal("com.ibm.ccl.pli.PLI_MARGIN_LEFT",GEN_DEFAULT_MARGIN_LEFT);
    }

    @Override
    public Integer leftMarginAsOffs()
    {
        // Converts the 1-based margin column to a 0-based offset: with the default of 2, this
        // gives 1.
        return leftMargin()-1;
    }
    
    @Override
    public Integer rightMargin()
    {
        return getPrefIntVal("com.ibm.ccl.pli.PLI_MARGIN_RIGHT",GEN_DEFAULT_MARGIN_RIGHT);
    }

    @Override
    public Integer rightMarginAsOffs()
    {
        // With the default right margin of 72, this gives offset 71.
        return rightMargin()-1;
    }
    
    @Override
    public String not()
    {
        String val = getPrefStrVal("com.ibm.ccl.pli.PLI_NOT",GEN_DEFAULT_NOT);
        // The lookup never returns null while the fallback is non-null, so length() is safe to
        // call. A longer setting such as "^x" is cut to "^".
        if ( val.length() > 1 )
        {
            val = val.substring(0,1);
        }
        return val;
    }

    @Override
    public String or()
    {
        String val = getPrefStrVal("com.ibm.ccl.pli.PLI_OR",GEN_DEFAULT_OR);
        if ( val.length() > 1 )
        {
            val = val.substring(0,1);
        }
        return val;
    }

    @Override
    public String concat()
    {
        // Builds on or(), so the default "|" gives "||", and a changed OR symbol changes the
        // concatenation operator with it.
        return or() + or();
    }
}
