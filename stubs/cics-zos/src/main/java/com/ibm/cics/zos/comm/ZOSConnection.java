/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.comm;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionException;

import java.io.File;

/**
 * A connection to the "z/OS system" of the stand-in: a local folder that holds the data sets,
 * named by the system property {@code jzos.dataset.dir} or the environment variable
 * {@code JZOS_DATASET_DIR} (default: the folder {@code datasets} in the working directory), as
 * for the data-set files of the jzos stand-in. A partitioned data set is a sub-folder named
 * after it (e.g. {@code USER.COPYLIB}) whose files are its members; a sequential data set is a
 * file named after it.
 */
public class ZOSConnection extends AbstractConnection {

    private boolean connected;

    /**
     * @return the folder that holds the data sets
     */
    public File getRoot() {
        String dir = System.getProperty("jzos.dataset.dir");
        if (dir == null) {
            dir = System.getenv("JZOS_DATASET_DIR");
        }
        return new File(dir != null ? dir : "datasets");
    }

    @Override
    public void connect() throws ConnectionException {
        File root = getRoot();
        if (!root.isDirectory()) {
            throw new ConnectionException("The data-set folder " + root.getAbsolutePath() + " does not exist.");
        }
        connected = true;
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
