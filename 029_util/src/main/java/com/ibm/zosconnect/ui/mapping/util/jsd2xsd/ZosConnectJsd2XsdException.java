/*
 * Declares the exception type for the JSON schema to XSD conversion package. It adds no state or
 * behaviour of its own: each of its four constructors passes its message, its cause or both
 * straight to the matching ZosConnectUIException constructor, so code that catches that parent
 * type also catches this one.
 */
package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;

public class ZosConnectJsd2XsdException extends ZosConnectUIException {

	private static final long serialVersionUID = 1L;

    public static final String COPYRIGHT =
    "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
    "5655-CEE (C) Copyright Example Vendor 2015, 2016. " + //$NON-NLS-1$
    "All Rights Reserved. " + //$NON-NLS-1$
    "US Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure " + //$NON-NLS-1$
    "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	public ZosConnectJsd2XsdException() {
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ZosConnectJsd2XsdException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public ZosConnectJsd2XsdException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public ZosConnectJsd2XsdException(Throwable cause) {
		super(cause);
	}

}
