package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

/**
 * A field cannot be redefined as characters (for example because it holds an array or a nested
 * redefine).
 */
public class CannotRedefineAsCharException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The field cannot be redefined as characters.
	 */
	public CannotRedefineAsCharException() {
		// No message is set, so getMessage() returns null; the exception type alone signals the
		// refusal.
		super();
	}
}
