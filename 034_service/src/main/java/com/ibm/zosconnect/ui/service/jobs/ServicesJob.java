package com.ibm.zosconnect.ui.service.jobs;

import com.ibm.zosconnect.ui.jobs.AbstractApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

/**
 * Base of the jobs that work on a server's services: like the API jobs, they belong to the server's
 * job group and keep the last failure for the code that follows them.
 */
public abstract class ServicesJob extends AbstractApisJob {

    /**
     * @param server the server the job works on
     * @param name   the name shown in the progress view
     */
    protected ServicesJob(ZosConnectServerNode server, String name) {
        // All setup, including the server's job group, is done by AbstractApisJob; this class adds
        // nothing of its own.
        super(server, name);
    }
}
