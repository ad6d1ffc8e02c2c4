/*
 * Registers the Db2 Service Manager connection category with the connections service when the
 * workbench starts. earlyStartup, called through IStartup, delegates to registerConnectable, which
 * binds a new Db2ServiceManagerConnectableImpl to IDb2ServiceManagerConnection.CATEGORY_ID.
 */
package com.ibm.zosconnect.ui.service.rest.db2.connections.categories;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2ServiceManagerConnectableImpl;

/**
 * Implementation class to define a new category in the connections view.
 */

public class Db2ServiceManagerCategoryImpl implements IDb2ServiceManagerCategory {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    @Override
    public void earlyStartup() {
        registerConnectable();
    }

    @Override
    public void registerConnectable() {
        // Each call hands the connection service a fresh connectable instance under the same
        // category ID.
        ConnectionsPlugin.getDefault().getConnectionService()
                .setConnectable(IDb2ServiceManagerConnection.CATEGORY_ID, new Db2ServiceManagerConnectableImpl());
    }
}
