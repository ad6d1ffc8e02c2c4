/*
 * Inclusive range checks for Short, Integer, Long, BigInteger, BigDecimal and String, each built
 * the same way from compareTo: a value below min or above max fails, and anything else passes. A
 * null argument makes compareTo throw NullPointerException. If min is greater than max, no value
 * can pass.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BoolUtils {

  /**
   * Both ends count as in range: with min 1 and max 5, values 1 and 5 return true, and 0 and 6
   * return false.
   */
  public static boolean shortIsInRange(Short min, Short max, Short value) {
    boolean inRange = true;
    if (value.compareTo(min) < 0) {
      inRange = false;
    } else if (value.compareTo(max) > 0) {
      inRange = false;
    }
    return inRange;
  }
  
  public static boolean intIsInRange(Integer min, Integer max, Integer value) {
    boolean inRange = true;
    if (value.compareTo(min) < 0) {
      inRange = false;
    } else if (value.compareTo(max) > 0) {
      inRange = false;
    }
    return inRange;
  }
  
  public static boolean longIsInRange(Long min, Long max, Long value) {
    boolean inRange = true;
    if (value.compareTo(min) < 0) {
      inRange = false;
    } else if (value.compareTo(max) > 0) {
      inRange = false;
    }
    return inRange;
  }
  
  public static boolean bigIntIsInRange(BigInteger min, BigInteger max, BigInteger value) {
    boolean inRange = true;
    if (value.compareTo(min) < 0) {
      inRange = false;
    } else if (value.compareTo(max) > 0) {
      inRange = false;
    }
    return inRange;
  }
  
  /**
   * compareTo ignores scale, so a value of 2.00 passes against max 2.0.
   */
  public static boolean bigDecimalIsInRange(BigDecimal min, BigDecimal max, BigDecimal value) {
    boolean inRange = true;
    if (value.compareTo(min) < 0) {
      inRange = false;
    } else if (value.compareTo(max) > 0) {
      inRange = false;
    }
    return inRange;
  }

  /**
   * The order is String.compareTo's lexicographic order by char value, not numeric order: "10"
   * lies between "1" and "2", while "9" fails against max "10".
   */
  public static boolean stringIsInRange(String min, String max, String value) {

    boolean inRange = true;
    if (value.compareTo(min) < 0) {
      inRange = false;
    } else if (value.compareTo(max) > 0) {
      inRange = false;
    }
    return inRange;
  }
  
}
