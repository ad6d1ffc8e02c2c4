package com.ibm.zosconnect.ui.model;

import org.eclipse.core.runtime.jobs.JobGroup;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;

/**
 * A server of the server view: its connection profile, its connection while connected, and the job
 * group and lock its refresh jobs share.
 */
public class ZosConnectServerNode extends ZosConnectTreeParent {

    /**
     * Replaced in place when the profile changes, so the node, its children and its job group
     * survive an edit.
     */
    private ConnectionProfile connectionProfile;

    /**
     * Null while disconnected. This node is looked up by the profile's ID, so the same node is
     * reused after reconnecting.
     */
    private IZCeeAdminApiConnection connection;

    private boolean connected;

    private final JobGroup jobGroup;

    /**
     * Null means the lock is free. It is not counted: one release frees it however often its owner
     * took it.
     */
    private String lockOwner;

    /**
     * @param name   the profile name
     * @param parent the invisible root
     */
    public ZosConnectServerNode(String name, ZosConnectTreeParent parent) {
        super(name, parent);
        // At most one thread and no seed jobs, so the server's jobs in this group run one after
        // another, never side by side.
        jobGroup = new JobGroup(name, 1, 0);
    }

    /**
     * @return the connection profile
     */
    public ConnectionProfile getConnectionProfile() {
        return connectionProfile;
    }

    /**
     * @param connectionProfile the connection profile
     */
    public void setConnectionProfile(ConnectionProfile connectionProfile) {
        this.connectionProfile = connectionProfile;
    }

    /**
     * @return the connection while connected, else {@code null}
     */
    public IZCeeAdminApiConnection getConnection() {
        return connection;
    }

    /**
     * @param connection the connection, or {@code null} after disconnecting
     */
    public void setConnection(IZCeeAdminApiConnection connection) {
        this.connection = connection;
    }

    /**
     * @return whether the server is shown as connected
     */
    public boolean getConnectedState() {
        return connected;
    }

    /**
     * @param connected whether the server is shown as connected
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * @return the group of the server's jobs, which run one at a time
     */
    public JobGroup getJobGroup() {
        return jobGroup;
    }

    /**
     * Takes the server's lock for one job, unless another holds it.
     *
     * @param owner the job's tag
     * @return whether the lock was taken (or was held by the same owner)
     */
    public synchronized boolean acquireLock(String owner) {
        // An owner that already holds the lock gets true again without a count, so its first
        // release frees it.
        if (lockOwner == null || lockOwner.equals(owner)) {
            lockOwner = owner;
            return true;
        }
        return false;
    }

    /**
     * Releases the server's lock if the given owner holds it.
     *
     * @param owner the job's tag
     */
    public synchronized void releaseLock(String owner) {
        // A null owner, or one that does not hold the lock, changes nothing, so one job cannot
        // free another job's lock.
        if (owner != null && owner.equals(lockOwner)) {
            lockOwner = null;
        }
    }
}
