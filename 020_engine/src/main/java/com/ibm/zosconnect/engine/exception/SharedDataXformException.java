/*
 * Checked exception, independent of ZosConnectException, that carries an HTTP response code for
 * the caller to return. Only the message-and-code constructor sets that code, so every other
 * constructor leaves it at 500. The class uses the Trivial trace annotation in place of a
 * registered trace component.
 */
package com.ibm.zosconnect.engine.exception;

import com.ibm.websphere.ras.annotation.Trivial;

@Trivial
public class SharedDataXformException extends Exception {

    // copyright notice
    static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private static final long serialVersionUID = -5744224181805651838L;

	/**
	 * The default of 500 applies to the no-argument, message, cause and message-with-cause
	 * constructors. For example, new SharedDataXformException("x", 404) returns 404 from
	 * getHttpServletResponseCode.
	 */
	private int httpServletResponseCode = 500;
	
	public SharedDataXformException() {

	}
	
	/**
	 * @param msg
	 */
	public SharedDataXformException(String msg) {
		super(msg);
	}
	
	/**
	 * @param msg
	 */
	public SharedDataXformException(String msg, int httpServletResponseCode) {
		super(msg);
		this.httpServletResponseCode = httpServletResponseCode;
	}

	/**
	 * @param t
	 */
	public SharedDataXformException(Throwable t) {
		super(t);
	}

	/**
	 * @param msg
	 * @param t
	 */
	public SharedDataXformException(String msg, Throwable t) {
		super(msg, t);
	}

	public int getHttpServletResponseCode() {
		return httpServletResponseCode;
	}

}
