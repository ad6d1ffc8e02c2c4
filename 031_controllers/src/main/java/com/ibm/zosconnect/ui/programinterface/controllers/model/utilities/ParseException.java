package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

/**
 * An imported source file (copybook or include) could not be parsed.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what could not be parsed
	 */
	public ParseException(String message) {
		super(message);
	}

	/**
	 * @param message what could not be parsed
	 * @param cause   the failure
	 */
	public ParseException(String message, Throwable cause) {
		// Keeps the cause, so the underlying failure's stack trace stays with the parse error.
		super(message, cause);
	}
}
