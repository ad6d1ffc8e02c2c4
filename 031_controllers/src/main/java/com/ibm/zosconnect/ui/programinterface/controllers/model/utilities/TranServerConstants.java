/*
 * Holds string keys for the server connection properties port, client id, timeout and socket, plus
 * the names of the two socket types.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

public class TranServerConstants {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public final static String PROP_PORT_CHANGE = "port";
	public final static String PROP_CLIENTID = "clientid";
	public final static String PROP_TIMEOUT = "timeout";
	public final static String PROP_SOCKET = "socket";
	
	/**
	 * Holds two names, transaction first and persistent second, so index 0 or 1 selects one.
	 */
	public static String socketTypes[] = {"SOCKET_TYPE_TRANSACTION", "SOCKET_TYPE_PERSISTENT"};
	
}
