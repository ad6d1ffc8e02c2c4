package com.ibm.zosconnect.ui.util;

import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilities associated with the API Connection Category and the servers/services who referenced Admin API.
 * 
 */
public class AdminApiConnectionUIUtil {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
            "5655-CEE (C) Copyright Northwind Ltd. 2015, 2019. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" + //$NON-NLS-1$
            " Schedule Contract with Northwind Ltd."; //$NON-NLS-1$

    public static final String CATEGORY_ID = "com.ibm.zosconnect.ui.connections.category.adminapi"; //$NON-NLS-1$
    public static final String CONNECTION_ID = "com.ibm.zosconnect.ui.connections.type.adminapi"; //$NON-NLS-1$

    /**
     * Both are read once at class load, so ConnectionsPlugin must be started before this class is
     * first used.
     */
    private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault()
            .getConnectionManager();

    private static IConnectionService connectionService = ConnectionsPlugin.getDefault()
            .getConnectionService();

    /**
     * <p>
     * When amalgamating multiple API Server nodes, use this method to work out if the servers referenced
     * the Admin API using *the same* Admin API Connection.
     * 
     * <p>
     * If two or more servers are found to refer to the same Admin API connection then we are able to tell
     * the user that 'this operation is not possible'. (since we can't present a popup with two passwords)
     * 
     * @param apis
     *            list of APIs from servers that would usually be contacted en masse as part of a single UI
     *            operation
     * @return true if another chosen API refers to a server that references the same Admin API
     *         connection as the server of the first API
     */
    public static boolean apisRefSameCredential(List<ZosConnectApiNode> apis) {
        // A null or empty list counts as no clash, so callers can pass an unfiltered selection.
        if (ListUtilz.isEmpty(apis)) {
            return false;
        }
        // Each API maps to its own server; a server shared by several APIs is listed only once.
        List<ZosConnectServerNode> servers = new ArrayList<ZosConnectServerNode>();
        for (ZosConnectApiNode api : apis) {
            if (!servers.contains(api.getServerNode())) {
                servers.add(api.getServerNode());
            }
        }
        return serversRefSameCredential(servers);
    }

    /**
     * <p>
     * When amalgamating multiple service nodes, use this method to work out if the services referenced the
     * Admin API using *the same* Admin API Connection.
     * 
     * <p>
     * If two or more servers are found to refer to the same Admin API connection then we are able to tell
     * the user that 'this operation is not possible'. (since we can't present a popup with two passwords)
     * 
     * @param services
     *            list of services from servers that would usually be contacted en masse as part of a
     *            single UI operation
     * @return true if another chosen service refers to a server that references the same Admin API
     *         connection as the server of the first service
     */
    public static boolean servicesRefSameCredential(List<ZosConnectServiceNode> services) {
        // Same contract as for APIs: null or empty means no clash.
        if (ListUtilz.isEmpty(services)) {
            return false;
        }
        // Services on the same server add that server only once.
        List<ZosConnectServerNode> servers = new ArrayList<ZosConnectServerNode>();
        for (ZosConnectServiceNode svc : services) {
            if (!servers.contains(svc.getServerNode())) {
                servers.add(svc.getServerNode());
            }
        }
        return serversRefSameCredential(servers);
    }

    /**
     * Determine if any other server (in the supplied list of servers) refers to the same Admin API
     * connection as the first server.
     * 
     * @param servers
     *            The list of server nodes to consider.
     * @return True if a later server in the list refers to the same Admin API connection as the first
     *         server. False otherwise, including when the first server has no connection profile or
     *         credentials.
     * 
     * @see #apisRefSameCredential(List)
     * @see #servicesRefSameCredential(List)
     */
    public static boolean serversRefSameCredential(List<ZosConnectServerNode> servers) {
        // Only the first server is compared against the rest; a clash between two later servers is
        // not detected.
        if (ListUtilz.isEmpty(servers)) {
            return false;
        }

        // Use the first as a base case.
        ZosConnectServerNode firstServer = ListUtilz.getFirstMember(servers);
        // Without a profile or credentials on the first server there is nothing to compare
        // against, so the result is false rather than an error.
        ConnectionProfile firstConnProfile = firstServer.getConnectionProfile();
        if (firstConnProfile == null) {
            return false;
        }
        CredentialsConfiguration firstCredConfig = firstConnProfile.getCredentials();
        if (firstCredConfig == null) {
            return false;
        }

        // We already used the first in above. No need for double-check.
        for (int serverIdx = 1; serverIdx < servers.size(); serverIdx++) {

            // Servers lacking a profile or credentials are skipped, not treated as a clash.
            ZosConnectServerNode nextServer = servers.get(serverIdx);
            ConnectionProfile nextConnProfile = nextServer.getConnectionProfile();
            if (nextConnProfile == null) {
                continue;
            }

            CredentialsConfiguration nextCredConfig = nextConnProfile.getCredentials();
            if (nextCredConfig == null) {
                continue;
            }

            String nextCredId = nextCredConfig.getID();
            // StringUtils.equals treats two null IDs as equal, so two credentials without IDs
            // count as the same credential.
            if (StringUtils.equals(firstCredConfig.getID(), nextCredId)) {
                return true;
            }
        }

        // All were different, or were empty/null/broken in some way so can't be sure of a clash.
        return false;
    }

}
