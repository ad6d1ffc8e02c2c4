/*
 * Declares the editor operations that overview composites and validators can call: dirty and
 * loading state, the form message manager, the project and its name, the controller and validator,
 * and opening a program interface file in another editor.
 */
package com.ibm.zosconnect.ui.service.interfaces;

import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceProjectController;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IMessageManager;

public interface IServiceProjectEditor {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Example Vendor Corp. 2019. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Vendor Corp.";  //$NON-NLS-1$ 
    
    public void setDirty(boolean b);

    /**
     * The loading flag is set and read through this interface, so pages can check isLoading and
     * avoid treating their own model-driven updates as user edits.
     */
    public void setLoading(boolean b);

    public boolean isLoading();

    public IMessageManager getMessageManager();

    public IProject getProject();
    
    public String getProjectName();
        
    public IServiceProjectController getServiceProjectController();
    
    public IServiceProjectValidator getServiceProjectValidator();
    
    /**
     * PartInitException is the Eclipse workbench failure for an editor that cannot be created or
     * initialized, and it reaches the caller unchanged.
     */
    public void launchPgmInterfaceEditor(IFile piFile) throws PartInitException; 
}
