/*
 * Handles the remove-API command from the server navigator. When the command comes from that view
 * and at least one API node is selected, all selected API nodes go to a single background removal
 * job. Commands from other parts, or with no API nodes selected, do nothing, and the command is
 * always enabled.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.jobs.ZosConnectRemoveApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Class that controls the remove API command.
 * 
 */
public class ZosConnectRemoveApiHandler extends ZosConnectHandler {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
    /**
     * Execute method.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
    
        // Get the active part.
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        // Only the server navigator supplies the API node selection this handler acts on, so from
        // any other part the command returns without effect.
        if (part instanceof ZosConnectServerNav == false) {
            return null;
        }
        
        List<ZosConnectApiNode> apiNodes = (List<ZosConnectApiNode>)getSelectedElementsOfType(ZosConnectApiNode.class);
        if (ListUtilz.isEmpty(apiNodes)) {
            return null;
        }
        
        // Create the remove APIs job.
        ZosConnectRemoveApisJob removeApisJob = new ZosConnectRemoveApisJob(apiNodes);
        // As a user job its progress is reported to the user; schedule returns at once and the
        // removal runs in the background.
        removeApisJob.setUser(true);
        removeApisJob.schedule();
  
        return null;
    }
    
    @Override
    public boolean isEnabled() {
        return true;
    }
}
