/*
 * Keeps the server navigator in step with the connection profiles that the connection manager
 * reports. The constructor looks up, once, the connection descriptor registered for the admin API
 * connection type. event then passes profile updates, additions and removals to the navigator's
 * refreshServer, addServer and removeServer, but only for profiles whose descriptor is that same
 * object. Other event types, and profiles of other connection types, are only logged on entry and
 * exit.
 */
package com.ibm.zosconnect.ui.nav;

import com.ibm.cics.core.comm.ConnectionRegistry;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.text.MessageFormat;

/**
 * Wait for connection manager events.
 * 
 */
public class ZosConnectConnectionManagerListener extends ConnectionManagerListener {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
    private ZosConnectServerNav nav;

    private IConnectionDescriptor connectionDescriptor;

    private ConnectionRegistry connectionRegistry;

    public ZosConnectConnectionManagerListener(ZosConnectServerNav nav) {
        super();
        this.nav = nav;
        connectionRegistry = ConnectionRegistry.getConnectionRegistry();
        // The descriptor is looked up once and kept, so each event costs only a reference
        // comparison.
        connectionDescriptor = connectionRegistry.find("com.ibm.zosconnect.ui.connections.type.adminapi");        
    }

    /**
     * Handle events from the connection manager. In this case we are interested in
     * the connection profile related events.
     */
    @Override
    public void event(ConnectionManagerEvent event) {
        ZCeeUILogger.entering(this.getClass().getName(), MessageFormat.format("event(event={0})", event));     //$NON-NLS-1$
        
        if (event instanceof ConnectionProfileUpdatedEvent) {
            ConnectionProfile profile = event.getConnectionProfile();
            // This is an identity comparison: the profile must carry exactly the descriptor
            // instance held from the registry.
            if (profile.getConnectionDescriptor() == connectionDescriptor) {
                // The navigator is called directly on whichever thread delivered the event.
                nav.refreshServer(event.getConnectionProfile());
            }
        } 
        else if (event instanceof ConnectionProfileAddedEvent) {
            ConnectionProfile profile = event.getConnectionProfile();
            if (profile.getConnectionDescriptor() == connectionDescriptor) {
                nav.addServer(event.getConnectionProfile());
            }
        } 
        else if (event instanceof ConnectionProfileRemovedEvent) {
            ConnectionProfile profile = event.getConnectionProfile();
            if (profile.getConnectionDescriptor() == connectionDescriptor) {
                nav.removeServer(event.getConnectionProfile());
            }
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "event(ConnectionManagerEvent)");     //$NON-NLS-1$
    }
}
