package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

/**
 * This is a MessageWalkerException signalling that an array counter field was found.
 */
@SuppressWarnings("serial")
public class FoundArrayCounterException extends MessageWalkerException {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * This is the constructor of the class.
	 */
	public FoundArrayCounterException() {
		// Thrown by a message walker to signal a found array counter field; an empty message
		// suffices when the type itself is the signal.
		super();
	}

	/**
	 * This is the constructor of the class.
	 * 
	 * @param message The exception message
	 */
	public FoundArrayCounterException(String message) {
		super(message);
	}

}
