package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.cc;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYearOfCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;

/**
 * The scanner of date/time patterns. At each position it takes the longest of:
 * <ul>
 * <li>the fields {@code yyyy} (year), {@code YY} (year of century), {@code CC} (century), {@code MM}
 * (month), {@code dd} (day of month) and {@code DDD} (day of year);</li>
 * <li>a hexadecimal literal {@code %'hex'} or {@code %"hex"};</li>
 * <li>a quoted literal {@code 'text'} or {@code "text"} (a missing closing quote ends it at the end of the
 * pattern);</li>
 * <li>an escaped character {@code \c};</li>
 * <li>a run of characters that are not letters, quotes, {@code %} or {@code \} (for example {@code -} or
 * {@code /});</li>
 * <li>any other single character (a letter that starts no field).</li>
 * </ul>
 * Every token is a {@link DateTimePatternToken}; literals are {@link DateTimeLiteral}s (or
 * {@link DateTimeHexLiteral}s) whose column deltas mark the text between the quotes.
 */
public class DateTimePatternParserCC implements DateTimePatternParserCCConstants {

	private final String text;

	private int position;

	/**
	 * @param stream   the pattern
	 * @param encoding the character set of the stream
	 * @throws IOException when the stream cannot be read
	 */
	public DateTimePatternParserCC(InputStream stream, String encoding) throws IOException {
		try {
			// The whole stream is read here; after that the scanner works only on the string.
			text = new String(stream.readAllBytes(), encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name reaches the caller as an IOException.
			throw new IOException(e);
		}
	}

	/**
	 * @return the next token, or a token of kind {@link #EOF} at the end of the pattern
	 */
	public Token getNextToken() {
		// Every call at the end returns a new EOF token placed one past the last column: "MM"
		// gives column 3.
		if (position >= text.length()) {
			Token eof = new Token(""); //$NON-NLS-1$
			eof.kind = EOF;
			eof.beginColumn = eof.endColumn = position + 1;
			return eof;
		}
		int start = position;
		char c = text.charAt(position);
		DateTimePatternToken token;
		int kind;
		// Fields are case-sensitive and match only in full. "yyyy-MM-dd" gives Year, "-",
		// MonthOfYear, "-", DayOfMonth, but "yyy" gives three single y characters and "YYYY" gives
		// two YY tokens.
		if (text.startsWith("yyyy", position)) { //$NON-NLS-1$
			token = new DateTimeYear(text.substring(position, position + 4));
			kind = Year;
			position += 4;
		} else if (text.startsWith("DDD", position)) { //$NON-NLS-1$
			token = new DateTimeDayOfYear(text.substring(position, position + 3));
			kind = DayOfYear;
			position += 3;
		} else if (text.startsWith("YY", position)) { //$NON-NLS-1$
			token = new DateTimeYearOfCentury(text.substring(position, position + 2));
			kind = YearOfCentury;
			position += 2;
		} else if (text.startsWith("CC", position)) { //$NON-NLS-1$
			token = new DateTimeCentury(text.substring(position, position + 2));
			kind = Century;
			position += 2;
		} else if (text.startsWith("MM", position)) { //$NON-NLS-1$
			token = new DateTimeMonthOfYear(text.substring(position, position + 2));
			kind = MonthOfYear;
			position += 2;
		} else if (text.startsWith("dd", position)) { //$NON-NLS-1$
			token = new DateTimeDayOfMonth(text.substring(position, position + 2));
			kind = DayOfMonth;
			position += 2;
		} else if (c == '%' && position + 1 < text.length() && isQuote(text.charAt(position + 1))
				&& text.indexOf(text.charAt(position + 1), position + 2) > 0) {
			char quote = text.charAt(position + 1);
			int close = text.indexOf(quote, position + 2);
			DateTimeHexLiteral hex = new DateTimeHexLiteral(text.substring(position, close + 1));
			hex.setLiteral(text.substring(position + 2, close));
			// The deltas drop %' at the front and the closing quote at the end: %'0F' gives the
			// literal 0F.
			hex.setBeginColumnDelta(2);
			hex.setEndColumnDelta(-1);
			hex.setQuoted(true);
			token = hex;
			kind = quote == '\'' ? SingleQuoteHexLiteral : DoubleQuoteHexLiteral;
			position = close + 1;
		} else if (isQuote(c)) {
			// An unclosed quote runs to the end, and the end delta stays 0 because there is no
			// closing quote to drop: 'T gives T.
			int close = text.indexOf(c, position + 1);
			int end = close < 0 ? text.length() : close + 1;
			DateTimeLiteral literal = new DateTimeLiteral(text.substring(position, end));
			literal.setLiteral(text.substring(position + 1, close < 0 ? text.length() : close));
			literal.setBeginColumnDelta(1);
			literal.setEndColumnDelta(close < 0 ? 0 : -1);
			literal.setQuoted(true);
			token = literal;
			kind = c == '\'' ? SingleQuoteLiteral : DoubleQuoteLiteral;
			position = end;
		} else if (c == '\\' && position + 1 < text.length()) {
			DateTimeLiteral literal = new DateTimeLiteral(text.substring(position, position + 2));
			literal.setLiteral(text.substring(position + 1, position + 2));
			literal.setBeginColumnDelta(1);
			literal.setEscaped(true);
			token = literal;
			kind = EscapedLiteral;
			position += 2;
		} else if (isLiteralChar(c)) {
			int end = position;
			while (end < text.length() && isLiteralChar(text.charAt(end))) {
				end++;
			}
			token = new DateTimeLiteral(text.substring(position, end));
			kind = Literal;
			position = end;
		} else {
			token = new DateTimeLiteral(text.substring(position, position + 1));
			kind = AnyChar;
			position++;
		}
		token.kind = kind;
		// Columns are 1-based and inclusive: a token over indexes 4 to 5 gets columns 5 and 6.
		token.beginColumn = start + 1;
		token.endColumn = position;
		return token;
	}

	private static boolean isQuote(char c) {
		return c == '\'' || c == '"';
	}

	private static boolean isLiteralChar(char c) {
		return !Character.isLetter(c) && !isQuote(c) && c != '%' && c != '\\';
	}
}
