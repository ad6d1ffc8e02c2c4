package com.ibm.zosconnect.ui.common.util;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StringUtilz {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This method will get the first integer value in the specified string and return it.
	 *
	 * @param str
	 *            - the input string
	 * @return the first integer value in the input string or null if none
	 */
	public static Integer getFirstInteger(String str) {
		Integer retVal = null;
		if (!StringUtils.isBlank(str)) {

			// get the start of the first number in the string
			int startDigitPos = -1;
			// The loop stops at the first digit found; a minus sign is never part of the number,
			// so "-7" yields 7.
			for (int i = 0; (startDigitPos == -1) && (i < str.length()); i++) {
				if (Character.isDigit(str.charAt(i))) {
					startDigitPos = i;
				}
			}

			// get end of the digits for that number
			int endDigitPos = startDigitPos;
			// When no digit was found the start is -1, this loop begins at index 0 and may advance
			// the end, but the result is discarded below.
			for (int i = (startDigitPos + 1); (i < str.length()) && (Character.isDigit(str.charAt(i))); i++) {
				endDigitPos++;
			}

			if (startDigitPos != -1) {
				// A run of digits too long for an int, such as "99999999999", makes parseInt throw
				// NumberFormatException.
				retVal = Integer.parseInt(str.substring(startDigitPos, (endDigitPos + 1)));
			}

		}

		return retVal;
	}

	/**
	 * This method will determine whether the new string is unique when compared to a list of existing strings.
	 *
	 * @param existingStrings
	 *            - the list of existing strings to check against
	 * @param newString
	 *            - the new string to be checked
	 * @param ignoreCase
	 *            - an indication as to whether case should be ignored when doing the comparison
	 * @return a flag indicating whether newString is unique when compared to existingStrings
	 */
	public static boolean isUniqueString(List<String> existingStrings, String newString, boolean ignoreCase) {

		boolean retVal = false;

		// A null or empty list makes any string unique, including a null newString.
		if ((existingStrings == null) || existingStrings.isEmpty()) {
			// has to be unique if there's no strings to match against
			retVal = true;
		} else if (newString != null) {

			if (ignoreCase) {
				// A null entry in the list throws NullPointerException here.
				retVal = existingStrings.stream().noneMatch(name -> name.equalsIgnoreCase(newString));
			} else {
				retVal = existingStrings.stream().noneMatch(name -> name.equals(newString));
			}

		}
		return retVal;
	}

}
