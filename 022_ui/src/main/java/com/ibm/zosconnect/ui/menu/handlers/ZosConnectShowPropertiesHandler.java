/*
 * Brings up the standard Eclipse Properties view for the selected server or API node. execute
 * looks up the view on the active page and opens it only when it is missing or hidden, and any
 * failure goes to the log and an error dialog. isEnabled turns the command on for server and API
 * nodes and leaves every other selection to the inherited rule.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Class to handle the show properties command.
 * 
 */
public class ZosConnectShowPropertiesHandler extends ZosConnectHandler {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            IWorkbenchPage page = SWTSafeUtil.getActivePage();
            
            // Check to see if the properties pages are currently open.
            IViewPart viewPart = page.findView("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
            // A view that is already visible is left alone, so running the command again neither
            // reopens it nor changes the page.
            if (viewPart != null && page.isPartVisible(viewPart)) {
                // Found the properties pages and it is visible, nothing to do.
            } else {
                // Display the properties view.
                page.showView("org.eclipse.ui.views.PropertySheet", null, IWorkbenchPage.VIEW_VISIBLE); //$NON-NLS-1$
            }
        } 
        catch (Exception e) {
            ZosConnectUILogger.error(e);
            ZosConnectErrorDialog.openError(e);
        }
        
        return null;
    }
    
  @Override
  public boolean isEnabled() {
      Object firstElement = getSelectionFirstElement();
      if (firstElement instanceof ZosConnectServerNode || firstElement instanceof ZosConnectApiNode) {
          return true;
    }
    return super.isEnabled();
  }
}
