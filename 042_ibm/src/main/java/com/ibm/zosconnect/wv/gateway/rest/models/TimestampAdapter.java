/*
 * Converts between String and java.sql.Timestamp for JAXB. Unmarshalling first tries to read the
 * text as epoch milliseconds and otherwise parses it with the pattern. Marshalling always writes
 * the pattern. Both static helpers parse in the default time zone.
 */
package com.ibm.zosconnect.wv.gateway.rest.models;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class TimestampAdapter extends XmlAdapter<String, Timestamp> {
    static final String copyright_notice = "Licensed Materials - Property of IBM "
            + "5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Each method builds its own SimpleDateFormat from this pattern, so no formatter instance is
     * shared between calls.
     */
    private static String format = "yyyy-MM-dd HH:mm:ss.SSS";

    // accepts either epoch milliseconds or a date in the format above
    @Override
    public Timestamp unmarshal(String v) throws Exception {

        try {
            // "1500000000000" becomes that many milliseconds. Text such as "2017-01-02
            // 03:04:05.678" fails here and is handled by the catch.
            long l = Long.parseLong(v);
            return new Timestamp(l);
        } catch (NumberFormatException nfe) {
            // A ParseException from text that fits neither form propagates to the caller.
            return new Timestamp(getTimestampInMillis(v));
        }
    }

    @Override
    public String marshal(Timestamp v) throws Exception {
        // Output uses the pattern accepted on input.
        return new SimpleDateFormat(format).format(v);
    }

    public static long getTimestampInMillis(String v) throws ParseException {
        // The Calendar only wraps the parsed Date; the time zone comes from the formatter's
        // default.
        Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        c.setTime(formatter.parse(v));
        return c.getTimeInMillis();
    }

    public static long getCurrentTimeInMillis() throws ParseException {
        Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        DateFormat formatter = new SimpleDateFormat(format);
        // Formatting and then parsing keeps only what the pattern holds, down to milliseconds, in
        // the default time zone.
        c.setTime(formatter.parse(formatter.format(c.getTime())));
        return c.getTimeInMillis();
    }
}
