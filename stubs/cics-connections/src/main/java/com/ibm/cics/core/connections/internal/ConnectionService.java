// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectedEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectingEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectionServiceEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.DisconnectedEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.ExceptionEvent;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;

/**
 * Makes connections from profiles, keeps the open ones (one per profile) and the active one per category,
 * and tells listeners.
 */
public class ConnectionService implements IConnectionService {

    private final IConnectionManager connectionManager;

    private final Map<String, IConnectable> connectables = new ConcurrentHashMap<>();

    private final Map<String, IConnection> openConnections = new ConcurrentHashMap<>();

    private final Map<String, String> activeProfiles = new ConcurrentHashMap<>();

    private final List<ConnectionServiceListener> listeners = new CopyOnWriteArrayList<>();

    private final DefaultConnectionService defaultConnectionService = new DefaultConnectionService();

    /**
     * @param connectionManager where the profiles are found
     */
    public ConnectionService(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void connect(String profileId) {
        ConnectionProfile profile = connectionManager.getConnectionProfile(profileId);
        if (profile == null) {
            return;
        }
        String categoryId = profile.getConnectionDescriptor().getCategory().getId();
        IConnectable connectable = connectables.get(categoryId);
        fire(new ConnectingEvent(this, categoryId, profile, connectable));
        try {
            IConnection connection = profile.getConnectionDescriptor().createConnection();
            if (profile.getCredentials() != null) {
                profile.getConnectionConfiguration().setUserIDAndPassword(profile.getCredentials().getUserID(),
                        profile.getCredentials().getPassword());
            }
            connection.setConfiguration(profile.getConnectionConfiguration());
            connection.connect();
            openConnections.put(profileId, connection);
            activate(connection, profile);
            fire(new ConnectedEvent(this, categoryId, profile, connectable));
        } catch (ConnectionException | RuntimeException e) {
            fire(new ExceptionEvent(this, categoryId, profile, connectable, e));
        }
    }

    @Override
    public void connectAsync(String profileId) {
        Job job = new Job("Connecting " + profileId) { //$NON-NLS-1$
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                connect(profileId);
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    @Override
    public void disconnect(String categoryId) throws ConnectionException {
        String profileId = activeProfiles.remove(categoryId);
        if (profileId == null) {
            return;
        }
        IConnection connection = openConnections.remove(profileId);
        IConnectable connectable = connectables.get(categoryId);
        if (connectable != null) {
            connectable.setConnection(null);
        }
        ConnectionProfile profile = connectionManager.getConnectionProfile(profileId);
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (ConnectionException | RuntimeException e) {
            fire(new ExceptionEvent(this, categoryId, profile, connectable, e));
            throw e;
        }
        fire(new DisconnectedEvent(this, categoryId, profile, connectable));
    }

    /**
     * Makes an already open connection the active one of its profile's category.
     *
     * @param connection the open connection
     * @param profile    its profile
     */
    public void switchToAlreadyConnected(IConnection connection, ConnectionProfile profile) {
        activate(connection, profile);
        String categoryId = profile.getConnectionDescriptor().getCategory().getId();
        fire(new ConnectedEvent(this, categoryId, profile, connectables.get(categoryId)));
    }

    private void activate(IConnection connection, ConnectionProfile profile) {
        String categoryId = profile.getConnectionDescriptor().getCategory().getId();
        activeProfiles.put(categoryId, profile.getId());
        IConnectable connectable = connectables.get(categoryId);
        if (connectable != null) {
            connectable.setConnection(connection);
        }
        defaultConnectionService.setDefault(profile);
    }

    @Override
    public IConnectionState getConnectionState(String categoryId) {
        String profileId = activeProfiles.get(categoryId);
        IConnection connection = profileId == null ? null : openConnections.get(profileId);
        return connection != null && connection.isConnected() ? new ConnectedState(profileId, connection)
                : new DisconnectedState(profileId);
    }

    @Override
    public IConnectionState getConnectionState(ConnectionProfile profile) {
        IConnection connection = openConnections.get(profile.getId());
        return connection != null && connection.isConnected() ? new ConnectedState(profile.getId(), connection)
                : new DisconnectedState(profile.getId());
    }

    @Override
    public IConnectable getConnectable(String categoryId) {
        return connectables.get(categoryId);
    }

    @Override
    public void setConnectable(String categoryId, IConnectable connectable) {
        connectables.put(categoryId, connectable);
    }

    @Override
    public void addConnectionServiceListener(ConnectionServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeConnectionServiceListener(ConnectionServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return the default profile per category
     */
    public DefaultConnectionService getDefaultConnectionService() {
        return defaultConnectionService;
    }

    private void fire(ConnectionServiceEvent event) {
        for (ConnectionServiceListener listener : listeners) {
            if (listener.isStale()) {
                listeners.remove(listener);
            } else {
                listener.event(event);
            }
        }
    }
}
