package com.ibm.ims.db.spi;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Resource bundle holding the message texts of this package. Lookups go through the standard
 * ResourceBundle getString, which throws MissingResourceException for a key that is not in the
 * table.
 */
public class SPIErrorMessages extends ListResourceBundle {

	/**
	 * Message table as key/value pairs. Texts are MessageFormat patterns, so {n} marks the n-th
	 * insert passed to getString(String, Object[]).
	 */
	static final Object[][] contents = {
		{"BEGIN_ERROR_ALREADY_IN_UOW", "A local transaction cannot begin: the connection is already in a unit of work ({0})."},
		{"COMMIT_ROLLBACK_NOT_SUPPORTED", "Commit and rollback are not supported for {0}."},
		{"INVALID_DRIVER_TYPE", "The driver type {0} is not valid; use 2 or 4."},
		{"LOCAL_TRANSACTION_NOT_SUPPORTED", "Local transactions are not supported by this connection."},
		{"LOG_BUILD_NUMBER", "IMS Universal Drivers build number: {0}"},
		{"LOG_LEVEL", "IMS Universal Drivers Logger: {0} Level: {1}"},
		{"PRIVILEGED_ERROR", "A privileged action failed."},
		{"XA_NOT_SUPPORTED", "XA transactions are not supported by this connection."},
	};

	/**
	 * Cached bundle instance, filled on the first call to getIMSBundle and then reused.
	 */
	static SPIErrorMessages imsBundle = null;

	/**
	 * Returns the message table.
	 */
	protected Object[][] getContents() {
		// Texts are MessageFormat patterns, so a literal apostrophe has to be written twice.
		return contents;
	}

	/**
	 * Returns the shared bundle, loaded once for the default locale.
	 */
	public static SPIErrorMessages getIMSBundle() {
		// The bundle is loaded for the default locale at the first call. A later change of locale
		// does not reload it.
		if (imsBundle == null)
			imsBundle = (SPIErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.db.spi.SPIErrorMessages");
		return imsBundle;
	}

	/**
	 * Looks up a pattern by key and fills its placeholders with the given inserts; a null insert
	 * prints as "null".
	 */
	public String getString(String key, Object[] inserts) {
		// An unknown key throws MissingResourceException, and inserts must not be null.
		String message = getString(key);
		for (int i = 0; i < inserts.length; i++) {
			if (inserts[i] == null) {
				// Nulls are replaced in the caller's own array, so the caller sees "null" there
				// afterwards.
				inserts[i] = "null";
			}
		}
		return MessageFormat.format(message, inserts);
	}
}
