/*
 * Defines a checked exception for mapping errors. Its four constructors forward to
 * ZosConnectUIException, and a static getMessage helper picks a readable message from any
 * Throwable. For a JAXBException the helper prefers the text of its linked exception, and every
 * other throwable keeps its own message.
 */
package com.ibm.zosconnect.ui.common.exceptions;

import javax.xml.bind.JAXBException;

/**
 ***********************************************************************************************************************
 * Exception for Z/OS Connect mapping errors.
 *
 ***********************************************************************************************************************
 */
public class ZosConnectMappingException extends ZosConnectUIException {

    public static final String COPYRIGHT            = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - " +
                                                    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * 
	 */
	public ZosConnectMappingException() {
		super();
	}

	/**
	 *
	 */
	public ZosConnectMappingException(
									String message,
									Throwable cause) {
		super(message, cause);
	}

	/**
	 *
	 */
	public ZosConnectMappingException(
									String message) {
		super(message);
	}

	/**
	 *
	 */
	public ZosConnectMappingException(
									Throwable cause) {
		super(cause);
	}
	
	/**
	 * Fixes error messages on JAXBException by using the message
	 * provided via the linked exception, when there is one.
	 */
	public static String getMessage(
	                                Throwable t) {
		
		// This static helper hides the one with the same signature in ZosConnectUIException rather
		// than overriding it, so the class named in the call decides which runs. It starts from
		// the throwable's own message, which may be null, and a null t throws NullPointerException
		// here.
		String retVal = t.getMessage();
		
		if (t instanceof JAXBException) {
			String msg = getMessage((JAXBException)t);
			if (msg != null) {
				retVal = msg;
			}
		}
		
		return retVal;
	}
	
	/**
	 * 
	 */
	private static String getMessage(
	                                 JAXBException e) {
	
		String retVal = e.getMessage();
		
		Throwable linked = e.getLinkedException();
		// A linked message is used only if it is non-null and non-empty. For example, a linked
		// exception whose message is "Unexpected element" replaces the outer message, while one
		// whose message is "" leaves the outer message in place.
		if (linked != null && linked.getMessage() != null && !linked.getMessage().isEmpty()) {
			retVal = linked.getMessage();
		}
		return retVal;
	}
}
