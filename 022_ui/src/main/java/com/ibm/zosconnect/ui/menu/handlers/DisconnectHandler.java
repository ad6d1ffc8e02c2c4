/*
 * Handles the Disconnect command by disconnecting the connection profile of each selected server
 * node. It is enabled only when every selected server is connected and the inherited check also
 * allows it.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.connections.AdminApiConnectionUtil;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This class represents the Disconnect menu handler. 
 */
public class DisconnectHandler extends ZosConnectHandler
{
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " + 
			"5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. " + 
			"US Government Users Restricted Rights - Use, duplication or " + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String TAG = DisconnectHandler.class.getName();
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ZCeeUILogger.entering(TAG, "execute(event={0})", new Object[] { event });
		
		try
		{
			List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
			
			// The catch sits outside the loop, so a failure on one server skips the servers after
			// it.
			for (ZosConnectServerNode server : servers) {
				ConnectionProfile profile = server.getConnectionProfile();
				AdminApiConnectionUtil.doDisconnect(profile);
			}
		}
		catch (Exception e)
		{
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e, false);
		}
		
		ZCeeUILogger.exiting(TAG, "execute(ExecutionEvent)");
		return null;
	}

	@Override
	public boolean isEnabled()
	{
		List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
		for(ZosConnectServerNode server : servers) {
			// A single disconnected server, for example the second of three, disables the command
			// at once.
			if(!server.getConnectedState()) {
				return false;
			}
		}
		
		// An empty selection skips the loop, leaving the decision to the inherited isEnabled.
		return super.isEnabled();
	}
	
}
