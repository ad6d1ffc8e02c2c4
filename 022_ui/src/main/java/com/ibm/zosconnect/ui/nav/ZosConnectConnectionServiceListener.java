package com.ibm.zosconnect.ui.nav;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.text.MessageFormat;

import org.eclipse.swt.widgets.Display;

/**
 * Listen for connection related events of the admin API connection category and
 * refresh the matching server in the navigator when a connection is made, lost
 * or fails.
 * 
 */
public class ZosConnectConnectionServiceListener extends ConnectionServiceListener {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    private ZosConnectServerNav nav;

    /**
     * Connection service listener constructor.
     * 
     * @param nav the nav to refresh if conditions are met
     */
    public ZosConnectConnectionServiceListener(ZosConnectServerNav nav) {
        super();
        this.nav = nav;
    }

    /**
     * Handle connection related events, we are interested in certain connection 
     * events for the connection category 'adminapi'.
     */
    @Override
    public void event(ConnectionServiceEvent event) {
        ZCeeUILogger.entering(this.getClass().getName(), MessageFormat.format("event(event={0})", event));     //$NON-NLS-1$
        
        // Only events of the admin API connection category are handled; the category id must match
        // exactly.
        if (event.getConnectionCategoryId().equals("com.ibm.zosconnect.ui.connections.category.adminapi")) {
            // Connect, disconnect and failure events all lead to the same refresh of the server's
            // state.
            if (event instanceof ConnectedEvent || event instanceof DisconnectedEvent || event instanceof ExceptionEvent) {
                final ConnectionServiceEvent cevent  = event;

                // SWT thread required and we may not be on it at this point in time.
                
                final ConnectionProfile profile = cevent.getConnectionProfile();
                // The refresh is posted to the SWT UI thread and runs later, not before this
                // method returns.
                Display.getDefault().asyncExec(new Runnable() { public void run() {                
                  nav.refreshServer(profile);
                }});
            }
        }
        
        ZCeeUILogger.exiting(this.getClass().getName(), "event(ConnectionServiceEvent)");     //$NON-NLS-1$
    }
}
