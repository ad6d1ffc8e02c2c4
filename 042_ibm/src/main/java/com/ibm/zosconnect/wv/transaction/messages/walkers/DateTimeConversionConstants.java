/*
 * Shared constants for date conversion: date pattern strings, String.format patterns that zero-pad
 * a number to a fixed width, and character counts per field. Fields declared in an interface are
 * implicitly public static final, so implementing classes can use them unqualified.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

public interface DateTimeConversionConstants {
    static final String copyright_notice =
        "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2020 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The whole pattern is 10 characters: four for the year, two each for month and day, and two
     * separators.
     */
    public static final String DatePatternOAS      = "yyyy-MM-dd";
    public static final String DatePatternCentury = "CC";
    public static final String DatePatternDayOfMonth = "dd";
    public static final String DatePatternDayOfYear = "DDD";
    public static final String DatePatternMonthOfYear = "MM";
    public static final String DatePatternYear = "yyyy";
    public static final String DatePatternYearOfCentury = "YY";

    /**
     * The zero-padded widths match the DateNumChars counts below: String.format("%04d", 7) gives
     * "0007" in 4 characters, and "%03d" with 45 gives "045".
     */
    public static final String DateFormatYear = "%04d";
    public static final String DateFormatMonthOfYear = "%02d";
    public static final String DateFormatDayOfMonth = "%02d";
    public static final String DateFormatDayOfYear = "%03d";

    public static final int DateNumCharsYear = 4;
    public static final int DateNumCharsMonthOfYear = 2;
    public static final int DateNumCharsDayOfMonth = 2;
    public static final int DateNumCharsDayOfYear = 3;
    public static final int DateNumCharsCentury = 2;
    public static final int DateNumCharsYearOfCentury = 2;

}
