package com.ibm.zosconnect.ui.j2c.util.walkers.util;

import java.util.Collections;
import java.util.Map;

/**
 * A convenience base class that abstracts some of the operations
 * associated with getting default, workspace, and override
 * preferences used when importing data.
 */
public abstract class ImportPreferencesWrapper implements
        IImportPreferencesWrapper
{
    public static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The override map starts empty, so lookups never have to check it for null.
     */
    private Map<String,Object> overrideValues = Collections.emptyMap();
    
    /**
     * Gets a map of the default configuration preferences
     * @return the map of default configuration preferences
     */
    protected abstract Map<String,Object> getDefaultValuesImpl();
    
    /**
     * Gets a map of the workspace configuration preferences 
     * @return the map of workspace configuration preferences
     */
    protected abstract Map<String,Object> getWorkspaceValuesImpl();
    
    @Override
    public Map<String, Object> getDefaultValues()
    {
        return getDefaultValuesImpl();
    }

    @Override
    public Map<String, Object> getWorkspaceValues()
    {
        return getWorkspaceValuesImpl();
    }

    @Override
    public Map<String, Object> getOverrideValues()
    {
        return overrideValues;
    }

    @Override
    public void setOverrideValues(Map<String, Object> overrideValues)
    {
        if ( overrideValues == null )
        {
            // Null is stored as an empty map, so a wrapper built with null overrides falls back to
            // workspace and default values.
            this.overrideValues = Collections.emptyMap();
        }
        else
        {
            this.overrideValues = overrideValues;
        }
    }
    
    /**
     * Looks up a string preference in the override, workspace and
     * default values, in that order.
     * @param prefKey the preference key
     * @param defVal the value used when the preference is missing or empty
     * @return the preference value
     */
    protected String getPrefStrVal(String prefKey, String defVal)
    {
        String prefVal = null;
        
        // The search stops at the first source that contains the key, so an override holding null
        // or "" still hides the workspace value and leads to defVal.
        if ( overrideValues.containsKey(prefKey) )
        {
           // A value of another type throws ClassCastException here rather than falling through to
           // the next source.
           prefVal = (String) overrideValues.get(prefKey);
        }
        else if ( getWorkspaceValuesImpl().containsKey(prefKey) )
        {
           prefVal = (String) getWorkspaceValuesImpl().get(prefKey);
        }
        else if ( getDefaultValues().containsKey(prefKey) )
        {
           prefVal = (String) getDefaultValues().get(prefKey);
        }
        
        // An empty string counts as missing and is replaced by defVal.
        if ( prefVal == null || prefVal.isEmpty() )
        {
            prefVal = defVal;
        }
        
        return prefVal;
    }
    
    /**
     * Looks up an integer preference in the override, workspace and
     * default values, in that order.
     * @param prefKey the preference key
     * @param defVal the value used when the preference is missing
     * @return the preference value
     */
    protected Integer getPrefIntVal(String prefKey, Integer defVal)
    {
        Integer prefVal = null;
        
        // The same order applies here, but an empty value cannot occur, so only null falls back to
        // defVal.
        if ( overrideValues.containsKey(prefKey) )
        {
           prefVal = (Integer) overrideValues.get(prefKey);
        }
        else if ( getWorkspaceValuesImpl().containsKey(prefKey) )
        {
           prefVal = (Integer) getWorkspaceValuesImpl().get(prefKey);
        }
        else if ( getDefaultValues().containsKey(prefKey) )
        {
           prefVal = (Integer) getDefaultValues().get(prefKey);
        }
        
        // Callers that pass a non-null defVal may unbox the result without a null check.
        if ( prefVal == null )
        {
            prefVal = defVal;
        }
        
        return prefVal;
    }
}
