package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.cc.Token;

/**
 * A token of a date/time pattern: a field (year, month, day, ...) or a literal, with its columns in the
 * pattern and its translated name and summary.
 */
public abstract class DateTimePatternToken extends Token {

	/**
	 * @param image the text of the token
	 */
	protected DateTimePatternToken(String image) {
		super(image);
	}

	/**
	 * @return the text of the token as it stands in the pattern
	 */
	public String getText() {
		return image;
	}

	/**
	 * @return the 1-based column of the first character
	 */
	public int getBeginColumn() {
		return beginColumn;
	}

	/**
	 * @return the 1-based column of the last character
	 */
	public int getEndColumn() {
		// The column is inclusive: "yyyy" at the start spans columns 1 to 4, so its length is end
		// - begin + 1.
		return endColumn;
	}

	/**
	 * @return the translated name of the token's field
	 */
	public abstract String getXlatNameText();

	/**
	 * @return the translated one-line summary of the token
	 */
	public abstract String getXlatSummaryText();

	/**
	 * @param value a value of the token
	 * @return its text for {@link #toString()}, {@code null} as "null"
	 */
	protected static String toString(Object value) {
		// String.valueOf gives "null" for null instead of throwing.
		return String.valueOf(value);
	}

	@Override
	public String toString() {
		// Unlike Token.toString, which gives only the text, this adds the class and the columns.
		return getClass().getSimpleName() + " { text=" + image + ", beginColumn=" + beginColumn + ", endColumn="
				+ endColumn + " }";
	}
}
