package com.ibm.zosconnect.ui.j2c.util.walkers.util;

import java.util.Map;

/**
 * Interface for accessing the default, workspace and override
 * preferences which are used when importing data.
 */
public interface IImportPreferencesWrapper
{
    static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * @return all the default preferences
     */
    public Map<String,Object> getDefaultValues();    
    
    /**
     * @return all the preferences as defined
     * in the Eclipse workspace preferences
     */
    public Map<String,Object> getWorkspaceValues();
    
    /**
     * @return all the preferences which override (take precedence)
     * over those in the Eclipse workspace preferences store
     */
    public Map<String,Object> getOverrideValues();
    
    /**
     * Sets values which override (take precedence)
     * @param overrideValues over those in the Eclipse 
     *        workspace preferences store
     */
    public void setOverrideValues(Map<String,Object> overrideValues);
}
