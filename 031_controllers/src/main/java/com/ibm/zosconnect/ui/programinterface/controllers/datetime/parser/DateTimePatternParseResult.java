package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DateTimePatternParseResult {

	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. " +
			"5655-CEE " +
			"(C) Copyright IBM Corp. 2020. " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Tokens in pattern order, filled by the parser; errors and errorTokens are derived from them.
	 */
	private final List<DateTimePatternToken> tokens = new ArrayList<>();
	private final List<DateTimePatternParseError> errors = new ArrayList<>();
	/**
	 * A set, so a token flagged by several checks appears once.
	 */
	private final Set<DateTimePatternToken> errorTokens = new HashSet<>();
	private String patternText;
	/**
	 * Kept beside errors to make duplicate message checks simple; each message appears once in
	 * both lists.
	 */
	private final List<String> errorMessages = new ArrayList<>();

	public DateTimePatternParseResult() {

	}

	public DateTimePatternParseResult(String patternText) {
		this();
		this.patternText = patternText;
	}

	public List<DateTimePatternToken> getTokens() {
		return tokens;
	}

	/**
	 * Add an error message to the errors list. Don't add a duplicate
	 * message.
	 * 
	 * @param errorMessage Error message to add
	 */
	public void addErrorUnique(String errorMessage) {
		// Duplicates are dropped, so a rule that fires for several tokens reports once.
		if (!errorMessages.contains(errorMessage)) {
			errorMessages.add(errorMessage);
			errors.add(new DateTimePatternParseError(errorMessage));
		}
	}

	/**
	 * Add a parse error to the errors list. Don't add a duplicate
	 * message. The token is always recorded as an error token.
	 * 
	 * @param errorMessage Error message to add
	 * @param token Token in error
	 */
	public void addErrorUnique(String errorMessage, DateTimePatternToken token) {
		if (!errorMessages.contains(errorMessage)) {
			errorMessages.add(errorMessage);
			errors.add(new DateTimePatternParseError(errorMessage, token));
		}
		// Recorded even when the message was a duplicate, so every offending token is marked, not
		// just the first.
		errorTokens.add(token);
	}

	public List<DateTimePatternParseError> getErrors() {
		return errors;
	}

	public String getPatternText() {
		return patternText;
	}

	public void setPatternText(String patternText) {
		this.patternText = patternText;
	}

	/**
	 * True only if an error was recorded; errorTokens alone never counts.
	 */
	public boolean hasErrors() {
		if (errors.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Get the first error.
	 * @return First error, or <code>null</code> if there are no errors
	 */
	public DateTimePatternParseError getFirstError() {
		return hasErrors() ? errors.get(0) : null;
	}

	/**
	 * Find if this parse result has a token of the specified type.
	 * @param tokenType Type of token to find
	 * @return <code>true</code> if there's a token of this type in the list;
	 * 		<code>false</code> if there isn't at least one token of this type. 
	 */
	public boolean hasTokenType(Class<? extends DateTimePatternToken> tokenType) {
		boolean retVal = false;
		
		for (DateTimePatternToken token : tokens) {
			// Exact class match: a subclass of tokenType is not counted.
			if (token.getClass() == tokenType) {
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}

	/**
	 * Get a count of the tokens of the specified type
	 * @param tokenType Type of token to find
	 * @return Count of tokens of this type
	 */
	public int getCountTokenType(Class<? extends DateTimePatternToken> tokenType) {
		int retVal = 0;
		
		for (DateTimePatternToken token : tokens) {
			// Exact class match, as in hasTokenType.
			if (token.getClass() == tokenType) {
				retVal++;
			}
		}
		
		return retVal;
	}

	/**
	 * Return the Set of error tokens
	 * @return Error tokens
	 */
	public Set<DateTimePatternToken> getErrorTokens() {
		return errorTokens;
	}

}
