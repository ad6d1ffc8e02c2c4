package com.ibm.ims.dli.tm;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Resource bundle holding the message texts of this package. Lookups go through the standard
 * ResourceBundle getString, which throws MissingResourceException for a key that is not in the
 * table.
 */
public class TMErrorMessages extends ListResourceBundle {

	/**
	 * Message table as key/value pairs. Texts are MessageFormat patterns, so {n} marks the n-th
	 * insert passed to getString(String, Object[]).
	 */
	static final Object[][] contents = {
		{"ALT_PCB_CANNOT_BE_IOPCB", "The alternate PCB name {0} cannot be the I/O PCB."},
		{"APP_END_NOT_CALLED", "The application ended without calling Application.end()."},
		{"CANNOT_RETURN_TRAN_NAME", "The transaction name is available only after a message was read."},
		{"CANNOT_SET_BLANKS_NON_CONVERSATIONAL", "Blanks can be set only for a conversational transaction."},
		{"DB2_RESET_METHOD_INVOKE_FAIL", "Resetting the DB2 SQLJ context failed: {0}"},
		{"ERROR_CONVERTING_IO_FIELD", "An error occurred converting the message field {0}: {1}"},
		{"ERROR_CONVERTING_NESTED_IO_FIELD", "An error occurred converting the field {0}.{1}.{2} of the message: {3}"},
		{"FIELD_NOT_FOUND", "The field {0} was not found in the message."},
		{"INDEX_TOO_LARGE", "The index {0} of the field {1} is larger than its repeat count {2}."},
		{"INVALID_ALT_PCB_NAME_LENGTH", "The alternate PCB name {0} is longer than 8 characters."},
		{"INVALID_CHECKPOINT_SIZE", "The save area of {0} bytes is larger than the checkpoint limit of {1} bytes."},
		{"INVALID_CHKP_WITHOUT_XRST", "A checkpoint with a save area requires a restart (XRST) call first."},
		{"INVALID_IOMSG_URL", "The IOMessage URL {0} is invalid: {1}"},
		{"INVALID_MD_URL", "The message destination URL {0} is invalid."},
		{"INVALID_STRUCTURED_FIELD_FORMAT", "The structured field name {0} is not of the form NAME.INDEX.FIELD."},
		{"INVALID_TRANSACTION_ID", "The transaction ID {0} is not valid."},
		{"INVALID_TRANSACTION_ID_LENGTH", "The transaction ID {0} is longer than 8 characters."},
		{"LOCATE_FAIL", "The message field {0} could not be located."},
		{"NON_NUMERIC_COUNT", "The index {0} of the field {1} is not numeric."},
		{"UNSUPPORTED_SYNC_REGION", "Commit (SYNC) is not supported in the region type {0}."},
		{"UNSUPPORTED_TYPE", "The data type {1} of the message field {0} is not supported."},
		{"XRST_FAILED", "The restart (XRST) failed: {0}"},
	};

	/**
	 * Cached bundle instance, filled on the first call to getIMSBundle and then reused.
	 */
	static TMErrorMessages imsBundle = null;

	/**
	 * Returns the message table.
	 */
	protected Object[][] getContents() {
		// The same static array backs every instance.
		return contents;
	}

	/**
	 * Returns the shared bundle, loaded once for the default locale.
	 */
	public static TMErrorMessages getIMSBundle() {
		// getBundle picks the bundle for the default locale at the first call. Any locale variant
		// found must also be a TMErrorMessages, or the cast fails. Later calls return the cached
		// instance.
		if (imsBundle == null)
			imsBundle = (TMErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.dli.tm.TMErrorMessages");
		return imsBundle;
	}

	/**
	 * Looks up a pattern by key and fills its placeholders with the given inserts; a null insert
	 * prints as "null".
	 */
	public String getString(String key, Object[] inserts) {
		// A key that is not in the table throws MissingResourceException before the inserts are
		// touched.
		String message = getString(key);
		// inserts must not be null. Null entries are replaced in the caller's own array, so the
		// caller sees the change.
		for (int i = 0; i < inserts.length; i++) {
			if (inserts[i] == null) {
				inserts[i] = "null";
			}
		}
		// Placeholders are matched by array position, not by their order in the text:
		// UNSUPPORTED_TYPE prints {1}, the type, before {0}, the field. Numbers are formatted for
		// the locale, so 32768 would print as 32,768; checkpoint passes strings for that reason.
		return MessageFormat.format(message, inserts);
	}
}
