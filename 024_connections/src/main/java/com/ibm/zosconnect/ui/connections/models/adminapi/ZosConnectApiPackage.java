/*
 * Response model carrying an API name and the bytes of its archive file, plus the status code
 * inherited from ZosConnectResponse.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

public class ZosConnectApiPackage extends ZosConnectResponse {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private String apiName;
	/**
	 * The array reference is stored and returned as given, not copied, so later changes to the
	 * caller's array or to the one from getApiArchiveFile() are seen by both.
	 */
	private byte[] apiArchiveFile;
	
	public ZosConnectApiPackage() {
		// Default constructor
	}

	public ZosConnectApiPackage(String apiName, byte[] apiArchiveFile) {
		this.apiName = apiName;
		this.apiArchiveFile = apiArchiveFile;
	}

	public String getApiName() {
		return apiName;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public byte[] getApiArchiveFile() {
		return apiArchiveFile;
	}

	public void setApiArchiveFile(byte[] apiArchiveFile) {
		this.apiArchiveFile = apiArchiveFile;
	}

}
