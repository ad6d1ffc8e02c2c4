package com.ibm.zosconnect.ui.service.imsdb.connections.utils;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.ConnectionRegistry;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionUtils;
import com.ibm.cics.core.connections.internal.DefaultConnectionService;
import com.ibm.cics.core.connections.internal.DisconnectedState;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.imsdb.connections.categories.IImsDbConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class for obtaining IMS DB connections.
 */
@SuppressWarnings("restriction")
public class ImsDbUtils {
    
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2020. All Rights Reserved. " + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +  //$NON-NLS-1$
        "Contract with IBM Corp.";  //$NON-NLS-1$


	/**
	 * Both fields are read once, when the class is first loaded, so the connections plugin must
	 * already be started at that point.
	 */
	private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
	private static IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	
    /**
     * Gets a list of IMS DB connections.
     * 
     * @param connect whether trying to connect for each connection record
     * @return a list of IMS DB connections
     */
	public static List<IImsDbConnection> getConnections(boolean connect) {
		List<IImsDbConnection> retVal = new ArrayList<IImsDbConnection>();
		List<ConnectionProfile> connectionProfiles = connectionManager.getConnectionProfiles("com.ibm.zosconnect.ui.service.imsdb.connections.type"); //$NON-NLS-1$
		for (ConnectionProfile profile : connectionProfiles) {
			IImsDbConnection connection = getConnection(profile, connect);
			if (connection != null) {
				retVal.add(connection);
			}
		}
		return retVal;
	}

    
    /**
     * Get all connections configured as connection profiles
     * 
     * @return a list of connection profile
     */
	public static List<ConnectionProfile> getAllConnections() {
		List<ConnectionProfile> connectionProfiles = connectionManager.getConnectionProfiles("com.ibm.zosconnect.ui.service.imsdb.connections.type"); //$NON-NLS-1$
		
		return connectionProfiles;
	}


	/**
     * Gets a list of IMS DB connections.
     * <p>
     * No connection attempt is made; only connections that are already
     * connected are returned.
     * 
     * @return a list of IMS DB connections
     */
    public static List<IImsDbConnection> getConnections() {
        return getConnections(false);
    }

    /**
     * Get a connection from a connection profile.
     * 
     * @param profile the connection profile
     * @param connect whether to connect the profile if it is disconnected
     * @return the connection, or null if it is not a connected IMS DB connection
     */
	public static IImsDbConnection getConnection(ConnectionProfile profile, boolean connect) {
		IImsDbConnection retVal = null;
		IConnectionState connectionState = connectionService.getConnectionState(profile);
		// Only a disconnected profile is connected here; any other state is left as it is, and
		// connect has no effect when it is false.
		if (connectionState instanceof DisconnectedState && connect) {
			connectionService.connect(profile.getId());
			// The state is read again after connect, because the earlier state object still shows
			// the disconnected profile.
			connectionState = connectionService.getConnectionState(profile);
		}
		if (connectionState instanceof ConnectedState) {
			IConnection connection = ((ConnectedState) connectionState).getConnection();
			// A connected profile whose connection is not an IMS DB connection gives null, the
			// same as one that is not connected.
			if (connection instanceof IImsDbConnection) {
				retVal = (IImsDbConnection) connection;
			}
		}
		return retVal;
	}
	
	/**
	 * Get the default connection profile for IMS DB connection.
	 * 
	 * @return the default connection profile
	 */
	public static ConnectionProfile getDefaultConnectionProfile(){
		IConnectionService cs = ConnectionsPlugin.getDefault().getConnectionService();
		// The cast needs the connection service to be the internal ConnectionService, since only
		// that type gives the default connection service.
		DefaultConnectionService dcs = ((ConnectionService)cs).getDefaultConnectionService();
		ConnectionRegistry cr = ConnectionRegistry.getConnectionRegistry();

		return dcs.getDefaultConnectionProfile(cr.getConnectionCategory("com.ibm.zosconnect.ui.service.imsdb.connections.category")); //$NON-NLS-1$
	}

