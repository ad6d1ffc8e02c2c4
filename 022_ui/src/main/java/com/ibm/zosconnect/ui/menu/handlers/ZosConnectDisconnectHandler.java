/*
 * Disconnects every selected server node through its connection profile, and enables the command
 * only when each selected server is connected.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.connections.utils.ZosConnectAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ZosConnectDisconnectHandler extends ZosConnectHandler {
	
	public static final String COPYRIGHT =
		    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
		    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		try {
			List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
			for (ZosConnectServerNode server : servers) {
				ConnectionProfile profile = server.getConnectionProfile();
				// One try wraps the loop, so a failure stops the remaining disconnects and shows a
				// single error dialog.
				ZosConnectAdminApiUtils.doDisconnect(profile);
			}
		} catch (Exception e) {
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		}
			
		return null;
	}
	
	public boolean isEnabled(){
		
		List<ZosConnectServerNode> servers = getSelectedElementsOfType(ZosConnectServerNode.class);
		
		// Any disconnected server disables the command; an empty selection falls through to the
		// superclass.
		for(ZosConnectServerNode server : servers){
			if(!server.getConnectedState()){
				return false;
			}
		}
		return super.isEnabled();
	}
}
