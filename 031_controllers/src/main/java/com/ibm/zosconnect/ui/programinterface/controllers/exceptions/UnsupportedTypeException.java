package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

import org.eclipse.core.runtime.Status;

/**
 * An exception for unsupported types
 */
@SuppressWarnings("serial")
public abstract class UnsupportedTypeException extends ImportParseException {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * Subclasses must build their own Status, since the message inserts depend on the language
	 * specific type information.
	 */
	public UnsupportedTypeException() {
		super();
	}

	public UnsupportedTypeException(String message) {
		super(message);
	}

	/**
	 * Builds and returns a Status object.
	 * 
	 * @return The status object associated with the exception status
	 */
	public abstract Status getStatus();
}
