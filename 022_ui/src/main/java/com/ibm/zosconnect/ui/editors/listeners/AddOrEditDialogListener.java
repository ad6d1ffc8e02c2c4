/*
 * Declares one validation hook, doValidate, returning an Eclipse IStatus.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import org.eclipse.core.runtime.IStatus;

public interface AddOrEditDialogListener {
    
    public IStatus doValidate();

}
