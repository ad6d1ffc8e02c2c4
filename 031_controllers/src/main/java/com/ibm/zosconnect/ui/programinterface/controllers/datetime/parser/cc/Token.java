package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.cc;

/**
 * A token the date/time pattern scanner returns: its kind (one of
 * {@link DateTimePatternParserCCConstants}), its text and its 1-based first and last columns.
 */
public class Token {

	/** The token kind; 0 is the end of the pattern. */
	public int kind;

	/** The 1-based column of the first character. */
	public int beginColumn;

	/** The 1-based column of the last character. */
	public int endColumn;

	/** The text of the token as it stands in the pattern. */
	public String image;

	/**
	 * @param image the text of the token
	 */
	public Token(String image) {
		this.image = image;
	}

	/**
	 * Only the text, so an EOF token prints as an empty string.
	 */
	@Override
	public String toString() {
		return image;
	}
}
