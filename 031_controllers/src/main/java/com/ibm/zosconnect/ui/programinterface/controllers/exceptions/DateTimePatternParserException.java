package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

/**
 * An exception for invalid datetime patterns.
 */
@SuppressWarnings("serial")
public class DateTimePatternParserException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/**
	 * Default Constructor
	 */
	public DateTimePatternParserException() {
		// No message and no cause; callers that need the failing pattern in the report should use
		// the message constructors instead.
		super();
	}

	/**
	 * Constructor with Throwable
	 * 
	 * @param cause The cause of the exception
	 */
	public DateTimePatternParserException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor with message
	 * 
	 * @param message The message to display
	 */
	public DateTimePatternParserException(String message) {
		super(message);
	}

	/**
	 * Constructor with message and Throwable
	 * 
	 * @param message The message to display
	 * @param cause The cause of the exception
	 */
	public DateTimePatternParserException(String message, Throwable cause) {
		// The cause stays reachable through getCause() so the underlying parse error is not lost
		// when this is rethrown.
		super(message, cause);
	}

}
