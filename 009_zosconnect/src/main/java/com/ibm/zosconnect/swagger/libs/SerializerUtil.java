/*
 * Decides whether a value fits between Long.MIN_VALUE and Long.MAX_VALUE, and renders numbers as
 * text for the serializers that quote out-of-range values. isInRangeOfLong(Object) checks the
 * runtime type and hands off to a private overload for that type, and getAsString formats by type.
 * The class keeps no mutable state, and its bound constants are built once.
 */
package com.ibm.zosconnect.swagger.libs;

import java.math.BigDecimal;
import java.math.BigInteger;

public class SerializerUtil {
	public static final String COPYRIGHT = "Licensed Material - Property of ExampleCo. 5655-CEE (C) Copyright ExampleCo." +
			" 2015, 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +
			" restricted by GSA ADP Schedule Contract with ExampleCo.";
	
	static final String copyright_notice = "Licensed Materials - Property of ExampleCo " +
			"5655-CE3 " +
			"(c) Copyright ExampleCo. 2010, 2024 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with ExampleCo.";
	
	/**
	 * The bounds are held as BigInteger and BigDecimal so the big-number overloads compare
	 * exactly, while the Float and Double overloads convert the BigDecimal bounds.
	 */
	private static final BigInteger LONG_MAX_VALUE_BIGINT = new BigInteger(String.valueOf(Long.MAX_VALUE));
	private static final BigInteger LONG_MIN_VALUE_BIGINT = new BigInteger(String.valueOf(Long.MIN_VALUE));
	private static final BigDecimal LONG_MAX_VALUE_BIGDEC = new BigDecimal(Long.MAX_VALUE);
	private static final BigDecimal LONG_MIN_VALUE_BIGDEC = new BigDecimal(Long.MIN_VALUE);

	/**
	 * Non-Number values and in-range numbers come back unchanged, but an out-of-range Number
	 * becomes its getAsString text, so Double 1e20 becomes "1.0E20".
	 */
	public static Object subWithStringIfNotInRangeOfLong(Object value) {
		Object retVal = value;
		if ((value instanceof Number) && (!isInRangeOfLong(value))) {
			retVal = getAsString((Number) value);
		}
		
		return retVal;
	}
	
	public static boolean isInRangeOfLong(Object value) {
		if (value == null) {
			return false;
		}
		
		boolean retVal = false;
		
		// These four types can never exceed long range, while Number types not listed here and
		// other objects fall through as false.
		if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
			retVal = true;
		} else if (value instanceof Float) {
			retVal = isInRangeOfLong((Float) value);
		} else if (value instanceof Double) {
			retVal = isInRangeOfLong((Double) value);
		} else if (value instanceof BigInteger) {
			retVal = isInRangeOfLong((BigInteger) value);
		} else if (value instanceof BigDecimal) {
			retVal = isInRangeOfLong((BigDecimal) value);
		} else if (value instanceof String) {
			retVal = isInRangeOfLong((String) value);
		}
		
		return retVal;
	}

	private static boolean isInRangeOfLong(BigInteger value) {
		boolean retVal = false;

		// The bounds are inclusive, so 9223372036854775807 passes and 9223372036854775808 fails.
		if (value != null && (value.compareTo(LONG_MIN_VALUE_BIGINT) >= 0) && ((value.compareTo(LONG_MAX_VALUE_BIGINT) <= 0))) {
			retVal = true;
		}

		return retVal;
	}

	private static boolean isInRangeOfLong(BigDecimal value) {
		boolean retVal = false;

		// compareTo ignores scale, so 1.50 and 1.5 test alike, and fractions inside the bounds
		// count as in range.
		if (value != null && (value.compareTo(LONG_MIN_VALUE_BIGDEC) >= 0) && ((value.compareTo(LONG_MAX_VALUE_BIGDEC) <= 0))) {
			retVal = true;
		}

		return retVal;
	}

	private static boolean isInRangeOfLong(Float value) {
		boolean retVal = false;

		if (value != null && (value.compareTo(LONG_MIN_VALUE_BIGDEC.floatValue()) >= 0) && ((value.compareTo(LONG_MAX_VALUE_BIGDEC.floatValue()) <= 0))) {
			retVal = true;
		}

		return retVal;
	}

	private static boolean isInRangeOfLong(Double value) {
		boolean retVal = false;

		// Double.compareTo orders NaN above every value, so NaN fails the upper bound, and
		// infinities fail too.
		if (value != null && (value.compareTo(LONG_MIN_VALUE_BIGDEC.doubleValue()) >= 0) && ((value.compareTo(LONG_MAX_VALUE_BIGDEC.doubleValue()) <= 0))) {
			retVal = true;
		}

		return retVal;
	}

	private static boolean isInRangeOfLong(String value) {
		boolean retVal = false;

		try {
			if (value != null) {
				// Long.parseLong accepts only an optional sign and digits, so "12" passes but
				// "1.5", " 12" and "9223372036854775808" fail.
				Long.parseLong(value);
				retVal = true;
			}
		} catch (NumberFormatException e) {
			retVal = false;
		}

		return retVal;
	}
	
	public static String getAsString(Number value) {
		if (value == null) {
			return "";
		}

		// Number subclasses not listed below keep this empty result.
		String retVal = "";
		
		if (value instanceof Long) {
			retVal = ((Long) value).toString();
		} else if (value instanceof Integer) {
			retVal = ((Integer) value).toString();
		} else if (value instanceof Short) {
			retVal = ((Short) value).toString();
		} else if (value instanceof Byte) {
			retVal = ((Byte) value).toString();
		} else if (value instanceof Float) {
			// Float and Double toString use exponent form at magnitudes of 10^7 or more or below
			// 10^-3, as in "1.0E20".
			retVal = ((Float) value).toString();
		} else if (value instanceof Double) {
			retVal = ((Double) value).toString();
		} else if (value instanceof BigInteger) {
			retVal = ((BigInteger) value).toString();
		} else if (value instanceof BigDecimal) {
			//Use toPlainString() instead of toString() because
			//BigDecimal toString() may return in scientific notation.
			retVal = ((BigDecimal) value).toPlainString();
		}
		
		return retVal;
	}
}
