/*
 * Exception type for the jsd2xsd package. Each of its four constructors passes its message and
 * cause arguments unchanged to ZosConnectUIException, so handlers written for that superclass also
 * catch it.
 */
package com.ibm.zosconnect.ui.mapping.util.jsd2xsd;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;

public class Jsd2XsdException extends ZosConnectUIException {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Fixed serialization version, so instances keep deserializing while this class's fields stay
	 * the same.
	 */
	private static final long serialVersionUID = 1L;

	public Jsd2XsdException() {
		super();
	}

	public Jsd2XsdException(String message, Throwable cause) {
		super(message, cause);
	}

	public Jsd2XsdException(String message) {
		super(message);
	}

	public Jsd2XsdException(Throwable cause) {
		super(cause);
	}

}
