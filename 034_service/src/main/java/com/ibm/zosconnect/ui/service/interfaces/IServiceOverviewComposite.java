/*
 * Declares what an overview page section supplies: a list of custom action strings, the SWT
 * composites it builds under a parent body with a form toolkit, and a way to redraw from a
 * Properties set.
 */
package com.ibm.zosconnect.ui.service.interfaces;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IServiceOverviewComposite {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Example Vendor Corp. 2019. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Vendor Corp.";  //$NON-NLS-1$    

    public List<String> getCustomActions();
    
    /**
     * The LinkedHashMap keeps its entries in insertion order, so callers iterating it see the
     * composites in the order the implementation created them.
     */
    public  LinkedHashMap<Composite,String> getComposites(FormToolkit toolkit, Composite body, IServiceProjectEditor serviceProjectEditor);
    
    public void refreshPage(Properties serviceProperties); 
 
}
