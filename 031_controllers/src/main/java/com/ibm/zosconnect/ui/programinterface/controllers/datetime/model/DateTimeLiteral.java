/*
 * Pattern token for a plain literal. It keeps the literal's content apart from the matched text,
 * along with quoted and escaped flags and two offsets that move the inherited columns onto the
 * literal. The summary inserts the literal into a translated message, and toString lists the text,
 * content, columns, deltas and quoted flag.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.model;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

public class DateTimeLiteral extends DateTimePatternToken {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Content of the literal. It is empty for the default token and equals the constructor
	 * argument otherwise, until setLiteral changes it.
	 */
	private String literal;
	/**
	 * Both deltas start at zero, so until a setter runs the literal's columns equal the token's
	 * inherited columns.
	 */
	private int beginColumnDelta = 0;
	private int endColumnDelta = 0;
	private boolean isQuoted = false;
	/**
	 * Escaped state, false unless setEscaped is called; toString does not write it out.
	 */
	private boolean isEscaped = false;

	public DateTimeLiteral() {
		// The fixed text '' goes to the superclass, and the content is set to an empty string so
		// the summary insert is never null here.
		super("''");
		this.literal = "";
	}

	public DateTimeLiteral(String string) {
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
	 * Example: begin column 4 plus a begin delta of 1 places the literal at column 5.
	 */
	public int getLiteralBeginColumn() {
		return beginColumn + beginColumnDelta;
	}

	/**
	 * End column 9 plus an end delta of -1 gives 8.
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

	public boolean isEscaped() {
		return isEscaped;
	}

	public void setEscaped(boolean isEscaped) {
		this.isEscaped = isEscaped;
	}

	@Override
	public String getXlatNameText() {
		return PgmIntXlat.label("DT_LITERAL");
	}

	@Override
	public String getXlatSummaryText() {
		// The current literal is the single insert value for DT_LITERAL_ISRT, so the summary
		// reflects the latest setLiteral call.
		return PgmIntXlat.label("DT_LITERAL_ISRT", new String[] { literal });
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
