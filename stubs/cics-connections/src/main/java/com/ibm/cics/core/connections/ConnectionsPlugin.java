// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.FileConnectionManager;

/**
 * The connection framework's activator and entry point. Profiles live in the folder that the system
 * property {@code connections.dir} names, else in this bundle's state location in the workspace (outside a
 * running platform: {@code ~/.connections}).
 */
public class ConnectionsPlugin extends Plugin {

    /** The bundle ID. */
    public static final String PLUGIN_ID = "com.ibm.cics.core.connections"; //$NON-NLS-1$

    private static ConnectionsPlugin plugin;

    private FileConnectionManager connectionManager;

    private ConnectionService connectionService;

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        super.stop(context);
    }

    /**
     * @return the shared instance (made on first use outside a running platform)
     */
    public static synchronized ConnectionsPlugin getDefault() {
        if (plugin == null) {
            plugin = new ConnectionsPlugin();
        }
        return plugin;
    }

    private synchronized FileConnectionManager manager() {
        if (connectionManager == null) {
            String dir = System.getProperty("connections.dir"); //$NON-NLS-1$
            Path folder;
            if (dir != null) {
                folder = Paths.get(dir);
            } else if (getBundle() != null) {
                folder = getStateLocation().toFile().toPath();
            } else {
                folder = Paths.get(System.getProperty("user.home"), ".connections"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            connectionManager = new FileConnectionManager(folder);
        }
        return connectionManager;
    }

    /**
     * @return the saved profiles
     */
    public IConnectionManager getConnectionManager() {
        return manager();
    }

    /**
     * @return the saved credentials
     */
    public ICredentialsManager getCredentialsManager() {
        return manager();
    }

    /**
     * @return the connection service
     */
    public synchronized IConnectionService getConnectionService() {
        if (connectionService == null) {
            connectionService = new ConnectionService(manager());
        }
        return connectionService;
    }
}
