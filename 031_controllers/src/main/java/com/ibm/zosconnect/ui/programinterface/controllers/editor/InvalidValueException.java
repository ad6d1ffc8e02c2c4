package com.ibm.zosconnect.ui.programinterface.controllers.editor;

/**
 * A value typed for a field (a default value, a length, ...) is not valid for its type; the message
 * says why.
 */
public class InvalidValueException extends Exception {

	/**
	 * Exceptions are serializable; a fixed ID keeps serialized instances readable while the fields
	 * stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message the reason, shown to the user
	 */
	public InvalidValueException(String message) {
		super(message);
	}
}
