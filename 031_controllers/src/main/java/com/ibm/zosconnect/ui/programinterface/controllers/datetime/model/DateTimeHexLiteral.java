/*
 * Pattern token for a hex literal. Besides the matched token text, it keeps the literal's own
 * content, a quoted flag and two column offsets. The offsets shift the inherited begin and end
 * columns so they point at the literal itself. Its summary inserts the literal into a translated
 * message, and toString writes out every field.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.model;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

public class DateTimeHexLiteral extends DateTimePatternToken {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Content of the literal, held apart from the token text. It is empty for the default token
	 * and equals the constructor argument otherwise, until setLiteral replaces it.
	 */
	private String literal;
	/**
	 * Added to the inherited begin column, it starts at zero, so until it is set the literal
	 * begins where the token begins.
	 */
	private int beginColumnDelta = 0;
	private int endColumnDelta = 0;
	private boolean isQuoted = false;

	/**
	 * The fixed text %'' goes to the superclass, and the content starts as an empty string rather
	 * than null.
	 */
	public DateTimeHexLiteral() {
		super("%''");
		this.literal = "";
	}

	public DateTimeHexLiteral(String string) {
		super(string);
		this.literal = string;
	}

	public String getLiteral() {
		return literal;
	}

	public void setLiteral(String literal) {
		this.literal = literal;
	}

	/**
	 * Example: a token at begin column 10 with a begin delta of 2 reports the literal as starting
	 * at column 12, and a delta of -1 would give 9.
	 */
	public int getLiteralBeginColumn() {
		return beginColumn + beginColumnDelta;
	}

	/**
	 * Same rule for the end: end column 20 with an end delta of -1 gives 19.
	 */
	public int getLiteralEndColumn() {
		return endColumn + endColumnDelta;
	}

	public int getBeginColumnDelta() {
		return beginColumnDelta;
	}

	public void setBeginColumnDelta(int beginColumnDelta) {
		this.beginColumnDelta = beginColumnDelta;
	}

	public int getEndColumnDelta() {
		return endColumnDelta;
	}

	public void setEndColumnDelta(int endColumnDelta) {
		this.endColumnDelta = endColumnDelta;
	}

	public boolean isQuoted() {
		return isQuoted;
	}

	public void setQuoted(boolean isQuoted) {
		this.isQuoted = isQuoted;
	}

	@Override
	public String getXlatNameText() {
		return PgmIntXlat.label("DT_HEX_LITERAL");
	}

	@Override
	public String getXlatSummaryText() {
		// The literal is the only insert value for DT_HEX_LITERAL_ISRT, so this text follows any
		// later setLiteral call.
		return PgmIntXlat.label("DT_HEX_LITERAL_ISRT", new String[] { literal });
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(getClass().getSimpleName() + " { ");

		sb.append("text=").append(toString(image)).append(", ");
		sb.append("literal=").append(toString(literal)).append(", ");
		sb.append("beginColumn=").append(toString(beginColumn)).append(", ");
		sb.append("endColumn=").append(toString(endColumn)).append(", ");
		sb.append("beginColumnDelta=").append(toString(beginColumnDelta)).append(", ");
		sb.append("endColumnDelta=").append(toString(endColumnDelta)).append(", ");
		sb.append("isQuoted=").append(toString(isQuoted));

		sb.append(" }");

		return sb.toString();
	}

}
