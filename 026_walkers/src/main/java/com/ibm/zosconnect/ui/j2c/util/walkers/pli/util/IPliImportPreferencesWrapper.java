/*
 * Declares the PL/I import preference accessors on top of the shared default, workspace and
 * override maps, and fixes the fallback values used when no map supplies a setting.
 */
package com.ibm.zosconnect.ui.j2c.util.walkers.pli.util;

import com.ibm.ccl.pli.importer.IPliPreferenceConstants;
import com.ibm.zosconnect.ui.j2c.util.walkers.util.IImportPreferencesWrapper;

/**
 * Interface which defines the generation defaults and the
 * accessors for the PL/I import preferences.
 */
public interface IPliImportPreferencesWrapper  extends 
        IImportPreferencesWrapper,IPliPreferenceConstants 
{
    static final String COPYRIGHT = 
        "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    // Defaults for generation preferences
    static final String                  GEN_DEFAULT_NOT = "^";
    static final String                   GEN_DEFAULT_OR = "|";
    static final Integer         GEN_DEFAULT_MARGIN_LEFT = 2;
    /**
     * The margins are 1-based columns; the AsOffs accessors turn them into 0-based offsets.
     */
    static final Integer        GEN_DEFAULT_MARGIN_RIGHT = 72;
    
    // Nice accessors for grabbing preference values
    public String getCURRENCY();
    public Integer leftMargin();
    public Integer rightMargin();
    public String not();
    public String or();
    public String concat();
    /**
     * Expected to equal the matching margin minus one, so the default left margin of 2 yields
     * offset 1.
     */
    public Integer leftMarginAsOffs();
    public Integer rightMarginAsOffs();
}
