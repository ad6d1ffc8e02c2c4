/*
 * Defines a java.text.ParseException that carries a second offset. The error offset is kept by the
 * superclass and read with getErrorOffset, and the token offset is stored here and read with
 * getTokenOffset. Both are kept exactly as passed, with no range check.
 */
package com.ibm.zosconnect.ui.common.exceptions;

import java.text.ParseException;

/**
 ***********************************************************************************************************************
 * Exception for when a ZosConnect resource fails to parse the name and version.
 *
 ***********************************************************************************************************************
 */
public class ZosConnectParseException extends ParseException {

    public static final String COPYRIGHT            = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - " +
                                                    "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Serial version for the Serializable form; tokenOffset is not transient, so it is part of
	 * that form.
	 */
	private static final long serialVersionUID = -1;

	private int tokenOffset;

	/**
	 * 
	 */
	public ZosConnectParseException(
									String s,
									int  errorOffset,
									int  tokenOffset) {
		super(s, errorOffset);
		this.tokenOffset = tokenOffset;
	}

	/**
	 *
	 */
	public int getTokenOffset() {
		return this.tokenOffset;
	}
}
