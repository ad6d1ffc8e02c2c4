/*
 * Lists the states a service can be in. Each carries a raw string, returned by toString, and a
 * translated display string taken from Xlat.description.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import com.ibm.zosconnect.ui.common.util.Xlat;

import org.apache.commons.lang3.StringUtils;

public enum ZosConnectServiceStatus {

	/**
	 * Raw strings are capitalised here ("Started"), while ZosConnectApiStatus uses "started", so
	 * toString values from the two enums do not match.
	 */
	STARTED("Started",		Xlat.description("STATUS_STARTED")), 		//$NON-NLS-1$ //$NON-NLS-2$
	STOPPED("Stopped",		Xlat.description("STATUS_STOPPED")), 		//$NON-NLS-1$ //$NON-NLS-2$
	UNKNOWN("Unknown",		Xlat.description("STATUS_UNKNOWN")), 		//$NON-NLS-1$ //$NON-NLS-2$
	NOT_AUTHORIZED("not authorized",Xlat.description("STATUS_NOT_AUTHORIZED")); //$NON-NLS-1$ //$NON-NLS-2$

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private String parmStr;
	private String	xlatStr;

	ZosConnectServiceStatus(String parmStr, String xlatStr) {
		this.parmStr = parmStr;
		// trimToEmpty turns a null translation into an empty string and strips surrounding
		// whitespace, so toStringXlat never returns null.
		this.xlatStr = StringUtils.trimToEmpty(xlatStr);
	}

	@Override
	public String toString() {
		return parmStr;
	}

	/**
	 * Translated string suitable for user display.
	 * 
	 * @return translated status text
	 */
	public String toStringXlat() {
		return xlatStr;
	}
}
