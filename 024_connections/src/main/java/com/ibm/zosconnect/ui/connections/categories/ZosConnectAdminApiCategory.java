/*
 * Registers the admin API connectable with the connection service when the workbench starts.
 * earlyStartup only delegates to registerConnectable, which stores a new
 * ZosConnectAdminApiConnectable under CATEGORY_ID.
 */
package com.ibm.zosconnect.ui.connections.categories;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.zosconnect.ui.connections.models.ZosConnectAdminApiConnectable;

/**
 * Sets up the models used when doing connections from the UI.
 *
 */
public class ZosConnectAdminApiCategory implements IZosConnectCategory {

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
			
  @Override
  public void earlyStartup() {
    // Registration can also be run directly by calling registerConnectable.
    registerConnectable();
  }

  @Override
  public void registerConnectable() {
    ConnectionsPlugin.getDefault().getConnectionService()
    .setConnectable(IZosConnectAdminApiConnection.CATEGORY_ID, new ZosConnectAdminApiConnectable());
  }

}
