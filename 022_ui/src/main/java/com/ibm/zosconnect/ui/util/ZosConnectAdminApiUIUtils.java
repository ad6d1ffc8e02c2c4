/*
 * Adapts connection helpers to server tree nodes, returning early on a null node before delegating
 * to its connection profile.
 */
package com.ibm.zosconnect.ui.util;

import com.ibm.zosconnect.ui.connections.utils.ZosConnectAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

public class ZosConnectAdminApiUIUtils {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public static void doDisconnect(ZosConnectServerNode server) {
		
		if (server == null) {
			return;
		}
		
		if (server.getConnectionProfile() != null) {
			ZosConnectAdminApiUtils.doDisconnect(server.getConnectionProfile());
		}
		
		// The node is marked disconnected and its connection cleared even when it has no profile,
		// so its state resets either way.
		server.setConnected(false);
		server.setConnection(null);
	}
	
	public static String getServerNameWithHostAndPort(ZosConnectServerNode server) {
		if (server == null) {
			// A null node yields an empty label instead of reaching the helper.
			return "";
		}
		
		return ZosConnectAdminApiUtils.getServerNameWithHostAndPort(server.getConnectionProfile());
	}
}
