/*
 * Checked exception holding an error message and, optionally, the pattern token the error
 * concerns, so callers can point at where in the pattern it arose.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

/**
 * Date/Time parse error in the pattern.
 */
public class DateTimePatternParseError extends Exception {

	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. " +
			"5655-CEE " +
			"(C) Copyright IBM Corp. 2020. " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * Stays null when built with no arguments or with a message only, until setToken is called.
	 */
	private DateTimePatternToken token;
	
	public DateTimePatternParseError() {
		
	}
	
	public DateTimePatternParseError(String message) {
		super(message);
	}
	
	public DateTimePatternParseError(String message, DateTimePatternToken token) {
		super(message);
		this.token = token;
	}

	public DateTimePatternToken getToken() {
		return token;
	}
	
	public void setToken(DateTimePatternToken token) {
		this.token = token;
	}
	
}