	/**
	 * Check if profile is the default IMS DB connection.
	 * 
	 * @param profile the connection profile
	 * @return true if profile is the default IMS DB connection
	 */
	public static boolean isDefaultConnectionProfile(ConnectionProfile profile){
		IConnectionService cs = ConnectionsPlugin.getDefault().getConnectionService();
		DefaultConnectionService dcs = ((ConnectionService)cs).getDefaultConnectionService();

		return dcs.isDefault(profile);
	}

    /**
     * Perform the 'connect' action on a connection profile.
     * 
     * @param profile the connection profile
     * @param async true if the connect action should performed asynchronously
     */
	public static void doConnect(ConnectionProfile profile, boolean async) {
		if (profile != null) {
			if (async) {
				connectionService.connectAsync(profile.getId());
			} else {
				connectionService.connect(profile.getId());
			}
		}
	}

    /**
     * Perform the 'disconnect' action on connection profile.
     * 
     * @param profile the connection profile
     */
	public static void doDisconnect(ConnectionProfile profile) {
		if (profile != null) {
			// For a category that holds several connections, the profile is first made the active
			// one, because the disconnect below acts on the category and not on one profile.
			if (ConnectionUtils.supportsMultipleConnections(profile.getConnectionDescriptor())) {
				multiConnectionPreDisconnect(profile);
			}
			try {
				// A ConnectionException is logged and not thrown again, so the caller cannot tell
				// whether the disconnect failed.
				connectionService.disconnect(profile.getConnectionDescriptor().getCategory().getId());
			} catch (ConnectionException e) {
				ZCeeUILogger.error(e);
			}
		}
	}
	
	/**
	 * Makes the given profile the active connection of its category, if it is
	 * connected but not the active one, so that the category disconnect applies to it.
	 */
	private static void multiConnectionPreDisconnect(ConnectionProfile connectionProfile) {
		String connectionCategoryId = connectionProfile.getConnectionDescriptor().getCategory().getId();
		IConnectionState state = connectionService.getConnectionState(connectionCategoryId);
		// The category state's ID is compared with the profile ID; when they are equal, the
		// profile is already the active one and nothing needs to change.
		if (!state.getID().equals(connectionProfile.getId())) {
			IConnectionState desirableState = connectionService.getConnectionState(connectionProfile);
			// A profile that is not connected is left alone, so the category disconnect acts on
			// whichever connection is active.
			if (desirableState instanceof ConnectedState) {
				IConnection connection = ((ConnectedState)desirableState).getConnection();
				((ConnectionService)connectionService).switchToAlreadyConnected(connection, connectionProfile);
			}
		}
	}

	/**
	 * Get all IMS DB connection profiles.
	 * 
	 * @return all IMS DB connection profiles
	 */
	public static List<ConnectionProfile> getConnectionProfiles() {
		return connectionManager.getConnectionProfiles("com.ibm.zosconnect.ui.service.imsdb.connections.type"); //$NON-NLS-1$
	}
	
	/**
	 * Get the server name with host and port of the specified connection profile
	 * 
	 * @param profile the connection profile
     * @return the server name of the specified connection profile
	 */
	public static String getServerNameWithHostAndPort(ConnectionProfile profile) {
	    // A null profile or a profile without a configuration gives an empty string rather than an
	    // exception.
	    if (profile == null || profile.getConnectionConfiguration() == null) {
	        return ""; //$NON-NLS-1$
	    }
	    ConnectionConfiguration config = profile.getConnectionConfiguration();
	    return getServerNameWithHostAndPort(config);
	}

	/**
     * Get the server name with host and port of the specified connection configuration
     * 
     * @param config the connection configuration
     * @return the server name of the specified connection configuration
     */
    public static String getServerNameWithHostAndPort(ConnectionConfiguration config) {
        if (config == null) {
            return ""; //$NON-NLS-1$
        }
        // Builds a name in the form "name" (host:port), for example "PROD" (myhost:5555), with the
        // separator taken from Xlat.colon().
        StringBuilder serverName = new StringBuilder();
        serverName.append("\""); //$NON-NLS-1$
        serverName.append(config.getName());
        serverName.append("\" ("); //$NON-NLS-1$
        serverName.append(config.getHost());
        serverName.append(Xlat.colon());
        serverName.append(config.getPort());
        serverName.append(")"); //$NON-NLS-1$

        return serverName.toString();
    }
	
}
