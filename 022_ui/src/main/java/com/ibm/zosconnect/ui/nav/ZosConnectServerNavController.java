package com.ibm.zosconnect.ui.nav;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.connections.utils.ZCeeAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectTreeObject;
import com.ibm.zosconnect.ui.model.ZosConnectTreeParent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * This class provides the model used by the viewer. It populates the viewer
 * based on the existing z/OS connect servers recorded in the connections
 * store.
 */
public class ZosConnectServerNavController {

    public static final String COPYRIGHT =
			"Licensed Material - Property of Acme Software Ltd. 5655-CEE (C) Copyright Acme Software Ltd. 2015, 2016. " + "All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure "
					+ "restricted by GSA ADP Schedule Contract with "
					+ "Acme Software Ltd.";

    /** The invisible root element of the z/OS connect tree view **/
    private ZosConnectTreeParent invisibleRoot;

    /**
     * Creates a new Nav controller
     */
    public ZosConnectServerNavController() throws JAXBException, IOException {
		// The root has an empty name and no parent; the viewer never shows it, and every server
		// node is one of its direct children.
		invisibleRoot = new ZosConnectTreeParent("", null); // NO_NLS-1$
    }

    /**
     * Add the server nodes to the tree
     */
    public void addServerNodes() {
        // Remove any child servers
		invisibleRoot.removeChildren();

        // add the servers to the navigator
        List<ConnectionProfile> connProfiles = ZCeeAdminApiUtils.getConnectionProfiles();
        // The tree is rebuilt from scratch on each call, so a profile removed from the store no
        // longer has a node afterwards.
        for (ConnectionProfile profile : connProfiles) {
            addServerNode(profile);
        }
    }

    /**
     * Creates a z/OS Connect server node from the connection profile
     *
     * @param profile
     *            the connection profile to create a server node with
     *
     * @return the newly created server node
     */
    public ZosConnectServerNode addServerNode(ConnectionProfile profile) {
        // The node is named after the profile at creation time; renaming the profile later does
        // not rename the node.
        ZosConnectServerNode server = new ZosConnectServerNode(profile.getName(), invisibleRoot);
        server.setConnectionProfile(profile);
		// No duplicate check is done here, so adding the same profile twice gives two nodes.
		invisibleRoot.addChild(server);
        return server;
    }

    /**
     * Removes a node corresponding to the passed in connection profile
     *
     * @param profile
     *            The profile to search for
     */
    public void removeServerNode(ConnectionProfile profile) {
        // This works on a copy, so removing a child from the root does not disturb the iteration.
        List<ZosConnectServerNode> servers = getServerNodes();
        ZosConnectServerNode server = null;
        // get the server node with the corresponding profile
        for (Iterator<ZosConnectServerNode> serversIt = servers.iterator(); server == null && serversIt.hasNext();) {
            ZosConnectServerNode nextServer = serversIt.next();
            ConnectionProfile nextProfile = nextServer.getConnectionProfile();
            // Profiles are matched by id rather than by identity, so a freshly loaded profile
            // object still finds its node. Nodes with no profile are skipped.
            if (nextProfile != null && nextProfile.getId().equals(profile.getId())) {
                server = nextServer;
                // Only the first matching node is removed; the loop condition stops at the first
                // match.
                server.setConnectionProfile(profile);
            }
        }
        if (server != null) {
            invisibleRoot.removeChild(server);
        }
    }

    /**
     * @return a list of the server nodes in the navigator
     */
    public List<ZosConnectServerNode> getServerNodes() {
		ZosConnectTreeObject[] serverNodes = invisibleRoot.getChildren();
        List<ZosConnectServerNode> retVal = new ArrayList<ZosConnectServerNode>(serverNodes.length);
        for (int i = 0; i < serverNodes.length; i++) {
            // The cast assumes every child of the root is a server node; any other child type
            // throws ClassCastException.
            retVal.add((ZosConnectServerNode) serverNodes[i]);
        }
        return retVal;
    }

    /**
     * Gets the viewers root element.
     *
     * @return root z/OS Connect tree object
     */
    public ZosConnectTreeParent getInvisibleRoot() {
        return invisibleRoot;
    }

}
