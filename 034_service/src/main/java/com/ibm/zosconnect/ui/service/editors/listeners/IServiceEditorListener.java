/*
 * Declares three callbacks that each receive nothing or the ServiceProjectEditor: two take the
 * editor around a save, and one asks the implementing page to redraw itself from the model.
 */
package com.ibm.zosconnect.ui.service.editors.listeners;

import com.ibm.zosconnect.ui.service.editors.ServiceProjectEditor;

public interface IServiceEditorListener {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
            + "5655-CEE (C) Copyright Example Vendor Corp. 2015, 2017. "
            + "All Rights Reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
            + "Contract with Example Vendor Corp.";    
    
    void save(ServiceProjectEditor serviceProjectEditor);

    void refreshPageFromModel();

    void beforeSave(ServiceProjectEditor serviceProjectEditor);
}
