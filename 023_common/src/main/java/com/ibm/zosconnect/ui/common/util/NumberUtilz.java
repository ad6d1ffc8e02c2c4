package com.ibm.zosconnect.ui.common.util;

import java.math.BigInteger;

/**
 * Static utilities number based checks.
 * 
 *
 */
public class NumberUtilz {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Method to check whether a {@code int} value specified is within a
	 * {@code start} and {@code end} value range.
	 * 
	 * @param value
	 * 		The value to check range.
	 * @param start
	 * 		The start value of the range to check.
	 * @param end
	 * 		The end value of the range to check.
	 * 
	 * @return
	 * 		Returns {@code true} if {@code value} is within range, 'false' if outside range.
	 */
	public static boolean isInRange(int value, int start, int end) {
		// Both bounds are inclusive; with start greater than end, nothing is in range.
		if (value < start || value > end) {
			return false;
		}
		return true;
	}
	
	/**
	 * Checks that a {@code BigInteger} has a low value which is less than the high value.
	 * @param low
	 * 		The low end of the range.
	 * @param high
	 * 		The high end of the range.
	 * 
	 * @return
	 * 		{@code true} if the low value is less than the high value.
	 * 
	 */
	public static boolean isValidRange(BigInteger low, BigInteger high) {
		// Equal bounds are invalid, and a null low or high throws.
		if(low.compareTo(high) == -1) {
			return true;
		}
		return false;
	}
}
