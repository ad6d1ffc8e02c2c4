/*
 * Text forms of the elements a date/time pattern may hold, from year and day fields to quoted and
 * hexadecimal literals.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

public interface DateTimePatternParserConstants {
	
	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. " +
			"5655-CEE " +
			"(C) Copyright IBM Corp. 2020. " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String Text_Year = "yyyy"; // 4 y

	public static final String Text_MonthOfYear = "MM"; // 2 M

	public static final String Text_DayOfMonth = "dd"; // 2 d

	/**
	 * Upper-case DDD means day of year and lower-case dd means day of month, so letter case
	 * separates these fields.
	 */
	public static final String Text_DayOfYear = "DDD"; // 3 D

	// Hexadecimal character string literal: %'hexadec'.
	public static final String Text_HexLiteral = "%''";

	// Text literal: 'text'.
	public static final String Text_Literal = "''";

	/**
	 * The parser's validation requires CC alongside this.
	 */
	public static final String Text_YearOfCentury = "YY"; // 2 Y

	public static final String Text_Century = "CC"; // 2 C

}
