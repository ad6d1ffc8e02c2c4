/*
 * Keeps a number that fits in a signed 64-bit long as it is and replaces any other Number with its
 * text form, for use by serializers. subWithStringIfNotInRangeOfLong asks isInRangeOfLong, which
 * picks a private overload by runtime type, and each overload checks against the cached long
 * bounds. Only a value that fails that check goes to getAsString. The class holds only constants,
 * so its methods share no mutable state.
 */
package com.ibm.zosconnect.swagger.libs;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A static util class containing methods to be used by Serializers
 */
public class SerializerUtil {

    final public static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3"
            + " (c) Copyright IBM Corp. 2010, 2024 All Rights Reserved. US Government"
            + " Users Restricted Rights - Use, duplication or disclosure restricted by"
            + " GSA ADP Schedule Contract with IBM Corp.";

  /**
   * The bounds are built once. The BigInteger forms come from the decimal text of the long limits.
   */
  private final static BigInteger LONG_MAX_VALUE_BIGINT = new BigInteger(String.valueOf(Long.MAX_VALUE));
  private final static BigInteger LONG_MIN_VALUE_BIGINT = new BigInteger(String.valueOf(Long.MIN_VALUE));
  private final static BigDecimal LONG_MAX_VALUE_BIGDEC = new BigDecimal(Long.MAX_VALUE);
  private final static BigDecimal LONG_MIN_VALUE_BIGDEC = new BigDecimal(Long.MIN_VALUE);

  
  /**
   * Only Number inputs can be replaced, so null and String values pass through unchanged. Example:
   * BigInteger 9223372036854775808 becomes "9223372036854775808", while Double 1.5 is within range
   * and stays a Double.
   */
  public static Object subWithStringIfNotInRangeOfLong(Object value) {
    Object retVal = value;
    if ((value instanceof Number) && !isInRangeOfLong(value)) {
      retVal = getAsString((Number)value);
    }
    
    return retVal;
  }

  /**
   * Gives false for null and for any type not listed here, so a Number subclass outside these
   * cases is treated as out of range.
   */
  public static boolean isInRangeOfLong(Object value) {
    boolean retVal = false;
    
    if (value == null) {
      retVal = false;
    }
    else if ((value instanceof Long) || (value instanceof Integer) 
              || (value instanceof Short) || (value instanceof Byte)) {
      // Every value of these boxed integer types fits in a long, so no comparison is needed.
      retVal = true;
    }
    else if (value instanceof Float) {
      retVal = isInRangeOfLong((Float)value);
    }
    else if (value instanceof Double) {
      retVal = isInRangeOfLong((Double)value);
    }
    else if (value instanceof BigInteger) {
      retVal = isInRangeOfLong((BigInteger)value);
    }
    else if (value instanceof BigDecimal) {
      retVal = isInRangeOfLong((BigDecimal)value);
    }
    else if (value instanceof String) {
      retVal = isInRangeOfLong((String)value);
    }

    return retVal;
  }

  private static boolean isInRangeOfLong(BigInteger value) {
    boolean retVal = false;
    
    if ( (value != null)
            && (value.compareTo(LONG_MIN_VALUE_BIGINT) >= 0) 
            && (value.compareTo(LONG_MAX_VALUE_BIGINT) <= 0)) {
      retVal = true;
    }

    return retVal;
  }

  private static boolean isInRangeOfLong(BigDecimal value) {
    boolean retVal = false;
    
    if ( (value != null)
            && (value.compareTo(LONG_MIN_VALUE_BIGDEC) >= 0) 
            && (value.compareTo(LONG_MAX_VALUE_BIGDEC) <= 0)) {
      retVal = true;
    }

    return retVal;
  }

  /**
   * Long.MAX_VALUE (2^63-1) rounds to 2^63 as a float, so a Float equal to 2^63 passes. NaN
   * compares above every value, so it fails the upper check and is later written as "NaN".
   */
  private static boolean isInRangeOfLong(Float value) {
    boolean retVal = false;
    
    // Just compare the BigDecimal min/max values expanded to float and double
    if ( (value != null)
            && (value.compareTo(LONG_MIN_VALUE_BIGDEC.floatValue()) >= 0) 
            && (value.compareTo(LONG_MAX_VALUE_BIGDEC.floatValue()) <= 0)) {
      retVal = true;
    }

    return retVal;
  }

  /**
   * Uses the same rounding as the float check, so a Double of exactly 2^63 passes, and infinities
   * and NaN fail.
   */
  private static boolean isInRangeOfLong(Double value) {
    boolean retVal = false;
    
    if ( (value != null)
            && (value.compareTo(LONG_MIN_VALUE_BIGDEC.doubleValue()) >= 0) 
            && (value.compareTo(LONG_MAX_VALUE_BIGDEC.doubleValue()) <= 0)) {
      retVal = true;
    }

    return retVal;
  }

  /**
   * Long.parseLong accepts only plain integer text, so "1.0", "1e3" or " 5" give false rather than
   * throwing.
   */
  private static boolean isInRangeOfLong(String value) {
    boolean retVal = false;
    
    if (value != null) {
      try {
        Long.parseLong(value);
        retVal = true;
      }
      catch ( NumberFormatException e) {
        // Do Nothing.
      } 
    }

    return retVal;
  }

  /**
   * Returns "" for null and for any Number type not listed below.
   */
  public static String getAsString(Number value) {
    String retVal = "";
    
    if (value == null) {
      retVal = "";
    }
    else if (value instanceof Long) {
      retVal = ((Long)value).toString();
    }
    else if (value instanceof Integer) {
      retVal = ((Integer)value).toString();
    }
    else if (value instanceof Short) {
      retVal = ((Short)value).toString();
    }
    else if (value instanceof Byte) {
      retVal = ((Byte)value).toString();
    }
    else if (value instanceof Float) {
      retVal = ((Float)value).toString();
    }
    else if (value instanceof Double) {
      retVal = ((Double)value).toString();
    }
    else if (value instanceof BigInteger) {
      retVal = ((BigInteger)value).toString();
    }
    else if (value instanceof BigDecimal) {
      // toPlainString avoids exponent notation, so new BigDecimal("1E+20") is written as
      // "100000000000000000000".
      retVal = ((BigDecimal)value).toPlainString();
    }
    
    return retVal;
  }

}
