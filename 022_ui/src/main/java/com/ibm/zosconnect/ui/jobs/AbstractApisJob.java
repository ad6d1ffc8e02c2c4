package com.ibm.zosconnect.ui.jobs;

import org.eclipse.core.runtime.jobs.Job;

import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

/**
 * Base of the jobs that work on a server's APIs and services: they belong to the server's job group,
 * and keep the last failure for the code that follows them.
 */
public abstract class AbstractApisJob extends Job {

    private Exception exception;

    /**
     * @param server the server the job works on
     * @param name   the name shown in the progress view
     */
    protected AbstractApisJob(ZosConnectServerNode server, String name) {
        super(name);
        // Without a server the job joins no group.
        if (server != null) {
            setJobGroup(server.getJobGroup());
        }
    }

    /**
     * @return the last failure, or {@code null}
     */
    public Exception getException() {
        return exception;
    }

    /**
     * @param exception the failure
     */
    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * @return the family that {@link #belongsTo(Object)} matches
     */
    public abstract String getFamily();

    @Override
    public boolean belongsTo(Object family) {
        // getFamily must not return null. A null family argument never matches.
        return getFamily().equals(family);
    }
}
