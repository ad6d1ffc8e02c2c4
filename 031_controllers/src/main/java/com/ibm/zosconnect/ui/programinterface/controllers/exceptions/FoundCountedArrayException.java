package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

/**
 * This class is a MessageWalkerException signalling that a counted array
 * field was found.
 */
@SuppressWarnings("serial")
public class FoundCountedArrayException extends MessageWalkerException {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * This is the constructor of the class.
	 */
	public FoundCountedArrayException() {
		// Thrown by a message walker to signal a found counted array field; an empty message
		// suffices when the type itself is the signal.
		super();
	}

	/**
	 * This is the constructor of the class.
	 * 
	 * @param message The exception message
	 */

	public FoundCountedArrayException(String message) {
		super(message);
	}

}
