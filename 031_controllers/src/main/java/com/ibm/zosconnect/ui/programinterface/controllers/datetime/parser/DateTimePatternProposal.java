package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import org.eclipse.jface.fieldassist.IContentProposal;

/**
 * A content-assist proposal of the date/time pattern field: the pattern with one more field inserted,
 * and where the cursor goes after it.
 */
public class DateTimePatternProposal implements IContentProposal {

	private final DateTimePatternToken token;

	private final String pattern;

	private final int cursorPosition;

	/**
	 * @param token          the field the proposal inserts
	 * @param pattern        the whole pattern after the insertion
	 * @param cursorPosition the 0-based cursor position after the inserted field
	 */
	public DateTimePatternProposal(DateTimePatternToken token, String pattern, int cursorPosition) {
		this.token = token;
		this.pattern = pattern;
		this.cursorPosition = cursorPosition;
	}

	/**
	 * @return the field the proposal inserts
	 */
	public DateTimePatternToken getToken() {
		return token;
	}

	@Override
	public String getContent() {
		return pattern;
	}

	@Override
	public int getCursorPosition() {
		return cursorPosition;
	}

	@Override
	public String getLabel() {
		// For example, "MM - " followed by the translated name of the month field.
		return token.getText() + " - " + token.getXlatNameText(); //$NON-NLS-1$
	}

	@Override
	public String getDescription() {
		return token.getXlatSummaryText();
	}
}
