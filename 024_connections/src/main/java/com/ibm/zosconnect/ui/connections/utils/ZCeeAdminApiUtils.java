/*
 * Finds the connection profiles registered under the admin API connection type and turns them into
 * live IZCeeAdminApiConnection objects, connecting disconnected profiles first when asked. It also
 * formats a profile's name, host and port as display text. The manager and service are read once
 * from the ConnectionsPlugin default instance and shared by every method, so the plugin must be
 * available when the class is first used.
 */
package com.ibm.zosconnect.ui.connections.utils;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.DisconnectedState;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;

import java.util.ArrayList;
import java.util.List;

public class ZCeeAdminApiUtils {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of Examplesoft. "
			+ "5655-CEE "
			+ "(C) Copyright Examplesoft Corp. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
	/**
	 * Both fields are set once when the class loads and are never reassigned.
	 */
	private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
	private static IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	
	/**
	 * A profile is skipped when getConnection returns null for it, so the list can be shorter than
	 * the profile list. The result is empty rather than null when nothing qualifies.
	 */
	public static List<IZCeeAdminApiConnection> getConnections(boolean connect){
        List<IZCeeAdminApiConnection> retVal = new ArrayList<IZCeeAdminApiConnection>();
		List<ConnectionProfile> connectionProfiles = connectionManager.getConnectionProfiles("com.ibm.zosconnect.ui.connections.type.adminapi");
		for (ConnectionProfile profile : connectionProfiles){			
			IZCeeAdminApiConnection connection = getConnection(profile, connect);
			if (connection != null){
				retVal.add(connection);
			}
		}
		return retVal;
	}

	public static List<IZCeeAdminApiConnection> getConnections(){
		return getConnections(false);
	}
	
	/**
	 * Returns null unless the profile ends up in a ConnectedState whose connection implements
	 * IZCeeAdminApiConnection. A connect is attempted only from DisconnectedState with connect set
	 * to true. The state is read again afterwards so that a completed connect is seen. Any other
	 * state yields null without a connect attempt.
	 */
	public static IZCeeAdminApiConnection getConnection(ConnectionProfile profile, boolean connect){
		IZCeeAdminApiConnection retVal = null;
		IConnectionState connectionState = connectionService.getConnectionState(profile);
		if (connectionState instanceof DisconnectedState && connect) {
			connectionService.connect(profile.getId());
			connectionState = connectionService.getConnectionState(profile);
		}
		if (connectionState instanceof ConnectedState) {
			IConnection connection = ((ConnectedState) connectionState).getConnection();
			if (connection instanceof IZCeeAdminApiConnection){
				retVal = (IZCeeAdminApiConnection)connection;
			}
		}
		return retVal;
	}
	
	/**
	 * Uses the same type id as getConnections, so both methods cover the same set of profiles.
	 */
	public static List<ConnectionProfile> getConnectionProfiles(){
		return connectionManager.getConnectionProfiles("com.ibm.zosconnect.ui.connections.type.adminapi");
	}
	
	/**
	 * Returns an empty string for a null profile or a missing configuration, so callers can append
	 * the result without checking for null.
	 */
	public static String getServerNameWithHostAndPort(ConnectionProfile profile){
		if (profile == null || profile.getConnectionConfiguration() == null){
			return "";
		}
		ConnectionConfiguration config = profile.getConnectionConfiguration();
		return getServerNameWithHostAndPort(config);
	}
	
	public static String getServerNameWithHostAndPort(ConnectionConfiguration config){
		if (config == null){
			return "";
		}
		// For example, name dev, host h1 and port 9443 give "dev" (h1, then the separator from
		// Xlat.colon(), then 9443).
		StringBuilder serverName = new StringBuilder();
		serverName.append("\"");
		serverName.append(config.getName());
		serverName.append("\" (");
		serverName.append(config.getHost());
		serverName.append(Xlat.colon());
		serverName.append(config.getPort());
		serverName.append(")");
		return serverName.toString();
	}
	

}
