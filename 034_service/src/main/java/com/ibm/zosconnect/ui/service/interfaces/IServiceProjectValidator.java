/*
 * Declares how validation results are shown against SWT controls through a form IMessageManager. A
 * ServiceProjectValidationError is attached to a control at error or warning level with a
 * caller-chosen prefix, and it can later be reset or removed for that control.
 */
package com.ibm.zosconnect.ui.service.interfaces;

import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IMessageManager;

public interface IServiceProjectValidator {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Example Vendor Corp. 2019. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Vendor Corp.";  //$NON-NLS-1$ 

    public void setControlToError(IMessageManager messageManager, String prefix, ServiceProjectValidationError error, Control control);
    
    public void setControlToWarning(IMessageManager messageManager, String prefix, ServiceProjectValidationError error, Control control);
    
    /**
     * Unlike the two set methods, this one takes no error object, only the manager, prefix and
     * control it applies to.
     */
    public void resetControlToError(IMessageManager messageManager, String prefix, Control control);
    
    public void removeMessages(IMessageManager messageManager, Control control);
}
