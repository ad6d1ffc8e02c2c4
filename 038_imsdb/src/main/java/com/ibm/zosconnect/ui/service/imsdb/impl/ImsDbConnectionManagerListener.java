/*
 * Keeps a navigator composite in step with connection profiles of one connection type, the type
 * registered under the IMS DB connection type id. The constructor resolves that type's descriptor
 * once. event() keeps only profiles whose descriptor is that same instance. Add and update events
 * both call addOrUpdateIMSConnection, and remove events call removeIMSConnection. Each navigator
 * call is queued with asyncExec on the default display, so it runs later on the UI thread rather
 * than on the thread that raised the event.
 */
package com.ibm.zosconnect.ui.service.imsdb.impl;

import com.ibm.cics.core.comm.ConnectionRegistry;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.text.MessageFormat;

import org.eclipse.swt.widgets.Display;

/**
 * Listener for changes to IMS connection profiles
 *
 */
public class ImsDbConnectionManagerListener extends ConnectionManagerListener {

    public static final String COPYRIGHT = 
    		"Licensed Material - Property of IBM. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright IBM Corp. 2015," + //$NON-NLS-1$
			" 2020. All Rights Reserved. US Government Users Restricted Rights" + //$NON-NLS-1$
			" - Use, duplication or disclosure restricted by GSA ADP Schedule" + //$NON-NLS-1$
			" Contract with IBM Corp.";	//$NON-NLS-1$
    
    /**
     * Navigator that receives every add, update and remove for matching profiles.
     */
    private ImsDbCompositeImpl nav = null;
    private IConnectionDescriptor connectionDescriptor;
    private ConnectionRegistry connectionRegistry;

    public ImsDbConnectionManagerListener(ImsDbCompositeImpl nav) {
        this.nav = nav;
        this.connectionRegistry = ConnectionRegistry.getConnectionRegistry();
        // The descriptor is resolved once here, and every later event is compared against this
        // exact instance.
        this.connectionDescriptor = connectionRegistry.find("com.ibm.zosconnect.ui.service.imsdb.connections.type"); //$NON-NLS-1$
    }

    @Override
    public void event(ConnectionManagerEvent event) {
        // Entry and exit are logged around the whole handler; a caught exception still reaches the
        // exit log.
        ZCeeUILogger.entering(this.getClass().getName(), MessageFormat.format("event(event={0})", event)); //$NON-NLS-1$

        try {
        	// declared as final for usage in runnable code
            final ConnectionProfile eventConnProfile = event.getConnectionProfile();

            if (event instanceof ConnectionProfileUpdatedEvent) {
                ConnectionProfile profile = event.getConnectionProfile();
                // Reference equality: only profiles built on the registered IMS DB descriptor are
                // forwarded, and profiles of other connection types are ignored.
                if (profile.getConnectionDescriptor() == this.connectionDescriptor) {
                    ZCeeUILogger.info("connection profile \"{0}\" updated.", 
                    		profile.getName());//$NON-NLS-1$
                    // asyncExec does not wait, so the navigator may be updated only after the log
                    // line below and the handler's exit.
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            //Update navigator
                            nav.addOrUpdateIMSConnection(eventConnProfile);
                        }
                    });
                }
            } else if (event instanceof ConnectionProfileAddedEvent) {
                ConnectionProfile profile = event.getConnectionProfile();
                if (profile.getConnectionDescriptor() == this.connectionDescriptor) {
                    ZCeeUILogger.info("connection profile \"{0}\" added.",
                    		profile.getName());//$NON-NLS-1$
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            // Update navigator
                            nav.addOrUpdateIMSConnection(eventConnProfile);
                        }
                    });
                }
            } else if (event instanceof ConnectionProfileRemovedEvent) {
                ConnectionProfile profile = event.getConnectionProfile();
                if (profile.getConnectionDescriptor() == this.connectionDescriptor) {
                    ZCeeUILogger.info("connection profile \"{0}\" removed.",
                    		profile.getName());//$NON-NLS-1$
                    // Removal is queued the same way, so it runs after any add or update queued
                    // earlier on the UI thread.
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            // Update navigator
                            nav.removeIMSConnection(eventConnProfile);
                        }
                    });
                }
            }

        } catch (Exception e) {
        	ZCeeUILogger.error(e);
        }
        ZCeeUILogger.exiting(this.getClass().getName(), "event(ConnectionManagerEvent)");//$NON-NLS-1$

    }

}
