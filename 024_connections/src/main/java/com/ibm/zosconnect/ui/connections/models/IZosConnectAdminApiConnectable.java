package com.ibm.zosconnect.ui.connections.models;

import com.ibm.cics.core.comm.IConnectable;

public interface  IZosConnectAdminApiConnectable extends IConnectable {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-CEE (C) Copyright Acme Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
}
