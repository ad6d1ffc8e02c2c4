/*
 * Binds a connectable object to the IDb2ServiceManagerConnection connection type and inherits all
 * other connection handling from AbstractConnectable. The only added behaviour is logging around
 * setConnection, which still passes the assignment to the parent.
 */
package com.ibm.zosconnect.ui.service.rest.db2.connections.models;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.rest.db2.connections.categories.IDb2ServiceManagerConnection;

public class Db2ServiceManagerConnectableImpl extends AbstractConnectable
   implements IDb2ServiceManagerConnectable{


    public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. " + 
            "All Rights Reserved. US Government Users Restricted Rights - " +
            "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
            "Contract with IBM Corp.";
    public Db2ServiceManagerConnectableImpl(){
        super();
    }

    /**
     * A class literal, so every instance reports the same accepted connection type.
     */
    public Class<? extends IConnection> getConnectionType() {
        return IDb2ServiceManagerConnection.class;
    }
    
    @Override
    public void setConnection(IConnection connection) {
        final String METHODNAME = "setConnection(IConnection)";
        // The entry message substitutes the passed connection for {0}; super.setConnection runs
        // between the entry and exit log calls, so an exception from it leaves no exit record.
        ZCeeUILogger.entering(this.getClass().getName(), "setConnection(connection={0})", new Object[] { connection });
        super.setConnection(connection);
        ZCeeUILogger.exiting(this.getClass().getName(), METHODNAME, new Object[0]);
    }
}
