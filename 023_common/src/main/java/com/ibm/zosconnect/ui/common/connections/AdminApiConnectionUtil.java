package com.ibm.zosconnect.ui.common.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionUtils;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.widgets.Display;

/**
 ***********************************************************************************************************************
 * Utility methods to make connecting and disconnecting easy.
 * 
 ***********************************************************************************************************************
 */
public class AdminApiConnectionUtil {

    public static final String COPYRIGHT            = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - "
                                                    + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /** Connection Category ID */
    public final static String CATEGORY_ID          = "com.ibm.zosconnect.ui.connections.category.adminapi";

    /** Connection Type ID */
    public final static String CONNECTION_ID        = "com.ibm.zosconnect.ui.connections.type.adminapi"; //$NON-NLS-1$

    /**
     * These are read once, when the class is loaded, so ConnectionsPlugin must already be active
     * by then.
     */
    private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();

    private static IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();

    /**
     * Connects to the profile passed, either asynchronously or synchronously.
     * 
     * @param profile
     *            the connection profile to connect to
     * @param async
     *            whether to connect asynchronously
     */
    public static void doConnect(
                                 final ConnectionProfile profile,
                                 boolean async) {
        // A null profile is ignored and no connection is attempted.
        if (profile != null) {
            if (async) {
                connectionService.connectAsync(profile.getId());
            } else {
                connectionService.connect(profile.getId());
            }
        }
    }

    /**
     * Disconnects all connection profiles with the same credentials.
     *
     * @param profile
     */
    public static void disconnectAllWithSameCredential(
                                                       final ConnectionProfile profile) {

        // The work is queued on the display thread and this method returns before anything is
        // disconnected. A null profile queues nothing.
        if (profile != null) {

            final Display display = Display.getDefault();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    disconnectAllWithSameCred(profile);
                }
            };
            display.asyncExec(runnable);

        }

    }

    /**
     * @param profile
     */
    private static void disconnectAllWithSameCred(
                                                  ConnectionProfile profile) {

        // disconnect the specified profile
        doDisconnect(profile);

        // get the credentials of the specified profile
        CredentialsConfiguration credsConfig = profile.getCredentials();
        // The given profile has already been disconnected at this point. Without credentials there
        // is nothing to match, so no other profile is touched.
        if (credsConfig == null) {
            return;
        }

        // get all admin API connection profiles
        java.util.List<ConnectionProfile> profiles = connectionManager
                                        .getConnectionProfiles(AdminApiConnectionUtil.CONNECTION_ID);

        for (ConnectionProfile nextProfile : profiles) {

            // is this the same connection?
            if (!StringUtils.equals(nextProfile.getId(), profile.getId())) {

                CredentialsConfiguration nextCredsConfig = nextProfile.getCredentials();

                if (nextCredsConfig != null) {

                    // Profiles match on the credentials ID alone. StringUtils.equals treats two
                    // null IDs as equal, so profiles whose credentials have no ID all match each
                    // other.
                    if (StringUtils.equals(nextCredsConfig.getID(), credsConfig.getID())) {
                        doDisconnect(nextProfile);
                    }

                }

            }

        }

    }

    /**
     * Tries to disconnect from any existing connection with the same connection profile.
     * 
     * @param connectionProfile
     *            the connection profile to disconnect from
     */
    public static void doDisconnect(
                                    ConnectionProfile connectionProfile) {
        if (connectionProfile != null) {
            try {
                // A disconnect acts on a whole category, not on one profile. For categories that
                // hold several connections, this profile must first become the active one, or a
                // different connection would be dropped.
                if (ConnectionUtils.supportsMultipleConnections(connectionProfile.getConnectionDescriptor())) {

                    multiConnectionPreDisconnect(connectionProfile);

                }
                // Disconnects by category ID, which ends whatever connection is active in that
                // category.
                connectionService.disconnect(connectionProfile.getConnectionDescriptor().getCategory()
                                             .getId());
            } catch (ConnectionException e) {
                // A failed disconnect is logged and not rethrown, so callers never see it.
                ZCeeUILogger.error(e);
            }
        }
    }

    /**
     * Prior to disconnecting a connection, makes the profile to disconnect the active connection of its category if it
     * is already connected.
     *
     * @param connectionProfile
     */
    private static void multiConnectionPreDisconnect(
                                                     ConnectionProfile connectionProfile) {

        String connectionCategoryId = connectionProfile.getConnectionDescriptor().getCategory()
                                        .getId();

        IConnectionState state = connectionService.getConnectionState(connectionCategoryId);
        String ID = state.getID();
        // Nothing is switched when this profile is already the active connection of its category.
        if (ID == null || !ID.equals(connectionProfile.getId())) {

            // the active connection is not that particular profile
            IConnectionState desirableState = connectionService.getConnectionState(connectionProfile);

            // A switch happens only if this profile already has a live connection. Otherwise the
            // active connection stays as it is.
            if (desirableState instanceof ConnectedState) {

                IConnection connection = ((ConnectedState) desirableState).getConnection();

                ((ConnectionService) connectionService).switchToAlreadyConnected(connection,
                                                                                 connectionProfile);

            }

        }

    }

    /**
     * Concatenates and returns the name with the host and port like this: "name of the connection" (host:port)
     *
     * @param profile
     */
    public static String getServerNameWithHostAndPort(
                                                      ConnectionProfile profile) {

        // A null profile or configuration gives an empty string instead of a label.
        if (profile == null || profile.getConnectionConfiguration() == null) {
            return "";
        }

        ConnectionConfiguration config = profile.getConnectionConfiguration();

        return getServerNameWithHostAndPort(config);
    }

    /**
     * Concatenates and returns the name with the host and port like this: "name of the connection" (host:port)
     *
     * @param config
     */
    public static String getServerNameWithHostAndPort(
                                                      ConnectionConfiguration config) {

        if (config == null) {
            return "";
        }

        // Construct our name
        StringBuilder serverName = new StringBuilder();
        // For example, name Dev, host h and port 9443 give "Dev" (h followed by Xlat.colon() and
        // 9443). A null name or host is shown as the text null.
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
