package com.ibm.zosconnect.ui.common.validation;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;

import java.io.IOException;
import java.io.StringReader;

/**
* POSIX file naming validator.
*/
public class PosixPortableValidator {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems." //$NON-NLS-1$
			+ " 5655-CEE (C) Copyright Northwind Systems 2015, 2017." //$NON-NLS-1$
			+ " All Rights Reserved." //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" //$NON-NLS-1$
			+ " ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
	
	private static final String SPACE = " "; //$NON-NLS-1$
	private static final String DOUBLE_SPACE = SPACE + SPACE;
	
	/**
	 * The type of file name to be validated.
	 */
	public enum MessageInsertType {
		
		API,
		
		SERVICE,
		
		FILE,
		
	}
	
	/**
	 * Validates the filename parameter according to the POSIX portable
	 * filename character set.
	 * <p>
	 * The following characters define the portable filename character set:
	 * <ol>
	 * <li>A-Z</li>
	 * <li>a-z</li>
	 * <li>0-9</li>
	 * <li>.</li>
	 * <li>_</li>
	 * <li>-</li>
	 * <li>space</li>
	 * </ol>
	 * The filename may be up to 255 characters long.
	 * </p>
	 * <p>
	 * The following criteria are also applied:
	 * <ul>
	 * <li>File names may not start or end with a space character.</li>
	 * <li>File names may only have single space characters.</li>
	 * </ul>
	 * </p>
	 * @param filename The filename to be validated.
	 * @param type     The type of filename being validated.
	 * @return An error message to display to the user if the filename is not
	 *         valid else null.
	 */
	public static String validate(final String filename, final MessageInsertType type) {
		// Any type other than API or SERVICE, including null, falls through to the generic file
		// name insert, so adding a new enum constant needs its own branch here.
		final String messageTypeInsert;
		if (type == MessageInsertType.API) {
			messageTypeInsert = Xlat.error("API_NAME_INSERT");
		} else if (type == MessageInsertType.SERVICE) {
			messageTypeInsert = Xlat.error("SERVICE_NAME_INSERT");
		} else {
			messageTypeInsert = Xlat.error("FILE_NAME_INSERT");
		}
		
		// The checks run in this order and only the first failure is reported, so a 300 character
		// name with a leading space reports the length and not the space. A null filename throws
		// NullPointerException here.
		if (filename.isEmpty()) { // At least one character is required.
			return Xlat.error("MUST_CONTAIN_1_CHARACTER", new String[] { messageTypeInsert });
		} else if (filename.length() > 255) { // It may be up to 255 characters
			// The message says "less than 256", which matches the limit of 255 inclusive, so the
			// two numbers must change together.
			return Xlat.error("MUST_BE_LESS_THAN_CHARACTERS", new String[] { 
					messageTypeInsert, "256" });
		} else if (filename.startsWith(SPACE)) { // It may not start with a space
			return Xlat.error("MAY_NOT_START_WITH_SPACE", new String[] { messageTypeInsert });
		} else if (filename.endsWith(SPACE)) { // It may not end with a space
			return Xlat.error("MAY_NOT_END_WITH_SPACE", new String[] { messageTypeInsert });
		} else if (filename.contains(DOUBLE_SPACE)) { // Double spaces are not allowed
			return Xlat.error("MAY_ONLY_HAVE_SINGLE_SPACES", new String[] { messageTypeInsert});
		} else { // Check each character is valid portable filename character
			final StringReader reader = new StringReader(filename);
			try {
				// StringReader.read returns UTF-16 code units, so a character outside the Basic
				// Multilingual Plane is reported as its first surrogate half, not the whole
				// character.
				for (int character = reader.read(); character != -1; character = reader.read()) {
					
					// The bitwise & evaluates both comparisons, which gives the same result as &&
					// for these booleans. Only ASCII letters, digits, '.', '_', '-' and space
					// pass, so 'é' is rejected.
					if (!((character >= 'A') & (character <= 'Z')) // Uppercase alpha chars
							&& !((character >= 'a') & (character <= 'z')) // Lowercase alpha chars
							&& !((character >= '0') & (character <= '9')) // Numeric chars
							&& character != '.'
							&& character != '_'
							&& character != '-'
							&& character != ' ') {
						char invalidCharacter = (char)character;
						String invalidChar = String.valueOf(invalidCharacter);
						return Xlat.error("MUST_NOT_CONTAIN_CHARACTER", new String[] {messageTypeInsert, invalidChar});
					}
				}
				return null;	
			} catch (IOException e) {
				ZCeeUILogger.error("PosixPortableValidator.validate",e);
			}
		}		
		return null;
	}

}
