/*
 * Handles the start-API command in the server navigator. execute collects the selected API nodes,
 * groups them by their owning server node and schedules one start job per server, so APIs of two
 * servers become two independent jobs. isEnabled allows the command only while every selected API
 * reports a stopped status.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.jobs.StartApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Class that controls the start API command.
 * 
 */
public class ZosConnectStartApiHandler extends ZosConnectHandler {
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  
  /**
   * Execute method.
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {

      // Get the active part.
      IWorkbenchPart part = HandlerUtil.getActivePart(event);
      // Other parts are ignored, so the command acts only on the navigator's selection.
      if (part instanceof ZosConnectServerNav == false) {
          return null;
      }
      
      List<ZosConnectApiNode> apiNodes = getSelectedElementsOfType(ZosConnectApiNode.class);
      if (ListUtilz.isEmpty(apiNodes)) {
          return null;
      }
      
      // Create one start APIs job per server.
      for (Map.Entry<ZosConnectServerNode, List<ZosConnectApiNode>> server2Apis : getServer2ApisMap(apiNodes).entrySet()) {
          StartApisJob startApisJob = new StartApisJob(server2Apis.getKey(), server2Apis.getValue());
          // Declare job explicitly as a User job.
          startApisJob.setUser(true);
          // Schedule the job to be run.
          startApisJob.schedule();
      }

      return null;
  }
  
  @Override
  public boolean isEnabled() {
      boolean retVal = true;
      
      // Enabled only when every selected API is stopped.
      List<ZosConnectApiNode> apiNodes = getSelectedElementsOfType(ZosConnectApiNode.class);
      Iterator<ZosConnectApiNode> apiNodesIt = apiNodes.iterator();
      // The loop ends at the first API that is not stopped. An empty selection never enters it and
      // so leaves the command enabled.
      while (apiNodesIt.hasNext() && retVal) {
          ZosConnectApiNode apiNode = apiNodesIt.next();
          if (!apiNode.isStatusStopped()) {
              retVal = false; 
          }
      }
      return retVal;
  }
}
