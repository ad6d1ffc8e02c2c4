/*
 * Signals a requester failure that maps to HTTP 405. The constructor passes the message to
 * RequesterException and then resets the status, so getStatus returns 405 unless a caller
 * overrides it afterwards.
 */
package com.ibm.zosconnect.engine.exception;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class RequesterMethodException extends RequesterException {

    // copyright notice
    static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2017, 2020 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private static final long serialVersionUID = -4264976169404515242L;

	public RequesterMethodException(String msg) {
		super(msg);
		// This follows super(msg), so the parent's field default of 500 is replaced, and getStatus
		// on a new instance returns 405.
		status = 405;
	}
	
	private static final TraceComponent $$$tc$$$ = Tr.register(RequesterMethodException.class);
}
