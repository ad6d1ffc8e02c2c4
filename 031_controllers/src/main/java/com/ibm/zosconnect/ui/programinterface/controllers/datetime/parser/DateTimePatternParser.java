package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYearOfCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.cc.DateTimePatternParserCC;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.cc.DateTimePatternParserCCConstants;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.cc.Token;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.DateTimePatternParserException;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * Tokenizes a pattern with the generated scanner, then checks the tokens against each other and,
 * in DATE mode, that a whole date is present.
 */
public class DateTimePatternParser implements DateTimePatternParserCCConstants {

	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. " +
			"5655-CEE " +
			"(C) Copyright IBM Corp. 2020. " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The text is encoded and decoded with this same charset, so characters reach the scanner
	 * unchanged.
	 */
	private static final String PatternCharsetName = "UTF-16BE";
	private static final Pattern HEX_PATTERN = Pattern.compile("[A-Fa-f0-9]+");

	private DateTimePatternParserMode mode;
	
	@SuppressWarnings("unused")
	private DateTimePatternParser() {
		
	}

	public DateTimePatternParser(DateTimePatternParserMode mode) {
		this.mode = mode;
	}

	/**
	 * Validation problems are returned in the result; only scanner or runtime failures are thrown,
	 * wrapped in DateTimePatternParserException. A null pattern is parsed as empty, which in DATE
	 * mode yields the three "required" errors.
	 */
	public DateTimePatternParseResult parse(String patternText) throws DateTimePatternParserException {
		
		if (patternText == null) {
			patternText = "";
		}
		DateTimePatternParseResult parseResult = new DateTimePatternParseResult(patternText);
		
		ByteArrayInputStream parserCCInputStream = null;
				
		try {
			parserCCInputStream = new ByteArrayInputStream(patternText.getBytes(Charset.forName(PatternCharsetName)));
			DateTimePatternParserCC parserCC = new DateTimePatternParserCC(parserCCInputStream, PatternCharsetName);
			
			// Collect tokens until the end-of-input token
			Token tokenCC = parserCC.getNextToken();
			while (tokenCC != null && tokenCC.kind != EOF) {
				// Each scanner token is cast here, so every kind the scanner returns must be a
				// DateTimePatternToken or the parse fails.
				parseResult.getTokens().add((DateTimePatternToken)tokenCC);
				tokenCC = parserCC.getNextToken();
			}

			// All tokens are collected before validation, because each rule counts or looks for
			// tokens anywhere in the pattern, not only before this one.
			for (DateTimePatternToken token : parseResult.getTokens()) {
				if (token instanceof DateTimeCentury) {
					validateToken((DateTimeCentury)token, parseResult);
				} else if (token instanceof DateTimeDayOfMonth) {
					validateToken((DateTimeDayOfMonth)token, parseResult);
				} else if (token instanceof DateTimeDayOfYear) {
					validateToken((DateTimeDayOfYear)token, parseResult);
				} else if (token instanceof DateTimeLiteral) {
					validateToken((DateTimeLiteral)token, parseResult);
				} else if (token instanceof DateTimeHexLiteral) {
					validateToken((DateTimeHexLiteral)token, parseResult);
				} else if (token instanceof DateTimeMonthOfYear) {
					validateToken((DateTimeMonthOfYear)token, parseResult);
				} else if (token instanceof DateTimeYear) {
					validateToken((DateTimeYear)token, parseResult);
				} else if (token instanceof DateTimeYearOfCentury) {
					validateToken((DateTimeYearOfCentury)token, parseResult);
				}
			}

			// Runs after the per-token checks so its errors follow theirs in the error list.
			if (DateTimePatternParserMode.DATE.equals(this.mode)) {
				validateDate(parseResult);
			}

		} catch (Throwable e) {
			throw new DateTimePatternParserException(e);
		} finally {
			IOUtils.closeQuietly(parserCCInputStream);
		}
		
		return parseResult;
				
	}
	
	
	//--------------------------------------------------------------------------

	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - Exactly one token
	 *     - A year of century token is required with the century token
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeCentury token, DateTimePatternParseResult parseResult) {
		
		// Runs once per century token; duplicate messages are suppressed, but every extra token is
		// marked.
		if (parseResult.getCountTokenType(DateTimeCentury.class) > 1) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_MULT_CENTURY_OF_ERA"), token);
		}

		// Century needs a year-of-century token; validateToken for year of century checks the
		// reverse.
		if (! parseResult.hasTokenType(DateTimeYearOfCentury.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_REQD_CENTURY_NO_YEAR_OF_ERA"), token);
		}
		
	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - Exactly one token
	 *     - The day of month and day of year tokens are mutually exclusive
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeDayOfMonth token, DateTimePatternParseResult parseResult) {
		
		if (parseResult.getCountTokenType(DateTimeDayOfMonth.class) > 1) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_MULT_DAY_OF_MONTH"), token);
		}
		
		// The same message as in the day-of-year check, so a pattern with both reports it once and
		// marks both tokens.
		if (parseResult.hasTokenType(DateTimeDayOfYear.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_DAY_OF_MONTH_AND_DAY_OF_YEAR"), token);
		}

	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - Exactly one token
	 *     - The day of month and day of year tokens are mutually exclusive
	 *     - The month of year and day of year tokens are mutually exclusive
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeDayOfYear token, DateTimePatternParseResult parseResult) {
		
		if (parseResult.getCountTokenType(DateTimeDayOfYear.class) > 1) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_MULT_DAY_OF_YEAR"), token);
		}
		
		if (parseResult.hasTokenType(DateTimeDayOfMonth.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_DAY_OF_MONTH_AND_DAY_OF_YEAR"), token);
		}
		
		if (parseResult.hasTokenType(DateTimeMonthOfYear.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_MONTH_OF_YEAR_AND_DAY_OF_YEAR"), token);
		}

	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - The token must have a non-empty literal.
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeLiteral token, DateTimePatternParseResult parseResult) {
		
		String literal = token.getLiteral();
		if (literal == null || literal.isEmpty()) {
			// The message carries the token's start column so the user can find it.
			parseResult.addErrorUnique(PgmIntXlat.error("DT_LTRL_EMPTY", token.getBeginColumn()), token);
		}

	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - The token must have a literal longer than one character.
	 *     - The literal must be a length of valid hexadecimal digit pairs.
	 *     - The literal must be a valid sequence of '0'-'9', 'A'-'F' and 'a'-'f'.
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeHexLiteral token, DateTimePatternParseResult parseResult) {
		
		String literal = token.getLiteral();
		// A one-character literal is reported as empty, not as odd length.
		if (literal == null || literal.isEmpty() || (literal.length() == 1)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_LTRL_HEX_EMPTY", token.getBeginColumn()), token);
		} else {
			// The character and length checks are independent, so "0G1" reports both.
			if (! HEX_PATTERN.matcher(literal).matches()) {
				parseResult.addErrorUnique(PgmIntXlat.error("DT_LTRL_HEX_INVALID_CHAR", token.getBeginColumn()), token);
			}
			// Hex digits must pair into bytes: "0A1" (length 3) fails, "0A1B" passes.
			if ((literal.length() % 2) > 0) {
				parseResult.addErrorUnique(PgmIntXlat.error("DT_LTRL_HEX_ODD_LENGTH", token.getBeginColumn()), token);
			}
		}
		
	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - Exactly one token
	 *     - The month of year and day of year tokens are mutually exclusive
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeMonthOfYear token, DateTimePatternParseResult parseResult) {
		
		if (parseResult.getCountTokenType(DateTimeMonthOfYear.class) > 1) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_MULT_MONTH_OF_YEAR"), token);
		}
		
		if (parseResult.hasTokenType(DateTimeDayOfYear.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_MONTH_OF_YEAR_AND_DAY_OF_YEAR"), token);
		}
		
	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - Exactly one token
	 *     - The year and year of century tokens are mutually exclusive
	 *     - The year and century tokens are mutually exclusive
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeYear token, DateTimePatternParseResult parseResult) {
		
		if (parseResult.getCountTokenType(DateTimeYear.class) > 1) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_MULT_YEAR"), token);
		}
		
		if (parseResult.hasTokenType(DateTimeYearOfCentury.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_YEAR_AND_YEAR_OF_ERA"), token);
		}

		// Year excludes the century and year-of-century pair in both directions.
		if (parseResult.hasTokenType(DateTimeCentury.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_YEAR_AND_CENTURY_OF_ERA"), token);
		}

	}
	
	/**
	 * Validate the specified token. 
	 * This looks for:
	 *     - Exactly one token
	 *     - A century token is required with the year of century token
	 *     - The year and year of century tokens are mutually exclusive
	 * @param token Token to validate
	 * @param parseResult A results container for any validation errors or warnings
	 */
	public void validateToken(DateTimeYearOfCentury token, DateTimePatternParseResult parseResult) {
		
		if (parseResult.getCountTokenType(DateTimeYearOfCentury.class) > 1) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_MULT_YEAR_OF_ERA"), token);
		}

		if (! parseResult.hasTokenType(DateTimeCentury.class)) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_REQD_YEAR_OF_ERA_NO_CENTURY"), token);
		}

		if (parseResult.hasTokenType(DateTimeYear.class)) {
			// The message names the century, not year of century; it matches the text used by the
			// year check, so one message covers both.
			parseResult.addErrorUnique(PgmIntXlat.error("DT_BOTH_YEAR_AND_CENTURY_OF_ERA"), token);
		}

	}
	
	/**
	 * Validate a date pattern. It requires:
	 * <pre>
	 *     - Year: a year token, or a century and a year of century token
	 *     - Month: a month of year or a day of year token
	 *     - Day: a day of month or a day of year token
	 * </pre>
	 * @param parseResult A results container for any validation errors
	 */
	public void validateDate(DateTimePatternParseResult parseResult) {

		boolean year  = false;
		boolean month = false;
		boolean day   = false;

		if (parseResult.hasTokenType(DateTimeYear.class)) {
			year = true;
		} else if (parseResult.hasTokenType(DateTimeCentury.class) && parseResult.hasTokenType(DateTimeYearOfCentury.class)) {
			year = true;
		}

		// Day of year counts for both month and day, so "yyyyDDD" is a complete date.
		if (parseResult.hasTokenType(DateTimeMonthOfYear.class) || parseResult.hasTokenType(DateTimeDayOfYear.class)) {
			month = true;
		}
		
		if (parseResult.hasTokenType(DateTimeDayOfMonth.class) || parseResult.hasTokenType(DateTimeDayOfYear.class)) {
			day = true;
		}

		if (! year) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_REQD_PTRN_4YEAR"));
		}
		if (! month) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_REQD_PTRN_2MONTH"));
		}
		if (! day) {
			parseResult.addErrorUnique(PgmIntXlat.error("DT_REQD_PTRN_2DAY"));
		}

	}
	
	// getters/setters ---------------------------------------------------------

	public DateTimePatternParserMode getMode() {
		return mode;
	}
	
}
