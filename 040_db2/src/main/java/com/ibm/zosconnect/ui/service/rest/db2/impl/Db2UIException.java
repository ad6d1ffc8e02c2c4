package com.ibm.zosconnect.ui.service.rest.db2.impl;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;

/**
 * DB2 UI Exception Class
 * Extends from Z-Connect UI Exception into Db2UIException
 */
public class Db2UIException extends ZosConnectUIException {

	/**
	 * Held separately so the user-facing text can differ from the wrapped cause's message.
	 */
	private String externalMessage;
	
	/**
	 * Constructor
	 * 
	 * @param root The underlying cause
	 * @param message The message shown to the user
	 */
	public Db2UIException(Throwable root, String message) {
		super(root);
		externalMessage = message;
	}

	/**
	 * Returns the text given at construction, which may be null, instead of one derived from the
	 * cause.
	 */
	@Override
	public String getExternalMessage() {
		return externalMessage;
	}
}
