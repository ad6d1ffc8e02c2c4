/*
 * Suggests date/time pattern components to insert at a one-based cursor column of an already
 * parsed pattern. generatePatternProposals finds the tokens before, at and after the cursor. It
 * returns nothing when the cursor sits in a quoted or hex literal. Otherwise it gathers any run of
 * unquoted one-letter literals just before the cursor as a typed prefix. It then runs six checkAdd
 * methods in a fixed order; each adds a proposal only if the pattern lacks that component and its
 * conflicting ones, and the prefix fits. Each proposal carries the new token, the rewritten
 * pattern text and the resulting cursor index.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYearOfCentury;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DateTimeProposalGenerator implements DateTimePatternParserConstants {

	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. "
			+ "5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by"
			+ " GSA ADP Schedule Contract with Example Corp.";

	/**
	 * First letter of each component name, with lower-case forms added for CC and MM, giving C, c,
	 * d, D, M, m, y and Y; only one-character literal tokens equal to one of these can form a
	 * typed prefix.
	 */
	private static final List<String> PrefixLiterals = Arrays.asList(
			"CC".substring(0, 1),
			"CC".substring(0, 1).toLowerCase(),
			"dd".substring(0, 1),
			"DDD".substring(0, 1),
			"MM".substring(0, 1),
			"MM".substring(0, 1).toLowerCase(),
			"yyyy".substring(0, 1),
			"YY".substring(0, 1));

	/**
	 * The parse result and column are fixed at construction; the three token fields are recomputed
	 * at the start of every generatePatternProposals call.
	 */
	private DateTimePatternParseResult parseResult;
	private int currentColumn;
	private DateTimePatternToken prevToken;
	private DateTimePatternToken currToken;
	private DateTimePatternToken nextToken;

	/**
	 * Keeps callers from creating a generator without a parse result and column, which
	 * generatePatternProposals needs.
	 */
	@SuppressWarnings("unused")
	private DateTimeProposalGenerator() {
		super();
	}

	/**
	 * currentColumn is one-based, so 1 means before the first character and the insert index is
	 * currentColumn - 1; parseResult is not checked here but is dereferenced on every proposal
	 * call.
	 */
	public DateTimeProposalGenerator(DateTimePatternParseResult parseResult, int currentColumn) {
		super();
		this.parseResult = parseResult;
		this.currentColumn = currentColumn;
	}

	/**
	 * Returns a new list each call, empty when nothing applies; proposal order follows the
	 * checkAdd call order below.
	 */
	public List<DateTimePatternProposal> generatePatternProposals() {
		List<DateTimePatternProposal> proposals = new ArrayList<DateTimePatternProposal>();
		List<DateTimePatternToken> parseTokens = parseResult.getTokens();
		// Reset because the fields keep the tokens from any earlier call on this instance.
		prevToken = currToken = nextToken = null;
		// An index of -1 means no such token was found.
		int currTokenIndex = -1, nextTokenIndex = -1;
		DateTimePatternToken parseToken;
		// find the previous, current and next token (if any) for the current cursor
		// position
		for (int parseTokenIndex = 0, parseTokenCount = parseTokens.size(); parseTokenIndex < parseTokenCount
				&& (currToken == null || nextToken == null); ++parseTokenIndex) {
			parseToken = parseTokens.get(parseTokenIndex);
			// A token covers the cursor when it starts left of the column and ends at or after it;
			// a token starting at or after the column is the next token, and the loop stops once
			// both are found.
			if (currToken == null && parseToken.beginColumn < currentColumn && parseToken.endColumn >= currentColumn) {
				currTokenIndex = parseTokenIndex;
				currToken = parseToken;
			} else if (nextToken == null && parseToken.beginColumn >= currentColumn) {
				nextTokenIndex = parseTokenIndex;
				nextToken = parseToken;
			}
		}
		// The previous token is the one before the current token, else the one before the next
		// token, else the last token when the cursor lies past every token; if the found token is
		// first in the list, prevToken stays null.
		if (currTokenIndex > 0)
			prevToken = parseTokens.get(currTokenIndex - 1);
		else if (nextTokenIndex > 0)
			prevToken = parseTokens.get(nextTokenIndex - 1);
		else if (currTokenIndex < 0 && nextTokenIndex < 0 && parseTokens.size() > 0)
			prevToken = parseTokens.get(parseTokens.size() - 1);

		// return no proposals if current token is quoted or hex literal
		if (isQuotedOrHexLiteral(currToken))
			return proposals;

		// check if the previous token is a prefix literal
		StringBuilder literalPrefixBld = null;
		// An empty prefix, not null, means nothing was typed, so every check below falls to plain
		// insertion.
		String literalPrefix = "";
		String buffer = null;
		String firstLiteral = null;
		if (prevToken != null) {
			// Walks left from prevToken while tokens are plain prefix literals; the nearest
			// literal seeds the prefix, earlier ones are prepended only when equal to it ignoring
			// case, and a differing letter is skipped without ending the walk. For example, tokens
			// y, D, d before the cursor give the prefix dD, since y differs from d.
			for (int parseTokenIndex = parseTokens.indexOf(
					prevToken); parseTokenIndex >= 0 && isPlainPrefixLiteral(
							parseTokens.get(parseTokenIndex)); --parseTokenIndex) {
				buffer = parseTokens.get(parseTokenIndex).getText();
				if (literalPrefixBld == null) {
					literalPrefixBld = new StringBuilder();
					literalPrefixBld.append(buffer);
					firstLiteral = buffer;
				} else if (buffer.equalsIgnoreCase(firstLiteral)) {
					literalPrefixBld.insert(0, buffer);
				}
			}
			if (literalPrefixBld != null)
				literalPrefix = literalPrefixBld.toString();
		}

		// Each check reads only the parse result and prefix, not the list, so a prefix such as D
		// yields both a day-of-month and a day-of-year proposal.
		checkAddYear(literalPrefix, proposals);
		checkAddMonthOfYear(literalPrefix, proposals);
		checkAddDayOfMonth(literalPrefix, proposals);
		checkAddDayOfYear(literalPrefix, proposals);
		checkAddCentury(literalPrefix, proposals);
		checkAddYearOfCentury(literalPrefix, proposals);
		return proposals;
	}

	private void checkAddCentury(String literalPrefix, List<DateTimePatternProposal> proposals) {
		// Century is offered only when neither century nor full year is present, and only for an
		// empty prefix or one that CC starts with ignoring case, such as c or Cc.
		if (!parseResult.hasTokenType(DateTimeCentury.class) && !parseResult.hasTokenType(DateTimeYear.class)) {
			if (StringUtils.isBlank(literalPrefix)
					|| org.apache.commons.lang3.StringUtils.startsWithIgnoreCase("CC", literalPrefix)) {
				DateTimePatternToken newToken = new DateTimeCentury();
				String newPattern = null;
				// A typed prefix is replaced by the token text, otherwise the token is inserted at
				// the cursor.
				if (literalPrefix != null && !literalPrefix.isEmpty())
					newPattern = replaceLiteralInPattern(literalPrefix, currentColumn, parseResult.getPatternText(),
							newToken);
				else
					newPattern = DateTimeProposalGenerator.insertIntoPattern(currentColumn, parseResult.getPatternText(),
							newToken);
				int cursorPosition = computeCursorPosition(currentColumn, literalPrefix, newToken);
				proposals.add(new DateTimePatternProposal(newToken, newPattern, cursorPosition));
			}
		}
	}

	private void checkAddDayOfMonth(String literalPrefix, List<DateTimePatternProposal> proposals) {
		// Day of month conflicts with an existing day of month or day of year.
		if (!parseResult.hasTokenType(DateTimeDayOfMonth.class) && !parseResult.hasTokenType(DateTimeDayOfYear.class)) {
			if (StringUtils.isBlank(literalPrefix)
					|| org.apache.commons.lang3.StringUtils.startsWithIgnoreCase("dd", literalPrefix)) {
				DateTimePatternToken newToken = new DateTimeDayOfMonth();
				String newPattern = null;
				if (literalPrefix != null && !literalPrefix.isEmpty())
					newPattern = replaceLiteralInPattern(literalPrefix, currentColumn, parseResult.getPatternText(),
							newToken);
				else
					newPattern = DateTimeProposalGenerator.insertIntoPattern(currentColumn, parseResult.getPatternText(),
							newToken);
				int cursorPosition = computeCursorPosition(currentColumn, literalPrefix, newToken);
				proposals.add(new DateTimePatternProposal(newToken, newPattern, cursorPosition));
			}
		}
	}

	private void checkAddDayOfYear(String literalPrefix, List<DateTimePatternProposal> proposals) {
		// Day of year conflicts with any existing day of year, month or day of month.
		if (!parseResult.hasTokenType(DateTimeDayOfYear.class) && !parseResult.hasTokenType(DateTimeMonthOfYear.class)
				&& !parseResult.hasTokenType(DateTimeDayOfMonth.class)) {
			if (StringUtils.isBlank(literalPrefix)
					|| org.apache.commons.lang3.StringUtils.startsWithIgnoreCase("DDD", literalPrefix)) {
				DateTimePatternToken newToken = new DateTimeDayOfYear();
				String newPattern = null;
				if (literalPrefix != null && !literalPrefix.isEmpty())
					newPattern = replaceLiteralInPattern(literalPrefix, currentColumn, parseResult.getPatternText(),
							newToken);
				else
					newPattern = DateTimeProposalGenerator.insertIntoPattern(currentColumn, parseResult.getPatternText(),
							newToken);
				int cursorPosition = computeCursorPosition(currentColumn, literalPrefix, newToken);
				proposals.add(new DateTimePatternProposal(newToken, newPattern, cursorPosition));
			}
		}
	}

	private void checkAddMonthOfYear(String literalPrefix, List<DateTimePatternProposal> proposals) {
		// Month conflicts with an existing month or day of year.
		if (!parseResult.hasTokenType(DateTimeMonthOfYear.class) && !parseResult.hasTokenType(DateTimeDayOfYear.class)) {
			if (StringUtils.isBlank(literalPrefix)
					|| org.apache.commons.lang3.StringUtils.startsWithIgnoreCase("MM", literalPrefix)) {
				DateTimePatternToken newToken = new DateTimeMonthOfYear();
				String newPattern = null;
				if (literalPrefix != null && !literalPrefix.isEmpty())
					newPattern = replaceLiteralInPattern(literalPrefix, currentColumn, parseResult.getPatternText(),
							newToken);
				else
					newPattern = DateTimeProposalGenerator.insertIntoPattern(currentColumn, parseResult.getPatternText(),
							newToken);
				int cursorPosition = computeCursorPosition(currentColumn, literalPrefix, newToken);
				proposals.add(new DateTimePatternProposal(newToken, newPattern, cursorPosition));
			}
		}
	}

	private void checkAddYear(String literalPrefix, List<DateTimePatternProposal> proposals) {
		// Full year conflicts with any existing year, century or year of century, while century
		// and year of century may appear together.
		if (!parseResult.hasTokenType(DateTimeYear.class) && !parseResult.hasTokenType(DateTimeCentury.class)
				&& !parseResult.hasTokenType(DateTimeYearOfCentury.class)) {
			if (StringUtils.isBlank(literalPrefix)
					|| org.apache.commons.lang3.StringUtils.startsWithIgnoreCase("yyyy", literalPrefix)) {
				DateTimePatternToken newToken = new DateTimeYear();
				String newPattern = null;
				if (literalPrefix != null && !literalPrefix.isEmpty())
					newPattern = replaceLiteralInPattern(literalPrefix, currentColumn, parseResult.getPatternText(),
							newToken);
				else
					newPattern = DateTimeProposalGenerator.insertIntoPattern(currentColumn, parseResult.getPatternText(),
							newToken);
				int cursorPosition = computeCursorPosition(currentColumn, literalPrefix, newToken);
				proposals.add(new DateTimePatternProposal(newToken, newPattern, cursorPosition));
			}
		}
	}

	private void checkAddYearOfCentury(String literalPrefix, List<DateTimePatternProposal> proposals) {
		// Year of century conflicts with an existing year of century or full year.
		if (!parseResult.hasTokenType(DateTimeYearOfCentury.class) && !parseResult.hasTokenType(DateTimeYear.class)) {
			if (StringUtils.isBlank(literalPrefix)
					|| org.apache.commons.lang3.StringUtils.startsWithIgnoreCase("YY", literalPrefix)) {
				DateTimePatternToken newToken = new DateTimeYearOfCentury();
				String newPattern = null;
				if (literalPrefix != null && !literalPrefix.isEmpty())
					newPattern = replaceLiteralInPattern(literalPrefix, currentColumn, parseResult.getPatternText(),
							newToken);
				else
					newPattern = DateTimeProposalGenerator.insertIntoPattern(currentColumn, parseResult.getPatternText(),
							newToken);
				int cursorPosition = computeCursorPosition(currentColumn, literalPrefix, newToken);
				proposals.add(new DateTimePatternProposal(newToken, newPattern, cursorPosition));
			}
		}
	}

	// --- static
	// -------------------------------------------------------------------------------------------------------

	private static String replaceLiteralInPattern(String literal, int column, String pattern, DateTimePatternToken token) {
		// Cuts out the literal.length() characters ending at cursor index column - 1 and puts the
		// token text there. For example, pattern yyyy-D with column 7 and literal D keeps yyyy- on
		// the left and nothing on the right.
		String p1, p2, p3;
		// get the partial pattern to the left of the literal prefix
		p1 = StringUtils.substring(pattern, 0, column - literal.length() - 1);
		// get the remaining pattern after the literal prefix
		p2 = StringUtils.substring(pattern, column - 1);
		// concatenate then return
		p3 = p1 + token.getText() + p2;
		return p3;
	}

	private static String insertIntoPattern(int column, String pattern, DateTimePatternToken token) {
		// With column 1 the token is prepended; with column one past the pattern end it is
		// appended, as StringUtils.substring returns an empty string for a start at the end.
		String p1, p2, p3;
		// get the partial pattern to the left of the cursor
		p1 = StringUtils.substring(pattern, 0, column - 1);
		// get the remaining pattern from the cursor on
		p2 = StringUtils.substring(pattern, column - 1);
		// concatenate then return
		p3 = p1 + token.getText() + p2;
		return p3;
	}

	/**
	 * Checks if the token is a dateTimeLiteral with the isQuoted or isEscaped
	 * properties set to false (not quoted or escaped)
	 * 
	 * @param token a pattern token
	 * @return true if a plain (not quoted or escaped) prefix literal
	 */
	private static boolean isPlainPrefixLiteral(DateTimePatternToken token) {
		// A null token fails the instanceof test, so it is not a prefix literal.
		boolean retVal = false;
		if (token instanceof DateTimeLiteral) {
			if (!((DateTimeLiteral) token).isQuoted() && !((DateTimeLiteral) token).isEscaped())
				if (PrefixLiterals.contains(token.getText()))
					retVal = true;
		}
		return retVal;
	}

	/**
	 * Checks if the token is a dateTimeLiteral with the isQuoted property set to
	 * true or is a HexLiteral.
	 * 
	 * @param token a pattern token
	 * @return true if token is a quoted dateTimeLiteral or HexLiteral
	 */
	private static boolean isQuotedOrHexLiteral(DateTimePatternToken token) {
		// An escaped but unquoted literal is not excluded here, and a null token returns false, so
		// proposals are still made when no token covers the cursor.
		boolean retVal = false;
		if (token instanceof DateTimeLiteral) {
			if (((DateTimeLiteral) token).isQuoted())
				retVal = true;
		} else if (token instanceof DateTimeHexLiteral)
			retVal = true;
		return retVal;
	}

	/**
	 * Compute the cursor position in new pattern.
	 */
	private static int computeCursorPosition(int currentColumn, String literalPrefix, DateTimePatternToken tokenToAdd) {
		// The cursor index becomes the insert index plus the token text length, minus the replaced
		// prefix length. For example, column 7, prefix D and a two-character token give 6 + 2 - 1
		// = 7, just past the token in yyyy- followed by that token.
		int retVal = Math.max(0, currentColumn - 1);
		if (tokenToAdd != null)
			if (tokenToAdd.getText() != null)
				retVal += tokenToAdd.getText().length();
		if (literalPrefix != null)
			retVal -= literalPrefix.length();
		return retVal;
	}

}
