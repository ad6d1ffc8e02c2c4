package com.ibm.ims.base;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses timestamps with a run of 'f' letters as fractional-second digits taken from
 * the Timestamp nanos; the pattern is split around that run.
 */
public class ComplexDateFormat extends SimpleDateFormat {
	private String prePattern;
	private String postPattern;
	private int nanoCount = 0;

	public void applyPattern(String pattern) {
		// The first and last 'f' bound the run, so every letter between them counts as a digit.
		// For "HH:mm:ss.ffffff": nanoCount 6, prePattern "HH:mm:ss.".
		nanoCount = 0;
		postPattern = null;
		int nanoStart = pattern.indexOf('f');
		if (nanoStart != -1) {
			int nanoEnd = pattern.lastIndexOf('f');
			nanoCount = (nanoEnd - nanoStart) + 1;
			prePattern = pattern.substring(0, nanoStart);
			// postPattern is only assigned when text follows the run.
			if (pattern.length() != (nanoEnd + 1)) {
				postPattern = pattern.substring(nanoEnd + 1);
			}
		} else {
			// We need mostly to get a SimpleDateFormat if we don't have nanos
			prePattern = pattern;
			// With nanos present, the parent pattern is set per call in format and parse instead.
			super.applyPattern(pattern);
		}

		// Don't want to have empty string patterns
		if (prePattern.length() == 0) {
			prePattern = null;
		}
	}

	public String format(Timestamp ts) {
		StringBuffer parsed = new StringBuffer();

		if (prePattern != null) {
			// The parent holds one pattern at a time, so it is reapplied on every call.
			super.applyPattern(prePattern);
			parsed.append(super.format(ts));
		}

		if (nanoCount > 0) {
			long nanos = ts.getNanos();
			StringBuffer nanoString = new StringBuffer(Long.toString(nanos));
			// Left-pad to nine so each digit keeps its decimal place: 5,000,000 nanos gives
			// "005000000", and three digits give "005".
			while (nanoString.length() < 9) {
				// Nanos is at least out to millis, so a length of less
				// than 9 means its minimum value has to be in the new
				// shorter string version (zero might have been dropped
				// from the beginning)
				nanoString.insert(0, '0');
			}
			
			while (nanoString.length() < nanoCount) {
				// Since they are asking for more digits than we have, we
				// will pad it with more zeroes.
				nanoString.append('0');
			}

			// Now we insert this string and use only up to pattern length
			// digits
			parsed.append(nanoString.toString().substring(0, nanoCount));
		}

		if (postPattern != null) {
			super.applyPattern(postPattern);
			parsed.append(super.format(ts));
		}

		return parsed.toString();
	}

	public Date parse(String text) throws ParseException {
		if (nanoCount == 0) {
			return new Timestamp(super.parse(text).getTime());
		}

		else if (prePattern == null && postPattern == null) {
			// only nanos, no date pattern
			StringBuffer nanos = new StringBuffer(text);
			// The digits are a leading fraction, so pad on the right: "123" becomes 123,000,000
			// nanos.
			while (nanos.length() < 9) {
				nanos.append('0');
			}
			Timestamp ts = new Timestamp(0);
			ts.setNanos(Integer.parseInt(nanos.toString().substring(0, 9)));
			return ts;
		}

		else if (prePattern == null) {
			super.applyPattern(postPattern);
			// The nano digits must be exactly the first nanoCount characters.
			Date d = super.parse(text.substring(nanoCount));
			StringBuffer nanos = new StringBuffer(text.substring(0, nanoCount));
			while (nanos.length() < 9) {
				nanos.append('0');
			}
			Timestamp ts = new Timestamp(d.getTime());
			ts.setNanos(Integer.parseInt(nanos.toString().substring(0, 9)));
			return ts;
		}

		else if (postPattern == null) {
			super.applyPattern(prePattern);
			Date d = super.parse(text.substring(0, text.length() - nanoCount));
			StringBuffer nanos = new StringBuffer(text.substring(text.length()
					- nanoCount));
			while (nanos.length() < 9) {
				nanos.append('0');
			}
			Timestamp ts = new Timestamp(d.getTime());
			ts.setNanos(Integer.parseInt(nanos.toString().substring(0, 9)));
			return ts;
		}

		super.applyPattern(prePattern);
		// Parsing stops after the pre part; reformatting gives its length, which only matches the
		// input when the fields are fixed-width.
		Date preDate = super.parse(text);
		String preString = super.format(preDate);
		String nanoString = text.substring(preString.length(), preString
				.length()
				+ nanoCount);
		String postString = text.substring(preString.length() + nanoCount);

		String newText = preString + postString;
		String newPattern = prePattern + postPattern;
		// Pre and post fields are parsed together so both build one date.
		super.applyPattern(newPattern);

		Date newDate = super.parse(newText);

		StringBuffer nanos = new StringBuffer(nanoString);
		while (nanos.length() < 9) {
			nanos.append('0');
		}
		Timestamp ts = new Timestamp(newDate.getTime());
		// Overwrites the fraction derived from the milliseconds.
		ts.setNanos(Integer.parseInt(nanos.toString().substring(0, 9)));

		return ts;
	}
}
