/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.ui;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.zos.model.ZOSConnectable;

import org.eclipse.ui.IStartup;

/**
 * Gives the z/OS connection category its connectable when the workbench starts, so that the
 * data-set views find it once a z/OS connection is made.
 */
public class ZOSStartup implements IStartup {

    /** The z/OS connection category. */
    public static final String CATEGORY_ID = "com.ibm.cics.zos.comm.connection"; //$NON-NLS-1$

    @Override
    public void earlyStartup() {
        IConnectionService service = ConnectionsPlugin.getDefault().getConnectionService();
        if (service.getConnectable(CATEGORY_ID) == null) {
            service.setConnectable(CATEGORY_ID, new ZOSConnectable());
        }
    }
}
