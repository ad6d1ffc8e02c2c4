package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

/**
 * This class is the superclass for exceptions raised while parsing an import.
 */
@SuppressWarnings("serial")
public class ImportParseException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * This is the constructor of the class.
	 */
	public ImportParseException() {
		// Common parent so callers can catch every import parsing failure, including the
		// unsupported type exceptions, with one handler.
		super();
	}

	/**
	 * This is the constructor of the class.
	 * 
	 * @param message
	 *            The message to display
	 */
	public ImportParseException(String message) {
		super(message);
	}

}
