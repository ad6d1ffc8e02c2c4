/*
 * Base requester failure that carries an HTTP status alongside the message or cause. The status
 * starts at 500, subclass constructors overwrite it, and setStatus lets any caller replace it
 * afterwards. It is kept apart from the suggested status in ZosConnectException, which these
 * constructors leave at 500.
 */
package com.ibm.zosconnect.engine.exception;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class RequesterException extends ZosConnectException {

    // copyright notice
    static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private static final long serialVersionUID = -4264976169404515242L;
	
	/**
	 * This field is protected so subclass constructors can assign 400, 405 or 415 directly. Any
	 * int value is accepted here and through setStatus.
	 */
	protected int status = 500;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
	public RequesterException(String msg) {
		super(msg);
	}

	public RequesterException(Throwable t) {
		super(t);
	}

	public RequesterException(String msg, Throwable t) {
		super(msg, t);
	}

	private static final TraceComponent $$$tc$$$ = Tr.register(RequesterException.class);
}
