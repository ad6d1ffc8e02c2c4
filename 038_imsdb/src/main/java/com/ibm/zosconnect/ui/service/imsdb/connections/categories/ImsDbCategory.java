/*
 * Hooks the IMS database connection category into the connection framework: at early startup it
 * passes a new ImsDbConnectable to the shared connection service under
 * IImsDbConnection.CATEGORY_ID.
 */
package com.ibm.zosconnect.ui.service.imsdb.connections.categories;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.zosconnect.ui.connections.categories.IZCeeCategory;
import com.ibm.zosconnect.ui.service.imsdb.connections.models.ImsDbConnectable;

public class ImsDbCategory implements IZCeeCategory {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public ImsDbCategory() {
    }

    @Override
    public void earlyStartup() {
        registerConnectable();
    }

    @Override
    public void registerConnectable() {
        // A fresh ImsDbConnectable is created on each call, so calling registerConnectable again
        // passes another instance under the same ID.
        ConnectionsPlugin.getDefault().getConnectionService()
                .setConnectable(IImsDbConnection.CATEGORY_ID, new ImsDbConnectable());
    }

}
