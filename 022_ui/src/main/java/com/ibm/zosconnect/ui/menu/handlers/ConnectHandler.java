/*
 * Handles the Connect command. When invoked from the server navigator view, it schedules one
 * ConnectJob covering every selected server node. The command is enabled only while at least one
 * server is selected and none of them is already connected. Errors raised while building or
 * scheduling the job are logged and shown in an error dialog rather than thrown to the caller.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.jobs.ConnectJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This class represents the Connect menu handler. 
 */
public class ConnectHandler extends ZosConnectHandler
{
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + 
			"5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. " + 
			"US Government Users Restricted Rights - Use, duplication or " + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String TAG = ConnectHandler.class.getName();
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ZCeeUILogger.entering(TAG, "execute(event={0})", new Object[] { event });
		
		try
		{
			final IWorkbenchPart part = HandlerUtil.getActivePart(event);
			
			if (!(part instanceof ZosConnectServerNav)) {
				// Invoked from any other part, the command does nothing.
				return null;
			}

			List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
			
			if (ListUtilz.isEmpty(servers)) {
				return null;
			}

			// find a suitable parent job group (used for canceling all jobs) 
			ZosConnectServerNode firstServer = servers.get(0);
			
			// A single job handles the whole selection; the first server only decides which job
			// group it joins.
			ConnectJob connectJob = new ConnectJob(firstServer, servers);
			connectJob.setJobGroup(firstServer.getJobGroup());
			connectJob.schedule();
		}
		catch (Exception e)
		{
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e, true);
		}
		
		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)");
		return null;
	}

	@Override
	public boolean isEnabled()
	{
		boolean enabled = false;
		
		ZCeeUILogger.entering(TAG, "isEnabled()", new Object[] {});
		
		List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
		
		Iterator<ZosConnectServerNode> serversIt = servers.iterator();
		// An empty selection leaves enabled false.
		if (serversIt.hasNext()) {
			enabled = true;
			
			// With servers A (disconnected) and B (connected), enabled becomes true, then B sets
			// it false and the loop stops early.
			while (enabled && serversIt.hasNext()) {
				ZosConnectServerNode server = serversIt.next();
				if (server.getConnectedState()) {
					enabled = false;
				}
			}
		}
		
		ZCeeUILogger.exiting(TAG, "{0}:isEnabled()", new Object[] { enabled });
		return enabled;
	}
	
}
