package com.ibm.zosconnect.ui.connections.models.adminapi;

/**
 * Parent class for all zOS Connect EE responses. Contains information that all responses should include
 */
public abstract class ZosConnectResponse {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Stays 0 until setStatusCode is called, for example on the objects the converters return for
	 * a null source.
	 */
	private int statusCode;

	/**
	 * Return the status code from the server response
	 * @return Server status code
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Set the status code for the response
	 * @param responseCode Server status code
	 */
	public void setStatusCode(int responseCode) {
		this.statusCode = responseCode;
	}
}
